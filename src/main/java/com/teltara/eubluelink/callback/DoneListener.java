/*
 * Single-method callback signalling that something is done, with no arguments.
 */
package com.teltara.eubluelink.callback;

public interface DoneListener {
    void onDone();
}
