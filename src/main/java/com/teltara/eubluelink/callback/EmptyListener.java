/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.teltara.eubluelink.callback;

public interface EmptyListener {
}
