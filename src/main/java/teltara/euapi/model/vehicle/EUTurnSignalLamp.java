/*
 * Serializable set of five turn signal lamp flags, one overall status and one per corner. Its only
 * constructor takes all five flags, so the class has no no-argument constructor and each instance
 * must be built with every flag given in the declared order; setters can change any flag
 * afterward.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUTurnSignalLamp implements Serializable{
    private boolean turnSignalLampStatus; // 방향지시등 경고등 상태
    private boolean leftFrontLamp; // 전방 좌측 방향 지시등 경고등 상태
    private boolean rightFrontLamp; // 전방 우측 방향 지시등 경고등 상태
    private boolean leftRearLamp; // 후방 좌측 방향 지시등 경고등 상태
    private boolean rightRearLamp; // 후방 우측 방향 지시등 경고등 상태

    /**
     * All arguments are positional booleans, so swapping two, such as leftRear and rightFront,
     * still compiles. The order is status, left front, right front, left rear, right rear.
     */
    public EUTurnSignalLamp(boolean turnSignalLampStatus, boolean leftFrontLamp, boolean rightFrontLamp, boolean leftRearLamp, boolean rightRearLamp) {
        this.turnSignalLampStatus = turnSignalLampStatus;
        this.leftFrontLamp = leftFrontLamp;
        this.rightFrontLamp = rightFrontLamp;
        this.leftRearLamp = leftRearLamp;
        this.rightRearLamp = rightRearLamp;
    }

    public boolean isLeftFrontLamp() {
        return leftFrontLamp;
    }

    public boolean isLeftRearLamp() {
        return leftRearLamp;
    }

    public boolean isRightFrontLamp() {
        return rightFrontLamp;
    }

    public boolean isRightRearLamp() {
        return rightRearLamp;
    }

    /**
     * The overall status is stored independently; nothing derives it from the four corner flags.
     */
    public boolean isTurnSignalLampStatus() {
        return turnSignalLampStatus;
    }

    public void setLeftFrontLamp(boolean leftFrontLamp) {
        this.leftFrontLamp = leftFrontLamp;
    }

    public void setLeftRearLamp(boolean leftRearLamp) {
        this.leftRearLamp = leftRearLamp;
    }

    public void setRightFrontLamp(boolean rightFrontLamp) {
        this.rightFrontLamp = rightFrontLamp;
    }

    public void setRightRearLamp(boolean rightRearLamp) {
        this.rightRearLamp = rightRearLamp;
    }

    public void setTurnSignalLampStatus(boolean turnSignalLampStatus) {
        this.turnSignalLampStatus = turnSignalLampStatus;
    }
}
