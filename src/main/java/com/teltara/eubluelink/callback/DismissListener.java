/*
 * Single-method callback signalling a dismissal, with no arguments.
 */
package com.teltara.eubluelink.callback;

public interface DismissListener {
    void onDismiss();
}
