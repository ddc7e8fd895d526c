/*
 * Base for reply objects. inputDeviceResult cuts one frame from the raw reply, checks STX, ETX and
 * the CRC, and checks the ID byte when a parent command ID was given. It then checks that the
 * frame's main and sub command match this reply. Any failure sets the device code to 0 and the
 * UPOS code to 111 and returns false. mMainCommand and mSubCommand must hold the expected command
 * bytes beforehand, or the check compares against 0.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.response;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.LoggingManager;
import com.zennolor.avc.smartpayment.devctlservice.share.result.ResultData;

import java.util.Arrays;

/**
 * 応答データの基本クラス。
 * 応答電文を切り出して確認し、デバイスと UPOS の結果コードを持つ。
 */
public class ResponseData extends ResultData {

	private static final String TAG = ResponseData.class.getSimpleName();

	protected LoggingManager mLoggingManager = LoggingManager.getInstance();

	/** 応答元のコマンドID。null の場合は確認しない */
	private final DarwinDefine.CommandIdHolder mParent;

	/** Master Command */
	protected byte mMainCommand;
	/** Sub Command */
	protected byte mSubCommand;

	public ResponseData() {
		this(null);
	}

	/**
	 * @param parent 応答元のコマンドID（モジュール）
	 */
	public ResponseData(DarwinDefine.CommandIdHolder parent) {
		mParent = parent;
	}

	/**
	 * 応答電文から1フレームを切り出し、STX、ETX、CRC、コマンドIDを確認する。
	 *
	 * @param data 応答電文
	 * @return 切り出したフレーム。不正な場合は null
	 */
	protected byte[] cutDeviceResult(byte[] data) {
		if (data == null || data.length < DarwinDefine.DATA_SIZE_WITHOUT_PARAMETER) {
			Log.w(TAG, "cutDeviceResult data is too short.");
			return null;
		}
		// The two length bytes are little-endian and count only the parameter bytes. The fixed
		// DATA_SIZE_WITHOUT_PARAMETER part covers everything else, up to ETX and the two CRC
		// bytes.
		int dataLen = CalcUtil.toInt(data[DarwinDefine.INDEX_LEN_1], data[DarwinDefine.INDEX_LEN_2]);
		int frameLen = DarwinDefine.DATA_SIZE_WITHOUT_PARAMETER + dataLen;
		if (data.length < frameLen) {
			Log.w(TAG, "cutDeviceResult data.length(" + data.length + ") < frame length(" + frameLen + ")");
			return null;
		}
		// Bytes after the frame are dropped, so a longer buffer is accepted.
		byte[] frame = Arrays.copyOf(data, frameLen);
		int etxIndex = DarwinDefine.INDEX_PARAMETER + dataLen;
		if (frame[DarwinDefine.INDEX_STX] != DarwinDefine.STX_CODE || frame[etxIndex] != DarwinDefine.ETX_CODE) {
			Log.dump(TAG, "cutDeviceResult STX or ETX is invalid.", frame);
			return null;
		}
		// The CRC covers the ID byte through ETX, leaving out STX and the CRC itself.
		int crc = CalcUtil.createCRC(Arrays.copyOfRange(frame, DarwinDefine.INDEX_ID, etxIndex + 1));
		// The stored CRC is high byte first: frame[frameLen - 2] is the high byte, which is why
		// the arguments to toInt look swapped.
		if (CalcUtil.toInt(frame[frameLen - 1], frame[frameLen - 2]) != crc) {
			Log.dump(TAG, "cutDeviceResult CRC is invalid.", frame);
			return null;
		}
		// With no parent, any command ID is accepted.
		if (mParent != null && frame[DarwinDefine.INDEX_ID] != mParent.DarwinToDevice()) {
			Log.dump(TAG, "cutDeviceResult command id is invalid.", frame);
			return null;
		}
		return frame;
	}

	/**
	 * 切り出したフレームのコマンドがこの応答のものか確認する。
	 */
	protected boolean checkResponseData(byte[] cut) {
		// Both command bytes must match; while they are unset, only a frame with 0x00 0x00 would
		// pass.
		return cut[DarwinDefine.INDEX_MC] == mMainCommand && cut[DarwinDefine.INDEX_SC] == mSubCommand;
	}

	/**
	 * data[start] から byteLen バイトの値（下位バイトから）を符号なしで取得する。
	 */
	protected int getValueOnDataParam(byte[] data, int start, int byteLen) {
		int value = 0;
		// Reads from the highest byte down, so the field is little-endian: bytes 34 12 with
		// byteLen 2 give 0x1234.
		for (int i = byteLen - 1; i >= 0; i--) {
			value = (value << 8) | (data[start + i] & 0xff);
		}
		return value;
	}

	/**
	 * デバイスからの応答電文を設定する。
	 *
	 * @param result 応答電文
	 * @return 成功:true、失敗:false
	 */
	public boolean inputDeviceResult(byte[] result) {
		byte[] cut = cutDeviceResult(result);
		if (cut == null || !checkResponseData(cut)) {
			// A frame that fails any check leaves device 0 and UPOS 111; on success the codes are
			// not touched here.
			setDevice(0);
			setUpos(111);
			return false;
		}
		return true;
	}
}
