/*
 * Serializable type with no fields, so instances carry no data.
 */
package teltara.euapi.model.reservation;

import java.io.Serializable;

public class EUReservationECTItem implements Serializable {
}
