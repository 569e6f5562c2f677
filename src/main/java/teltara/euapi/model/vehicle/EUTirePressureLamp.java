/*
 * Plain mutable holder of five int tire pressure lamp values, one combined and one per wheel, read
 * and written only through matching getters and setters; it applies no checks, so any int is
 * stored as given and an unset field reads as 0.
 */
package teltara.euapi.model.vehicle;

/**
 * It does not implement Serializable, unlike EUTurnSignalLamp and the trip models in this package.
 */
public class EUTirePressureLamp {
    /**
     * The lamp values are ints rather than booleans, and nothing here limits their range.
     */
    private int tirePressureLampAll; // 타이어 공기압 통합 경고등
    private int tirePressureLampFL; // 앞좌측 타이어 공기압 경고등
    private int tirePressureLampFR; // 앞우측 타이어 공기압 경고등
    private int tirePressureLampRL; // 뒤좌측 타이어 공기압 경고등
    private int tirePressureLampRR; // 뒤우측 타이어 공기압 경고등

    public int getTirePressureLampAll() {
        return tirePressureLampAll;
    }

    public int getTirePressureLampFL() {
        return tirePressureLampFL;
    }

    public int getTirePressureLampFR() {
        return tirePressureLampFR;
    }

    public int getTirePressureLampRL() {
        return tirePressureLampRL;
    }

    public int getTirePressureLampRR() {
        return tirePressureLampRR;
    }

    public void setTirePressureLampAll(int tirePressureLampAll) {
        this.tirePressureLampAll = tirePressureLampAll;
    }

    public void setTirePressureLampFL(int tirePressureLampFL) {
        this.tirePressureLampFL = tirePressureLampFL;
    }

    public void setTirePressureLampFR(int tirePressureLampFR) {
        this.tirePressureLampFR = tirePressureLampFR;
    }

    public void setTirePressureLampRL(int tirePressureLampRL) {
        this.tirePressureLampRL = tirePressureLampRL;
    }

    public void setTirePressureLampRR(int tirePressureLampRR) {
        this.tirePressureLampRR = tirePressureLampRR;
    }
}
