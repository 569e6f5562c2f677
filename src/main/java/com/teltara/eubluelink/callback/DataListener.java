/*
 * Callback that delivers one received CarCommand value to its implementer.
 */
package com.teltara.eubluelink.callback;

import com.teltara.eubluelink.constants.CarCommand;

public interface DataListener {
    void onDataReceived(CarCommand data);
}
