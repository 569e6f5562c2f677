/*
 * Single-flag request whose confirmedYn must be given at construction, as there is no no-argument
 * constructor. The setter can still change it afterwards.
 */
package teltara.euapi.model.other;

public class EUMessageConfirmRequest {

    private boolean confirmedYn;

    public EUMessageConfirmRequest(boolean confirmedYn) {
        this.confirmedYn = confirmedYn;
    }

    public boolean isConfirmedYn() {
        return confirmedYn;
    }

    public void setConfirmedYn(boolean confirmedYn) {
        this.confirmedYn = confirmedYn;
    }
}
