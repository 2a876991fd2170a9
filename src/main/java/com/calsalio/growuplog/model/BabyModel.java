/*
 * Serializable data holder for one baby archive: its id, profile data, body measurements, BMI
 * value and level, parents' heights and update time. MainFragment builds it from JSON with
 * ModelUtils.Json2Model, matches list rows by archiveId and hands it to RecordDetailActivity. It
 * overrides neither equals nor hashCode, so lists compare instances by identity. Each field has a
 * plain getter and setter, and nothing is validated or derived here.
 */
package com.calsalio.growuplog.model;

import java.io.Serializable;

public class BabyModel implements Serializable {
    /**
     * 档案id
     */
    private String archiveId;

    /**
     * The key MainFragment uses to match rows on update and to delete or reload one archive; a
     * null id makes MainFragment ignore a BabyInfoEvent.
     */
    public String getArchiveId() {
        return archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * The numeric fields are primitives and read 0 until set, so a missing value cannot be told
     * apart from zero.
     */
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

    /**
     * 昵称
     */
    private String nickName;
    /**
     * 性别
     */
    private int sex;
    /**
     * 生日
     */
    private String birthday;
    /**
     * 头像
     */
    private String headImg;
    /**
     * 身高
     */
    private float babyHeight;
    /**
     * 体重
     */
    private float babyWeight;
    /**
     * BMI参考值
     */
    private float bmiValue;
    /**
     * bmi等级描述
     */
    private String bmiLevel;
    /**
     * 父亲身高
     */
    private float fatherHeight;
    /**
     * 母亲身高
     */
    private float motherHeight;
    /**
     * 更新时间
     */
    private long updateTime;


    /**
     * Stored as given; nothing here computes it from height and weight.
     */
    public float getBmiValue() {
        return bmiValue;
    }

    public void setBmiValue(float bmiValue) {
        this.bmiValue = bmiValue;
    }

    public String getBmiLevel() {
        return bmiLevel;
    }

    public void setBmiLevel(String bmiLevel) {
        this.bmiLevel = bmiLevel;
    }

    public float getFatherHeight() {
        return fatherHeight;
    }

    public void setFatherHeight(float fatherHeight) {
        this.fatherHeight = fatherHeight;
    }

    public float getMotherHeight() {
        return motherHeight;
    }

    public void setMotherHeight(float motherHeight) {
        this.motherHeight = motherHeight;
    }

    /**
     * A long whose unit is not defined in this class.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 身高范围描述
     */
    private String heightStatusDesc;

    public String getHeightStatusDesc() {
        return heightStatusDesc;
    }

    public void setHeightStatusDesc(String heightStatusDesc) {
        this.heightStatusDesc = heightStatusDesc;
    }

    /**
     * Prints all thirteen fields; a null string field prints as null.
     */
    @Override
    public String toString() {
        return "BabyModel{" +
                "archiveId='" + archiveId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", headImg='" + headImg + '\'' +
                ", babyHeight=" + babyHeight +
                ", babyWeight=" + babyWeight +
                ", bmiValue=" + bmiValue +
                ", bmiLevel='" + bmiLevel + '\'' +
                ", fatherHeight=" + fatherHeight +
                ", motherHeight=" + motherHeight +
                ", updateTime=" + updateTime +
                ", heightStatusDesc='" + heightStatusDesc + '\'' +
                '}';
    }
}
