/*
 * Step navigation callback with previous, next and finish events.
 */
package com.teltara.eubluelink.callback;

public interface StepListener {
    void onPrevious();
    void onNext();
    void onFinish();
}
