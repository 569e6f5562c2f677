/*
 * Single-method callback signalling that loading has finished, no arguments.
 */
package com.teltara.eubluelink.callback;

public interface ReadyListener {
    void onLoaded();
}
