/*
 * Serializable element of EUVSChargeInfos.targetSOClist pairing an int plug type with an int
 * target level.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUVSSOCItem implements Serializable{
    private int plugType; // 충전 플러그 타입
    /**
     * No range check is applied; any int is stored, and an unset level reads as 0.
     */
    private int targetSOClevel;

    public int getPlugType() {
        return plugType;
    }

    public int getTargetSOClevel() {
        return targetSOClevel;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public void setTargetSOClevel(int targetSOClevel) {
        this.targetSOClevel = targetSOClevel;
    }
}
