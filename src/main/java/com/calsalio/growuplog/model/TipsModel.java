/*
 * Holds one tip as text plus two float values for expected height and weight gain, with getters,
 * setters and a toString over all three fields. Nothing here computes or checks the values.
 */
package com.calsalio.growuplog.model;

/**
 * 获取小贴士对象
 */
public class TipsModel {
    /**
     * 贴士内容
     */
    private String tipsContent;
    /**
     * 预计增长身高
     */

    private float heightAdd;
    /**
     * 预计增长体重
     */

    private float weightAdd;

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public float getHeightAdd() {
        return heightAdd;
    }

    public void setHeightAdd(float heightAdd) {
        this.heightAdd = heightAdd;
    }

    public float getWeightAdd() {
        return weightAdd;
    }

    public void setWeightAdd(float weightAdd) {
        this.weightAdd = weightAdd;
    }

    /**
     * Floats print with Java's default formatting, e.g. 1.5 prints as 1.5 and 2 as 2.0, and a null
     * tip text prints as null.
     */
    @Override
    public String toString() {
        return "TipsModel{" +
                "tipsContent='" + tipsContent + '\'' +
                ", heightAdd=" + heightAdd +
                ", weightAdd=" + weightAdd +
                '}';
    }
}
