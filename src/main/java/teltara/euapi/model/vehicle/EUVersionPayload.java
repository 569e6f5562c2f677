/*
 * Plain serializable holder for a version-check result: one int result code plus paired current
 * and new version and serial-number strings for the head unit software and the map. It carries no
 * logic; every getter returns the field exactly as the matching setter stored it, and any string
 * never set stays null.
 */
package teltara.euapi.model.vehicle;

import java.io.Serializable;

public class EUVersionPayload implements Serializable {
    /**
     * Primitive int, so an instance whose setCheckResult was never called reports 0 rather than
     * null, and callers cannot tell an unset result from an explicit 0.
     */
    private int checkResult;                //检测结果

    /**
     * Kept apart from headUnitModelname even though both carry the same label; the class never
     * copies one into the other, so each must be set on its own.
     */
    private String supModelname;                //车机型号

    private String currentHeadUnitVersion;      //当前版本

    private String currentHeadUnitSWSN;         //当前软件编号

    private String currentMapVersion;           //当前地图版本

    private String currentMapSN;                //当前地图编号

    private String headUnitModelname;           //车机型号

    /**
     * The new* fields mirror the current* fields one for one, but nothing in this class compares
     * the two sets or checks that they are filled together.
     */
    private String newHeadUnitVersion;          //新版本

    private String newHeadUnitSWSN;             //软件编号

    private String newMapVersion;               //新地图版本

    private String newMapSN;                    //新地图编号

    public int getCheckResult() {
        return checkResult;
    }

    public String getCurrentHeadUnitSWSN() {
        return currentHeadUnitSWSN;
    }

    public String getCurrentHeadUnitVersion() {
        return currentHeadUnitVersion;
    }

    public String getCurrentMapSN() {
        return currentMapSN;
    }

    public String getCurrentMapVersion() {
        return currentMapVersion;
    }

    public String getHeadUnitModelname() {
        return headUnitModelname;
    }

    public String getNewHeadUnitSWSN() {
        return newHeadUnitSWSN;
    }

    public String getNewHeadUnitVersion() {
        return newHeadUnitVersion;
    }

    public String getNewMapSN() {
        return newMapSN;
    }

    public String getNewMapVersion() {
        return newMapVersion;
    }

    public String getSupModelname() {
        return supModelname;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public void setCurrentHeadUnitSWSN(String currentHeadUnitSWSN) {
        this.currentHeadUnitSWSN = currentHeadUnitSWSN;
    }

    public void setCurrentHeadUnitVersion(String currentHeadUnitVersion) {
        this.currentHeadUnitVersion = currentHeadUnitVersion;
    }

    public void setCurrentMapSN(String currentMapSN) {
        this.currentMapSN = currentMapSN;
    }

    public void setCurrentMapVersion(String currentMapVersion) {
        this.currentMapVersion = currentMapVersion;
    }

    public void setHeadUnitModelname(String headUnitModelname) {
        this.headUnitModelname = headUnitModelname;
    }

    public void setNewHeadUnitSWSN(String newHeadUnitSWSN) {
        this.newHeadUnitSWSN = newHeadUnitSWSN;
    }

    public void setNewHeadUnitVersion(String newHeadUnitVersion) {
        this.newHeadUnitVersion = newHeadUnitVersion;
    }

    public void setNewMapSN(String newMapSN) {
        this.newMapSN = newMapSN;
    }

    public void setNewMapVersion(String newMapVersion) {
        this.newMapVersion = newMapVersion;
    }

    public void setSupModelname(String supModelname) {
        this.supModelname = supModelname;
    }
}
