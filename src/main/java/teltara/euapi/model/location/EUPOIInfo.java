/*
 * Holds one point of interest as plain fields with getters and setters, and EUSend2CarRequest
 * carries a list of these. The text fields default to null until set. The two int fields, lang and
 * waypointID, default to zero.
 */
package teltara.euapi.model.location;

public class EUPOIInfo {

    private String addr;
    private String attributions;
    /**
     * Held by reference: the setter stores the given EUPOICoord as is, so later changes to that
     * object show through here too.
     */
    private EUPOICoord coord;
    /**
     * Stored as an int rather than a string, so an unset value reads as zero, not null.
     */
    private int lang;
    private String name;
    private String note;
    private String phone;
    private String placeid;
    private String src;
    /**
     * Also an int that defaults to zero, so a real zero cannot be told apart from a value that was
     * never set.
     */
    private int waypointID;
    private String zip;

    public String getAddr() {
        return addr;
    }

    public String getAttributions() {
        return attributions;
    }

    public EUPOICoord getCoord() {
        return coord;
    }

    public int getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlaceid() {
        return placeid;
    }

    public String getSrc() {
        return src;
    }

    public int getWaypointID() {
        return waypointID;
    }

    public String getZip() {
        return zip;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAttributions(String attributions) {
        this.attributions = attributions;
    }

    public void setCoord(EUPOICoord coord) {
        this.coord = coord;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setWaypointID(int waypointID) {
        this.waypointID = waypointID;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
