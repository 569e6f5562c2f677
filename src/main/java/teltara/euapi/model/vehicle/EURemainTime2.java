/*
 * Holds four EUUnit values named atc and etc1 to etc3, each null until set and kept by reference;
 * nothing ties the four together, and the class does not implement Serializable.
 */
package teltara.euapi.model.vehicle;

public class EURemainTime2 {
    private EUUnit atc;
    private EUUnit etc1;
    private EUUnit etc2;
    private EUUnit etc3;

    public EUUnit getAtc() {
        return atc;
    }

    public EUUnit getEtc1() {
        return etc1;
    }

    public EUUnit getEtc2() {
        return etc2;
    }

    public EUUnit getEtc3() {
        return etc3;
    }

    public void setAtc(EUUnit atc) {
        this.atc = atc;
    }

    public void setEtc1(EUUnit etc1) {
        this.etc1 = etc1;
    }

    public void setEtc2(EUUnit etc2) {
        this.etc2 = etc2;
    }

    public void setEtc3(EUUnit etc3) {
        this.etc3 = etc3;
    }
}
