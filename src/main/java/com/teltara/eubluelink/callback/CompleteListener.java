/*
 * Single-method callback signalling completion, with no result value.
 */
package com.teltara.eubluelink.callback;

public interface CompleteListener {
    void onComplete();
}
