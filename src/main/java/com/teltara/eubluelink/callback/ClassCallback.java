/*
 * Callback that receives a chosen Class object, passed as a raw type.
 */
package com.teltara.eubluelink.callback;

public interface ClassCallback {
    void onClassChosen(Class klass);
}
