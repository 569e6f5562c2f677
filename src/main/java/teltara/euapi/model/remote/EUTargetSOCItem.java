package teltara.euapi.model.remote;

/**
 * Represent target item of set target SOC remote command
 */
public class EUTargetSOCItem {

    private int plugType;
    private int targetSOClevel;

    /**
     * Takes level first, then plug type; for example (80, 3) stores level 80 and plug type 1.
     */
    public EUTargetSOCItem(int targetSOClevel, int plugType) {
        this.targetSOClevel = targetSOClevel;
        // plug types above 1 are stored as 1
        this.plugType = plugType <= 1 ? plugType : 1;
    }

    public int getPlugType() {
        return plugType;
    }

    public int getTargetSOClevel() {
        return targetSOClevel;
    }

    /**
     * Unlike the constructor, this stores the value without clamping.
     */
    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public void setTargetSOClevel(int targetSOClevel) {
        this.targetSOClevel = targetSOClevel;
    }
}
