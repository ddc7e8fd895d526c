/*
 * Parses the reply to command 0x25/0x04 into parallel per-unit arrays holding a memory number, an
 * application ID, four size bytes and a version string. inputDeviceResult cuts and checks the
 * frame, then divides the payload length by LENGTH_FOR_UNIT to get the unit count. It walks
 * 22-byte records from offset 6, taking six single bytes and then a 16-byte field converted with
 * CalcUtil.toAscii. The clone getters hand out copies of the stored arrays and return null before
 * any parse.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.response;

import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.response.ResponseData;

public class ResponseGetPFDetailInformation extends ResponseData {

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ プライベート変数 @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    // プロトコル専用変数
    protected static final byte MASTER_COMMAND = 0x25;
    protected static final byte SUB_COMMAND = 0x04;

    protected byte[] mMemoryNo;
    protected byte[] mApId;
    protected byte[] mStaticFROMSize;
    protected byte[] mSwitchingFROMSize;
    protected byte[] mStaticRAMSize;
    protected byte[] mSwitchingRAMSize;
    protected String[] mVersion;

    /**
     * The record size: six one-byte fields plus a 16-byte version field, 6 + 16 = 22.
     */
    protected final static int LENGTH_FOR_UNIT = 22;

    // 正解受領メッセージコンストラクタ
    public ResponseGetPFDetailInformation() {

        // スーパークラスコンストラクタ
        super(DarwinDefine.PfCmdId);

        // 必須
        mMainCommand = MASTER_COMMAND;

        // 必須
        mSubCommand = SUB_COMMAND;
    }

    // メモリNoゲッター
    public byte[] cloneMemoryNo() {
        // Index i of every array returned by these getters belongs to the same record i.
        if (mMemoryNo != null) {
            return mMemoryNo.clone();
        }

        return null;
    }

    // アプリIDゲッター
    public byte[] cloneApId() {
        if (mApId != null) {
            return mApId.clone();
        }

        return null;
    }

    // 固定FROMサイズゲッター
    public byte[] cloneStaticFROMSize() {
        if (mStaticFROMSize != null) {
            return mStaticFROMSize.clone();
        }

        return null;
    }

    // 切替FROMサイズゲッター
    public byte[] cloneSwitchingFROMSize() {
        if (mSwitchingFROMSize != null) {
            return mSwitchingFROMSize.clone();
        }

        return null;
    }

    // 固定RAMサイズゲッター
    public byte[] cloneStaticRAMSize() {
        if (mStaticRAMSize != null) {
            return mStaticRAMSize.clone();
        }

        return null;
    }

    // 切替RAMサイズゲッター
    public byte[] cloneSwitchingRAMSize() {
        if (mSwitchingRAMSize != null) {
            return mSwitchingRAMSize.clone();
        }

        return null;
    }

    // バージョンゲッター
    public String[] cloneVersion() {
        // A shallow clone: a new array that holds the same String references.
        if (mVersion != null) {
            return mVersion.clone();
        }

        return null;
    }

    // /////////////////////////////////////////////////////////////////////////////
    //
    // @@@ インスタンスメソッド @@@
    //
    // /////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean inputDeviceResult(byte device_data[]) {

        // 切り出し
        byte[] result_data = this.cutDeviceResult(device_data);
        if (result_data == null) {
            // [IN] 切り出しデータがNULL
            setDevice(0);
            // UPOSエラーコード 111 ERRORで設定
            setUpos(111);
            return false;
        } else {
            // [IN] 切り出しデータがNULL以外
            // チェック処理
            if (!this.checkResponseData(result_data)) {
                setDevice(0);
                setUpos(111);
                return false;
            }

            // データ長を取得
            int len = CalcUtil.toInt(result_data[DarwinDefine.INDEX_LEN_1], result_data[DarwinDefine.INDEX_LEN_2]);
            // Integer division drops any partial record. A length of 50 gives 2 units and ignores
            // the trailing 6 bytes. A length below 22 gives 0 units and empty arrays.
            int unit = len / LENGTH_FOR_UNIT;

            // All seven arrays are replaced on each successful cut and check, so results from an
            // earlier call do not survive.
            mMemoryNo = new byte[unit];
            mApId = new byte[unit];
            mStaticFROMSize = new byte[unit];
            mSwitchingFROMSize = new byte[unit];
            mStaticRAMSize = new byte[unit];
            mSwitchingRAMSize = new byte[unit];
            mVersion = new String[unit];

            // Payload bytes start at offset 6, the same offset the other response classes read
            // from.
            int point = 6;
            for (int i = 0; i < unit; i++) {
                mMemoryNo[i] = result_data[point];
                mApId[i] = result_data[point + 1];
                mStaticFROMSize[i] = result_data[point + 2];
                mSwitchingFROMSize[i] = result_data[point + 3];
                mStaticRAMSize[i] = result_data[point + 4];
                mSwitchingRAMSize[i] = result_data[point + 5];

                byte[] temp = new byte[16];
                System.arraycopy(result_data, point + 6, temp, 0, temp.length);
                mVersion[i] = CalcUtil.toAscii(temp);
                // For example, record 0 spans offsets 6 to 27, with its version field at 12 to 27,
                // and record 1 starts at 28.
                point += LENGTH_FOR_UNIT;
            }

        }

        // 正常処理
        return true;

    }
}
