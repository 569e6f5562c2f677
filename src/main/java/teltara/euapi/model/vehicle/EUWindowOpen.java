/*
 * Same four primitive fields as EUDoorOpen but a separate type, so one cannot stand in for the
 * other. A value that was never set stays 0 and reads as closed.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

/**
 * One state per door or window; 0 is closed.
 */
public class EUWindowOpen implements Serializable {
    private int frontLeft;
    private int frontRight;
    private int backLeft;
    private int backRight;

    public int getFrontLeft() {
        return this.frontLeft;
    }

    public int getFrontRight() {
        return this.frontRight;
    }

    public int getBackLeft() {
        return this.backLeft;
    }

    public int getBackRight() {
        return this.backRight;
    }
}
