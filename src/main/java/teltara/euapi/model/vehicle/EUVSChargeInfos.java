/*
 * Serializable holder for reservation charge settings: two EUReservationChargeInfo slots, an int
 * flag, and a list of target items that each pair a plug type with a level.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;
import java.util.ArrayList;

import teltara.euapi.model.reservation.EUReservationChargeInfo;

public class EUVSChargeInfos implements Serializable{
    /**
     * The two reservation slots sit in separate fields spelled reserv and reserve; each getter and
     * setter follows its own field's spelling exactly.
     */
    private EUReservationChargeInfo reservChargeInfo;
    /**
     * An int, not a boolean, so any value is stored; nothing here checks it against whether the
     * info fields are set.
     */
    private int reservFlag; // 예약 정보 존재 유무
    private EUReservationChargeInfo reserveChargeInfo2;
    /**
     * The list is shared by reference with whoever set or reads it, and is null until set.
     */
    private ArrayList<EUVSSOCItem> targetSOClist;

    public EUReservationChargeInfo getReservChargeInfo() {
        return reservChargeInfo;
    }

    public int getReservFlag() {
        return reservFlag;
    }

    public EUReservationChargeInfo getReserveChargeInfo2() {
        return reserveChargeInfo2;
    }

    public ArrayList<EUVSSOCItem> getTargetSOClist() {
        return targetSOClist;
    }

    public void setReservChargeInfo(EUReservationChargeInfo reservChargeInfo) {
        this.reservChargeInfo = reservChargeInfo;
    }

    public void setReservFlag(int reservFlag) {
        this.reservFlag = reservFlag;
    }

    public void setReserveChargeInfo2(EUReservationChargeInfo reserveChargeInfo2) {
        this.reserveChargeInfo2 = reserveChargeInfo2;
    }

    public void setTargetSOClist(ArrayList<EUVSSOCItem> targetSOClist) {
        this.targetSOClist = targetSOClist;
    }
}
