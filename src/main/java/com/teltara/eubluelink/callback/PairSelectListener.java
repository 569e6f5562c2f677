/*
 * Callback that receives a selected pair of strings, first and second.
 */
package com.teltara.eubluelink.callback;

public interface PairSelectListener {
    void onPairSelected(String first, String second);
}
