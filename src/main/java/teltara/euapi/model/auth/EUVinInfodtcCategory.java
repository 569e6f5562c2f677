package teltara.euapi.model.auth;

import java.io.Serializable;

/**
 * Pairs an ECU index with its DTC flag; factoryValue 1 means DTC on, 0 (also the default) means
 * off.
 */
public class EUVinInfodtcCategory implements Serializable {
    /**
     * ECU IDX
     */
    private String ecuIdx;

    /**
     * 0:제조사가 등록하지 않은 항목(DTC OFF), 1:제조사가 등록한 항목(DTC ON)
     */
    private int factoryValue;

    public String getEcuIdx() {
        return ecuIdx;
    }

    public int getFactoryValue() {
        return factoryValue;
    }

    public void setEcuIdx(String ecuIdx) {
        this.ecuIdx = ecuIdx;
    }

    public void setFactoryValue(int factoryValue) {
        this.factoryValue = factoryValue;
    }
}
