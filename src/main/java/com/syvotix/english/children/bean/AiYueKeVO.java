/*
 * Plain data holder with four properties, each read and written through a getter and setter.
 */
package com.syvotix.english.children.bean;

public class AiYueKeVO {
    private String BaseLabel;
    private String AIReport;

    public String getBaseLabel() {
        return BaseLabel;
    }

    public void setBaseLabel(String baseLabel) {
        BaseLabel = baseLabel;
    }

    public String getAIReport() {
        return AIReport;
    }

    public void setAIReport(String AIReport) {
        this.AIReport = AIReport;
    }

    public int getSaleStatus() {
        return SaleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        SaleStatus = saleStatus;
    }

    public String getClassInTime() {
        return ClassInTime;
    }

    public void setClassInTime(String classInTime) {
        ClassInTime = classInTime;
    }

    /**
     * Declared after the accessors; field order has no effect on behaviour.
     */
    private int SaleStatus;
    private String ClassInTime;

    /**
     * AIReport and ClassInTime are printed inside single quotes and BaseLabel without them, so a
     * null BaseLabel shows as null and a null AIReport as 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "BaseLabel=" + BaseLabel +
                ", AIReport='" + AIReport + '\'' +
                ", SaleStatus=" + SaleStatus +
                ", ClassInTime='" + ClassInTime + '\'' +
                '}';
    }
}
