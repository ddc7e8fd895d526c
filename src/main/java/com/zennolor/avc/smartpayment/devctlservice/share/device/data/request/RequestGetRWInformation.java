/*
 * Builds a 16-byte block for main 0x00, sub 0x00 on PfCmdId. When a Calendar is given, bytes 0 to
 * 5 carry its year, month, day, hour, minute and second, each passed through CalcUtil.toByteBcd;
 * otherwise the block stays all zero. Validation always passes.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;
import java.util.Calendar;

public class RequestGetRWInformation extends RequestData {

    /**
     * Null means no time is sent. The Calendar is read only when toCommand runs, so any change
     * made to that object after construction shows up in the command.
     */
    private Calendar mDateTime = null;

    public RequestGetRWInformation() {
        super(DarwinDefine.PfCmdId);
        this.mMainCommand = 0x00;
        this.mSubCommand = 0x00;
    }

    public RequestGetRWInformation(Calendar calendar) {
        super(DarwinDefine.PfCmdId);
        this.mMainCommand = 0x00;
        this.mSubCommand = 0x00;
        mDateTime = calendar;
    }

    @Override
    public byte[] toCommand() {

        if (isValidValue() == false) {
            return null;
        }

        int dataLength = 16;
        byte[] cmdParam = new byte[dataLength];
        Arrays.fill(cmdParam, (byte) 0x00);

        // Calendar.MONTH starts at 0, so 1 is added: index 0 becomes 1. YEAR % 100 keeps two
        // digits, and HOUR_OF_DAY runs 0 to 23.
        if (mDateTime != null) {
            // 0:yy  年（西暦の下2桁をBCDコードに変換）
            cmdParam[0] = CalcUtil.toByteBcd((mDateTime.get(Calendar.YEAR) % 100));

            // 1:mm  月（　　同上　）
            cmdParam[1] = CalcUtil.toByteBcd((mDateTime.get(Calendar.MONTH) + 1));

            // 2:dd  日（　　同上　）
            cmdParam[2] = CalcUtil.toByteBcd(mDateTime.get(Calendar.DATE));

            // 3:hh  時（　　同上　）
            cmdParam[3] = CalcUtil.toByteBcd(mDateTime.get(Calendar.HOUR_OF_DAY));

            // 4:min 分（　　同上　）
            cmdParam[4] = CalcUtil.toByteBcd(mDateTime.get(Calendar.MINUTE));

            // 5:ss  秒（　　同上　）
            cmdParam[5] = CalcUtil.toByteBcd(mDateTime.get(Calendar.SECOND));
        }

        return super.toCommand(cmdParam);
    }

    @Override
    public boolean isValidValue() {
        return true;
    }
}
