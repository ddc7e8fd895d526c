/*
 * Checks a received frame and throws DeviceException only when it is a Darwin error reply; any
 * other frame returns quietly. checkIfDarwinError filters on length, the ID byte and both command
 * bytes being 0xFF. It then checks the declared data length against the array and sends the frame
 * to one of two parsers, chosen by a data length of 8 or 24. Each parser logs the fields it reads
 * and always ends by throwing.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;

/**
 * Darwinの応答を確認するクラス
 */
public class DarwinResponseChecker {
    private static final String TAG = DarwinResponseChecker.class.getSimpleName();

    /**
     * Darwinからのエラー電文をチェックする。エラー電文存在時はExceptionで通知する
     *
     * @param data Darwinからの応答電文
     * @throws DeviceException エラーが存在するときはExceptionが通知される
     * @see DeviceException.Type
     */
    public static void checkIfDarwinError(byte[] data) throws DeviceException {
        // Null or too-short input is treated as not an error and produces no exception.
        if (null == data || data.length < DarwinDefine.DATA_SIZE_WITHOUT_PARAMETER) {
            // 9byte未満は想定外なのでチェックしない
            return;
        }
        // Frames whose ID byte does not mark them as sent from Darwin are ignored.
        if (data[DarwinDefine.INDEX_ID] != DarwinDefine.PfCmdId.DarwinToDevice()) {
            // Darwinからの応答になっていないコマンドは除外
            return;
        }

        // Both MC and SC must be 0xFF; if either byte differs, the frame is a normal response.
        if (data[DarwinDefine.INDEX_MC] != (byte) 0xFF ||
                data[DarwinDefine.INDEX_SC] != (byte) 0xFF) {
            // エラー応答はコマンドが0xFFFFになっている
            return;
        }

        // ここまで通ればDarwinのエラー応答をもらったということ

        // コマンドデータのサイズを取得
        int dataLength = CalcUtil.toInt(data[DarwinDefine.INDEX_LEN_1], data[DarwinDefine.INDEX_LEN_2]);

        // データ長に固定長の9byteを加えた全体長
        int totalLength = DarwinDefine.DATA_SIZE_WITHOUT_PARAMETER + dataLength;
        // The total length is the 9-byte fixed part plus the declared data length, so a data
        // length of 8 needs at least 17 bytes. Longer arrays are accepted and their extra bytes
        // are ignored.
        if (data.length < totalLength) {
            Log.dump(TAG, "checkIfDarwinError. invalid response. data.length(" + data.length + ") is not totalLen(" + totalLength + ")", data);
            throw new DeviceException(DeviceException.Type.RECEIVED_DATA_BROKEN,
                    "invalid response. data.length(" + data.length + ") is not totalLen(" + totalLength + ")");
        }

        // コマンドのデータが8byteか24byteか。どちらでもないときはエラー。
        // データ部の開始位置
        int head = DarwinDefine.INDEX_PARAMETER;

        // A data length of 8 selects the parser for errors other than SAMs DL, 24 selects the SAMs
        // DL parser, and any other length is reported as broken data.
        if (dataLength == 8) {
            analyzeErrorExceptForSASM(data, head);

        } else if (dataLength == 24) {
            analyzeErrorForSASM(data, head);

        } else {
            Log.dump(TAG, "checkIfDarwinError. invalid response. dataLen(" + dataLength + ") is not (" + 8 + ") or (" + 24 + ")", data);
            throw new DeviceException(DeviceException.Type.RECEIVED_DATA_BROKEN,
                    "invalid response. dataLen(" + dataLength + ") is not (" + 8 + ") or (" + 24 + ")");
        }

    }

    /**
     * SAMs DL以外のエラー情報を受け取った場合の解析
     */
    private static void analyzeErrorExceptForSASM(byte[] response, int index) throws DeviceException {
        // The length check in checkIfDarwinError guarantees these 8 bytes exist from
        // INDEX_PARAMETER onward.
        final byte[] dataPart = new byte[8];
        System.arraycopy(response, index, dataPart, 0, dataPart.length);

        StringBuilder sb = new StringBuilder();
        Log.dump(TAG, "analyzeErrorExceptForSASM data part =", dataPart);

        // Masking with 0xff makes negative bytes print as unsigned hex; for example, byte -1
        // prints as ff, not ffffffff.
        String log = "RWStateFlag=" + Integer.toHexString(0xff & dataPart[0]);
        Log.w(TAG, "     " + log);
        sb.append(log);

        log = "RWStateNumber=" + Integer.toHexString(0xff & dataPart[1]);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        log = "ErrStatus1=" + Integer.toHexString(0xff & dataPart[2]);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        log = "ErrStatus2=" + Integer.toHexString(0xff & dataPart[3]);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        // Bytes 4 and 5 are combined by CalcUtil.toInt with byte 5 passed first. The value is
        // logged masked to 16 bits and attached to the exception in decimal under
        // KEY_DARWIN_ERROR_CODE.
        int errCode = CalcUtil.toInt(dataPart[5], dataPart[4]);
        log = "ErrCode=" + Integer.toHexString(0xffff & errCode);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        log = "ErrMc=" + Integer.toHexString(0xff & dataPart[6]);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        log = "ErrSc=" + Integer.toHexString(0xff & dataPart[7]);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        // SAMDL以外のエラー
        throw new DeviceException(DeviceException.Type.ERROR_EXCEPT_FOR_SAMS_DL, sb.toString())
                .addInfo(DeviceException.KEY_DARWIN_ERROR_CODE, String.valueOf(errCode));
    }

    /**
     * SAMs DLでのエラー情報を受け取った場合の解析
     */
    private static void analyzeErrorForSASM(byte[] response, int index) throws DeviceException {
        // The 24-byte layout reads state bytes 0 and 1, a count from bytes 2 and 3, TLV bytes from
        // index 4, a return code from bytes 12 and 13, and MC and SC from the last two bytes.
        final byte[] dataPart = new byte[24];
        System.arraycopy(response, index, dataPart, 0, dataPart.length);

        StringBuilder sb = new StringBuilder();
        Log.dump(TAG, "analyzeErrorForSASM data part =", dataPart);

        String log = "RWStateFlag=" + Integer.toHexString(0xff & dataPart[0]);
        Log.w(TAG, "     " + log);
        sb.append(log);

        log = "RWStateNumber=" + Integer.toHexString(0xff & dataPart[1]);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        // As with ErrCode, the higher-indexed byte is passed to CalcUtil.toInt first.
        int count = CalcUtil.toInt(dataPart[3], dataPart[2]);
        log = "Count=" + Integer.toHexString(0xffff & count);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        // The TLV bytes starting at index 4 are rendered by CalcUtil.toHexString and only logged.
        log = "TLV=" + CalcUtil.toHexString(dataPart, 4, 8);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        // RetCode goes into the message text only; unlike ErrCode in the other parser, it is not
        // attached to the exception as separate info.
        int retCode = CalcUtil.toInt(dataPart[13], dataPart[12]);
        log = "RetCode=" + Integer.toHexString(0xffff & retCode);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        log = "ErrMc=" + Integer.toHexString(0xff & dataPart[22]);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        // The error command bytes sit at the end of the 24-byte part, bytes 22 and 23, not at
        // bytes 6 and 7 as in the 8-byte layout.
        log = "ErrSc=" + Integer.toHexString(0xff & dataPart[23]);
        Log.w(TAG, "     " + log);
        sb.append(" " + log);

        // SAMDLのエラー
        throw new DeviceException(DeviceException.Type.ERROR_FOR_SAMS_DL, sb.toString());
    }

}
