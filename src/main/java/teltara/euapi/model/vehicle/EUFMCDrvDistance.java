/*
 * Declares a serializable type with no fields or methods of its own.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUFMCDrvDistance implements Serializable {
}
