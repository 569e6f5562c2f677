/*
 * Reports readiness once through onReady, then each newly selected index.
 */
package com.teltara.eubluelink.callback;

public interface IndexSelectListener {
    void onReady();
    void onIndexChanged(int index);
}
