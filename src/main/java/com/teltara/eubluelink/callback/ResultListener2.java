package com.teltara.eubluelink.callback;

/**
 * Reports start, a result as an error code and description, and stop.
 */
public interface ResultListener2 {
    void onStart();
    void onResult(String error, String errorDesc);
    void onStop();
}
