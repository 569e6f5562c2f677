/*
 * index is a primitive int, so it reads 0 until set.
 */
package teltara.euapi.model.calendar;

import teltara.euapi.model.EUBaseResponse;

public class SPAGetDriverIndexResponse extends EUBaseResponse {

    private int index;

    public int getIndex() {
        return index;
    }
}
