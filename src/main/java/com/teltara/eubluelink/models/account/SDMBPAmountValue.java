/*
 * Plain holder of three String values, date, month and period; accessor names drop the fields' m
 * prefix.
 */
package com.teltara.eubluelink.models.account;

/**
 * Has no Gson annotations, so a Gson instance set to expose-only fields would skip all three.
 */
public class SDMBPAmountValue {
    private String mDateValue;

    private String mMonthValue;
    private String mPeriodValue;

    public String getDateValue() {
        return mDateValue;
    }

    public String getMonthValue() {
        return mMonthValue;
    }

    public String getPeriodValue() {
        return mPeriodValue;
    }

    public void setDateValue(String mDateValue) {
        this.mDateValue = mDateValue;
    }

    public void setMonthValue(String mMonthValue) {
        this.mMonthValue = mMonthValue;
    }

    public void setPeriodValue(String mPeriodValue) {
        this.mPeriodValue = mPeriodValue;
    }

}
