/*
 * Builds a key input start or cancel request for PfCmdId (main 0x20, sub 0x03). The 16 data bytes
 * are the buzzer flag, the start or cancel flag, and 14 zero bytes. The key mask is range-checked
 * before a START frame is built but is not written into the frame.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * キー入力開始/停止要求コマンド
 * 
 */
public class RequestAdvanceKeyInput extends RequestData {

	/**
	 * ブザー種別
	 */
	public enum Buzzer {
		/** ブザーON要求 */
		ON((byte) 0x01),
		/** ブザーOFF要求 */
		OFF((byte) 0x00);

		private final byte mValue;

		Buzzer(byte type) {
			this.mValue = type;
		}

		public byte getValue() {
			return mValue;
		}
	}

	/**
	 * キー入力開始・キャンセル種別
	 */
	public enum KeyDown {
		/** キー入力開始 */
		START((byte) 0x01),
		/** キー入力キャンセル */
		CANCEL((byte) 0x00);

		private final byte mValue;

		KeyDown(byte type) {
			mValue = type;
		}

		public byte getValue() {
			return mValue;
		}
	}

	public static final byte MASTER_COMMAND = 0x20;
	public static final byte SUB_COMMAND = 0x03;

	private int mKeyMask;

	/**
	 * Both must be non-null when toCommand runs, because their values are read without a check.
	 */
	private Buzzer mBuzzer;
	private KeyDown mKeyDown;

	/**
	 * キー入力開始/停止要求 コマンド コンストラクタ
	 * 
	 * @param bz ブザー種別
	 * @param mask キーマスク
	 * @param dwn キー入力開始・キャンセル指示種別
	 */
	public RequestAdvanceKeyInput(Buzzer bz, int mask, KeyDown dwn) {
		// The two-argument constructor runs first; the mask is assigned afterwards.
		this(bz, dwn);
		mKeyMask = mask;
	}

	/**
	 * キー入力開始/停止要求 コマンド コンストラクタ<br>
	 * (キーマスクなし)
	 * 
	 * @param bz ブザー種別
	 * @param dwn キー入力開始・キャンセル指示種別
	 */
	public RequestAdvanceKeyInput(Buzzer bz, KeyDown dwn) {
		mMainCommand = MASTER_COMMAND;
		mSubCommand = SUB_COMMAND;
		// 16 bytes, used as the size of the data array in toCommand.
		mDataLength = 0x10;
		// Without a mask argument mKeyMask stays 0, which fails isValidValue, so a START request
		// builds nothing until setKeyMask supplies a value from 1 to 63.
		mId = DarwinDefine.PfCmdId;
		mBuzzer = bz;
		mKeyDown = dwn;
	}

	public Buzzer getBuzzer() {
		return mBuzzer;
	}

	public void setBuzzer(Buzzer buzzer) {
		this.mBuzzer = buzzer;
	}

	public int getKeyMask() {
		return mKeyMask;
	}

	public void setKeyMask(int keyMask) {
		this.mKeyMask = keyMask;
	}

	public KeyDown getKeyDown() {
		return mKeyDown;
	}

	public void setKeyDown(KeyDown keydown) {
		this.mKeyDown = keydown;
	}

	@Override
	public byte[] toCommand() {
		// Validation applies only to START. For example, mask 0 with CANCEL still yields a frame,
		// while mask 0 with START yields null.
		if (mKeyDown == KeyDown.START && !isValidValue())
			return null;

		// データ生成
		byte[] dat = new byte[mDataLength];

		// Buzzer
		dat[0] = mBuzzer.getValue();

		// KeyDown
		dat[1] = mKeyDown.getValue();

		// (Padding)
		setValueOnDataParam(dat, 2, 14, 0);

		// Data is always 16 bytes here, so the length field reads 0x10, 0x00.
		return super.toCommand(dat);// 送信
	}

	@Override
	public boolean isValidValue() {
		// キーマスク 範囲値チェック
		if (mKeyMask < 1 || 63 < mKeyMask) {
			// Accepts only 1 to 63; for example 64 or 0 is rejected.
			return false;
		}
		return true;
	}
}
