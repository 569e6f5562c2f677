package teltara.euapi.model.remote;

/**
 * Represent target item of set target SOC remote command
 */
public class EUTargetSOCItem {

    private int plugType;
    private int targetSOClevel;

    /**
     * Takes level first, then plug type; for example (80, 2) stores level 80 and plug type 2.
     */
    public EUTargetSOCItem(int targetSOClevel, int plugType) {
        this.targetSOClevel = targetSOClevel;
        this.plugType = plugType;
    }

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
