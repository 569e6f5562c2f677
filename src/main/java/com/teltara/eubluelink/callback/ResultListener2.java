package com.teltara.eubluelink.callback;

/**
 * Reports start, a result (the name and phone entered in an edit dialog; both null from a confirm
 * dialog), and stop.
 */
public interface ResultListener2 {
    void onStart();
    void onResult(String name, String phone);
    void onStop();
}
