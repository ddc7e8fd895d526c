/*
 * Holds three integer settings set from outside, density, font and slip; getFont turns the stored
 * font value into a boolean that is true only when it equals 1.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.contents;

public class ManagementData {

    private int mDensity;

    private int mFont;

    private int mSlip;

    public int getDensity() {
        return mDensity;
    }

    public void setDensity(int density) {
        this.mDensity = density;
    }

    public boolean getFont() {
        return mFont == 1;
    }

    public void setFont(int font) {
        this.mFont = font;
    }

    public int getSlip() {
        return mSlip;
    }

    public void setSlip(int slip) {
        this.mSlip = slip;
    }

}
