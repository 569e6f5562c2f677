/*
 * Records an overall stop lamp flag plus a left and a right flag. It is built only through the
 * three-argument constructor, whose boolean arguments are easy to swap unnoticed; the overall flag
 * is stored, not derived from the two sides.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUStopLamp implements Serializable {

    private boolean stopLampStatus; // 정지 램프 작동 상태
    private boolean leftLamp; // 좌측 제동등
    private boolean rightLamp; // 우측 제동등

    public EUStopLamp(boolean stopLampStatus, boolean leftLamp, boolean rightLamp) {
        this.stopLampStatus = stopLampStatus;
        this.leftLamp = leftLamp;
        this.rightLamp = rightLamp;
    }

    public boolean isLeftLamp() {
        return leftLamp;
    }

    public boolean isRightLamp() {
        return rightLamp;
    }

    public boolean isStopLampStatus() {
        return stopLampStatus;
    }

    public void setLeftLamp(boolean leftLamp) {
        this.leftLamp = leftLamp;
    }

    public void setRightLamp(boolean rightLamp) {
        this.rightLamp = rightLamp;
    }

    public void setStopLampStatus(boolean stopLampStatus) {
        this.stopLampStatus = stopLampStatus;
    }
}
