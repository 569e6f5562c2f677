/*
 * Carries one inbox entry whose record field holds JSON text. getRecordMsg parses that text with
 * Gson into an EURecordMsg each time it is called. The other fields are plain strings and flags,
 * each with its own getter and setter.
 */
package teltara.euapi.model.inbox;

import com.google.gson.Gson;

public class EURecordInboxItem {

    private String action;
    private boolean confirmedYn;
    private String createdAt;
    private String deviceId;
    /**
     * Raw JSON text that is not parsed when set, only later when getRecordMsg reads it.
     */
    private String record;
    private String recordId;
    private String result;
    private String updatedAt;
    private String vehicleId;
    /**
     * Not filled from the record JSON. It defaults to false until setSelected is called, and its
     * accessors drop the is prefix from the setter name.
     */
    private boolean isSelected;

    public String getAction() {
        return action;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRecord() {
        return record;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * Builds a new Gson and parses record into a fresh EURecordMsg on every call, so edits to the
     * returned object never reach record. Gson returns null when record is null and throws on
     * malformed JSON.
     */
    public EURecordMsg getRecordMsg() {
        Gson gson = new Gson();
        return gson.fromJson(record, EURecordMsg.class);
    }

    public String getResult() {
        return result;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public boolean isConfirmedYn() {
        return confirmedYn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setConfirmedYn(boolean confirmedYn) {
        this.confirmedYn = confirmedYn;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
