package teltara.euapi.model.vehicle;

/**
 * Unlike most classes here, this one is not Serializable. Each range may be null when unset.
 * totalAvailableRange is stored as given, not derived from the per-mode ranges.
 */
public class EURangeByFuel {
    private EUUnit evModeRange; // 전기 주행모드 시 주행 가능 거리/연료
    private EUUnit fcevModeRange; // 연료전지 주행모드 시 주행 가능 거리/연료
    private EUUnit gasModeRange; // 가솔린 주행모드 시 주행 가능 거리/연료
    private EUUnit totalAvailableRange; // 전체 주행가능 거리

    public EUUnit getEvModeRange() {
        return evModeRange;
    }

    public EUUnit getFcevModeRange() {
        return fcevModeRange;
    }

    public EUUnit getGasModeRange() {
        return gasModeRange;
    }

    public EUUnit getTotalAvailableRange() {
        return totalAvailableRange;
    }

    public void setEvModeRange(EUUnit evModeRange) {
        this.evModeRange = evModeRange;
    }

    public void setFcevModeRange(EUUnit fcevModeRange) {
        this.fcevModeRange = fcevModeRange;
    }

    public void setGasModeRange(EUUnit gasModeRange) {
        this.gasModeRange = gasModeRange;
    }

    public void setTotalAvailableRange(EUUnit totalAvailableRange) {
        this.totalAvailableRange = totalAvailableRange;
    }
}
