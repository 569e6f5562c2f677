/*
 * Records seven on/off flags: one overall status, plus a left and a right flag for each of three
 * lamp kinds. No no-argument constructor is declared, so an instance can only be built through the
 * seven-argument constructor; after that, any flag can be changed through its setter.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUHeadLamp implements Serializable {

    private boolean headLampStatus; // 헤드 램프 작동 상태

    private boolean leftLowLamp; // 좌측 로우빔 램프
    private boolean rightLowLamp; // 우측 로우빔 램프

    private boolean leftHighLamp; // 좌측 하이빔 램프
    private boolean rightHighLamp; // 우측 하이빔 램프

    private boolean leftBifuncLamp; // 좌측 이중기능 램프
    private boolean rightBifuncLamp; // 우측 이중기능 램프

    /**
     * Arguments come in field order: overall status first, then low, high and the two-function
     * pair, each left before right. All seven are booleans, so swapping two still compiles and
     * silently stores wrong data.
     */
    public EUHeadLamp(boolean headLampStatus, boolean leftLowLamp, boolean rightLowLamp, boolean leftHighLamp,
                      boolean rightHighLamp, boolean leftBifuncLamp, boolean rightBifuncLamp) {
        this.headLampStatus = headLampStatus;
        this.leftLowLamp = leftLowLamp;
        this.rightLowLamp = rightLowLamp;
        this.leftHighLamp = leftHighLamp;
        this.rightHighLamp = rightHighLamp;
        this.leftBifuncLamp = leftBifuncLamp;
        this.rightBifuncLamp = rightBifuncLamp;
    }

    /**
     * Returns the stored overall flag only; it is not derived from the six side flags, so it can
     * disagree with them if they are set separately.
     */
    public boolean isHeadLampStatus() {
        return headLampStatus;
    }

    public boolean isLeftBifuncLamp() {
        return leftBifuncLamp;
    }

    public boolean isLeftHighLamp() {
        return leftHighLamp;
    }

    public boolean isLeftLowLamp() {
        return leftLowLamp;
    }

    public boolean isRightBifuncLamp() {
        return rightBifuncLamp;
    }

    public boolean isRightHighLamp() {
        return rightHighLamp;
    }

    public boolean isRightLowLamp() {
        return rightLowLamp;
    }

    public void setHeadLampStatus(boolean headLampStatus) {
        this.headLampStatus = headLampStatus;
    }

    public void setLeftBifuncLamp(boolean leftBifuncLamp) {
        this.leftBifuncLamp = leftBifuncLamp;
    }

    public void setLeftHighLamp(boolean leftHighLamp) {
        this.leftHighLamp = leftHighLamp;
    }

    public void setLeftLowLamp(boolean leftLowLamp) {
        this.leftLowLamp = leftLowLamp;
    }

    public void setRightBifuncLamp(boolean rightBifuncLamp) {
        this.rightBifuncLamp = rightBifuncLamp;
    }

    public void setRightHighLamp(boolean rightHighLamp) {
        this.rightHighLamp = rightHighLamp;
    }

    public void setRightLowLamp(boolean rightLowLamp) {
        this.rightLowLamp = rightLowLamp;
    }
}
