/*
 * Asks for the version of one device type. The request is main 0x25, sub 0x07, and the PfCmdId is
 * given to the superclass constructor. The parameter is 16 zero bytes with the type in byte 0.
 * Unlike its siblings, this request really validates: DarwinDefine.DevVersion.isValidate decides,
 * and a rejected type is logged as a warning and makes toCommand return null.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

import java.util.Arrays;

/**
 * デバイスバージョン取得要求Dataクラス
 *
 */
public class RequestGetDeviceVersion extends RequestData {
    /** TAG */
    private static final String TAG = RequestGetDeviceVersion.class.getSimpleName();

    /**
     * Set only by the constructor, since no setter exists.
     */
    private byte mDeviceType;

    public RequestGetDeviceVersion(byte deviceType) {
        super(DarwinDefine.PfCmdId);
        this.mMainCommand = 0x25;
        this.mSubCommand = 0x07;
        mDeviceType = deviceType;
    }

    /**
     * コマンドを取得します。
     * @return 成功する場合には、コマンド。失敗する場合には、”null”。
     */
    @Override
    public byte[] toCommand() {

        if (this.isValidValue() == false) {
            return null;
        }

        int dataLength = 16;
        byte[] param = new byte[dataLength];
        Arrays.fill(param, (byte) 0x00);

        // デバイスタイプ
        param[0] = mDeviceType;

        return super.toCommand(param);
    }

    @Override
    public boolean isValidValue() {
        boolean isValid = DarwinDefine.DevVersion.isValidate(mDeviceType);
        if (!isValid) {
            // The log message holds the signed byte value, so a type of 0xFF shows as -1.
            Log.w(TAG, "isValidValue DeviceType(" + mDeviceType + ") is invalid.");
        }
        return isValid;
    }
}
