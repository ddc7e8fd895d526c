/*
 * Builds an IC card activation request for IccCmdId with main command 0x07. The sub command is
 * 0x03 with authentication and 0x05 without. All 16 data bytes are zero; the first eight name the
 * default field values, and the rest stay zero.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;

public class RequestActivationIcCard extends RequestData {

    /**
     * アクティブ化 コンストラクタ<br>
     * @param isAuthentication 認証あり true:あり false:なし
     */
    public RequestActivationIcCard(boolean isAuthentication) {
        // The implicit super() requests a sequence number and leaves mId null until the line below
        // sets it.
        mMainCommand = 0x07;
        if (isAuthentication) {
            mSubCommand = 0x03;
        } else {
            mSubCommand = 0x05;
        }
        mId = DarwinDefine.IccCmdId;
    }

    @Override
    public byte[] toCommand() {
    	if (!isValidValue())
    		return null;
        
        byte[] dat = new byte[16];
        Arrays.fill(dat, (byte) 0);
        // These assignments only spell out the byte layout; each writes the zero already in place,
        // and bytes 8 to 15 are left zero as well.
        dat[0] = 0;// カードタイプ ISO14443A
        dat[1] = 0;// Dsi MAX=106kbps
        dat[2] = 0;// AFI BODY
        dat[3] = 0;// RFU0
        dat[4] = 0;// DISABLE_BCC
        dat[5] = 0;// DSR MAX=106kbps
        dat[6] = 0;// RFU1
        dat[7] = 0;// AUTH_AFTER_ACT DEFAULT=Auth No Execute
        
        return super.toCommand(dat);
    }

    @Override
    public boolean isValidValue() {
        // 有効値チェックなし
        return true;
    }
}
