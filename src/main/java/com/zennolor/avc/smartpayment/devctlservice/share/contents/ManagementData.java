package com.zennolor.avc.smartpayment.devctlservice.share.contents;

public class ManagementData {

    private int mDensity;

    private int mFont;

    private int mSlip;

    /**
     * Returns the stored value plus one, so a stored 0 reads back as 1.
     */
    public int getDensity() {
        return mDensity + 1;
    }

    public void setDensity(int density) {
        this.mDensity = density;
    }

    /**
     * Only a stored 1 reads as true; any other value reads as false.
     */
    public boolean getFont() {
        return mFont == 1;
    }

    public void setFont(int font) {
        this.mFont = font;
    }

    /**
     * Also offset by one: a stored 0 reads back as 1.
     */
    public int getSlip() {
        return mSlip + 1;
    }

    public void setSlip(int slip) {
        this.mSlip = slip;
    }

}
