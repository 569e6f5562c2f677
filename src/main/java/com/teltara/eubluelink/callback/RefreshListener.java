/*
 * Single-method callback asking the implementer to refresh, with no arguments.
 */
package com.teltara.eubluelink.callback;

public interface RefreshListener {
    void onRefresh();
}
