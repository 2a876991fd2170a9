/*
 * Plain holder for one growth record: its own record id, the archive id it belongs to, and a
 * height and weight as floats. It has no behaviour beyond getters, setters and a toString that
 * prints all four fields.
 */
package com.calsalio.growuplog.model;

public class RecordModel {
    /** 档案id */
    private String archiveId;

    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public float getBabyHeight() {
        return babyHeight;
    }

    public void setBabyHeight(float babyHeight) {
        this.babyHeight = babyHeight;
    }

    public float getBabyWeight() {
        return babyWeight;
    }

    public void setBabyWeight(float babyWeight) {
        this.babyWeight = babyWeight;
    }

    /** 身高 */
    private float babyHeight;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /** 体重 */
    private float babyWeight;


    /**
     * Identifies the record itself, while archiveId ties it to the BabyModel that has the same
     * archive id.
     */
    private String recordId;

    @Override
    public String toString() {
        return "RecordModel{" +
                "archiveId='" + archiveId + '\'' +
                ", babyHeight=" + babyHeight +
                ", babyWeight=" + babyWeight +
                ", recordId='" + recordId + '\'' +
                '}';
    }
}
