package com.zennolor.avc.smartpayment.devctlservice.share.device.utils;

import java.util.Calendar;

/**
 * {@link DarwinDeviceInfoUtils}で利用する設定を扱うクラスです。
 *
 */
public class DarwinDeviceInfoConfig {

	/** PRODUCT/SERIALを取得するかを示します。 */
	private boolean mNeedModelAndSno;

	/** UNIFIEDを取得するかを示します。 */
	private boolean mNeedUnified;

	/** RWInfoを取得するかを示します。 */
	private boolean mNeedRWInfo;

	/** RWInfoの調整値を取得または設定します。 */
	private Calendar mNeedRWInfoAdjustDateTime;

	/** PF内部のバージョン情報を取得するかを示します。 */
	private boolean mNeedPFVersion;

	/** PF内部の詳細情報を取得するかを示します。 */
	private boolean mNeedPFDetailInfo;

	/** モジュールのバージョンを取得するべきモジュールの種類です。 */
	private byte[] mNeedDeviceVersionTypes;

	/**
	 * インスタンスを生成します。
	 */
	public DarwinDeviceInfoConfig() {
		// Starts in the cleared state, so isEmptyNeed() is true until one of the need... methods
		// is called.
		clearNeedConfig();
	}

	/**
	 * 設定値として設定されたすべての処理を無視する形にしてインスタンスをクリア状態にします。
	 * <p>
	 * このメソッドの実行により{@link #isEmptyNeed()}は <code>true</code> となります。 また、実行後には設定値として
	 * {@link #needModelAndSno()} や、{@link #needRWInfo()}などの 各メソッドでの設定が可能となります。
	 */
	public void clearNeedConfig() {
		mNeedModelAndSno = false;
		mNeedUnified = false;
		mNeedRWInfo = false;
		// Clearing also drops the adjust time, so a later needRWInfo() without an argument sends
		// no adjust time.
		mNeedRWInfoAdjustDateTime = null;
		mNeedPFVersion = false;
		mNeedPFDetailInfo = false;
		mNeedDeviceVersionTypes = null;
	}

	/**
	 * PRODUCTとSERIALを読み込むよう設定します。
	 * <p>
	 * 取得方法はDarwinを使うものでないため、連続で実行可能です。<br>
	 *
	 * @return このコンフィグクラス
	 */
	public DarwinDeviceInfoConfig needModelAndSno() {
		mNeedModelAndSno = true;
		return this;
	}

	/**
	 * UNIFIEDを読み込むよう設定します。
	 * <p>
	 * 取得方法はDarwinを使うものでないため、連続で実行可能です。<br>
	 *
	 * @return このコンフィグクラス
	 */
	public DarwinDeviceInfoConfig needUnified() {
		mNeedUnified = true;
		return this;
	}

	/**
	 * ICT（保守）情報を読み込むよう設定します。
	 * <p>
	 * 取得方法はDarwin経由で行われます。調整時刻は指定しません。
	 *
	 * @return このコンフィグクラス
	 */
	public DarwinDeviceInfoConfig needRWInfo() {
		// Passes null, which overwrites any adjust time set by an earlier needRWInfo(Calendar)
		// call.
		return needRWInfo(null);
	}

	/**
	 * ICT（保守）情報を読み込むよう設定します。
	 * <p>
	 * 取得方法はDarwin経由で行われます。
	 *
	 * @param setDateTime
	 *            調整時刻。指定しない場合は <code>null</code> です。
	 * @return このコンフィグクラス
	 */
	public DarwinDeviceInfoConfig needRWInfo(Calendar setDateTime) {
		mNeedRWInfo = true;
		// Replaced on every call, including with null; the last call wins.
		mNeedRWInfoAdjustDateTime = setDateTime;
		return this;
	}

	/**
	 * PF内部のバージョン情報を読み込むよう設定します。
	 * <p>
	 * 取得方法はDarwinを使うもののため、 Darwinコマンドの前後にはAPIの利用が強制および制限されます。
	 *
	 * @return このコンフィグクラス
	 */
	public DarwinDeviceInfoConfig needPFVersion() {
		mNeedPFVersion = true;
		return this;
	}

	/**
	 * PF内部の詳細情報を読み込むよう設定します。
	 * <p>
	 * 本APIの取得方法はDarwinを使うもののため、Darwinコマンドの前後にはAPIの利用が強制および制限されます。
	 *
	 * @return このコンフィグクラス
	 */
	public DarwinDeviceInfoConfig needPFDetail() {
		mNeedPFDetailInfo = true;
		return this;
	}

	/**
	 * モジュールのバージョンを読み込むよう設定します。
	 * <p>
	 * 本APIの取得方法はDarwinを使うもののため、Darwinコマンドの前後にはAPIの利用が強制および制限されます。
	 *
	 * @param devices
	 *            情報を求めるモジュール種別を指定します。
	 * @return このコンフィグクラス
	 */
	public DarwinDeviceInfoConfig needDeviceVersion(byte[] devices) {
		// The caller's array is kept as given, not copied, and replaces any earlier list. Null and
		// an empty array both mean no module versions are requested.
		mNeedDeviceVersionTypes = devices;
		return this;
	}

	/**
	 * 設定値として、PRODUCT/SERIALを取得するかを取得します。
	 * <p>
	 * 値の設定には{@link #needModelAndSno()}を利用します。<br>
	 *
	 * @return 設定値としてPRODUCT/SERIALを取得するかを示します。<br>
	 *         <code>true</code> であれば需要、 <code>false</code> であれば不要です。
	 */
	public boolean isNeedModelAndSno() {
		return mNeedModelAndSno;
	}

	/**
	 * 設定値として、UNIFIEDを取得するかを取得します。
	 * <p>
	 * 値の設定には{@link #needUnified()}を利用します。<br>
	 *
	 * @return 設定値としてUNIFIEDを取得するかを示します。<br>
	 *         <code>true</code> であれば需要、 <code>false</code> であれば不要です。
	 */
	public boolean isNeedUnified() {
		return mNeedUnified;
	}

	/**
	 * 設定値として、RWInfoを取得するかを取得します。
	 * <p>
	 * 値の設定には{@link #needRWInfo()}や{@link #needRWInfo(Calendar)}を利用します。<br>
	 *
	 * @return 設定値としてRWInfoを取得するかを示します。<br>
	 *         <code>true</code> であれば需要、 <code>false</code> であれば不要です。
	 */
	public boolean isNeedRWInfo() {
		return mNeedRWInfo;
	}

	/**
	 * 設定値として、PFVerを取得するかを取得します。
	 * <p>
	 * 値の設定には{@link #needPFVersion()}を利用します。<br>
	 *
	 * @return 設定値としてPFVerを取得するかを示します。<br>
	 *         <code>true</code> であれば需要、 <code>false</code> であれば不要です。
	 */
	public boolean isNeedPFVersion() {
		return mNeedPFVersion;
	}

	/**
	 * 設定値として、PFDetailを取得するかを取得します。
	 * <p>
	 * 値の設定には{@link #needPFDetail()}を利用します。<br>
	 *
	 * @return 設定値としてPFDetailを取得するかを示します。<br>
	 *         <code>true</code> であれば需要、 <code>false</code> であれば不要です。
	 */
	public boolean isNeedPFDetailInfo() {
		return mNeedPFDetailInfo;
	}

	/**
	 * バージョンを読み込むモジュール種別を取得します。
	 * <p>
	 * 値の設定には{@link #needDeviceVersion(byte[])}を利用します。<br>
	 *
	 * @return 設定値としてモジュールのバージョンを取得するモジュール種別の複製を返します。<br>
	 *         設定がない場合は <code>null</code> または空の配列が返ります。
	 */
	public byte[] getNeedDeviceVersionTypes() {
		if (mNeedDeviceVersionTypes == null)
			return null;
		// Returns a copy so callers cannot change the stored list through the result; null stays
		// null.
		return mNeedDeviceVersionTypes.clone();
	}

	/**
	 * 取得コマンドの中に、DarwinのRequest/Responseを利用するコマンドが含まれるかを判断します。
	 * <p>
	 * PRODUCT/SERIALやUNIFIEDのように、Darwinを利用しない取得コマンドもあるため、必要なもののみを処理するために、利用します。
	 *
	 * @return <code>true</code> の場合は前記で対象となる、Darwinを利用するデータ取得があることを示します。<br>
	 *         <code>false</code> の場合はそのようなデータ取得がないことを示します。
	 */
	public boolean isNeedDarwinCommandAndResponse() {
		// Only these four go through Darwin. A config asking only for model/serial or unified
		// skips the lock and all device access.
		return mNeedRWInfo || mNeedPFVersion || mNeedPFDetailInfo || isNeedDeviceVersionTypes();
	}

	/**
	 * 本インスタンス内に取得の設定がない状態かどうかを取得します。
	 * <p>
	 *
	 * @return <code>true</code> の場合は設定値なしを示します。<br>
	 *         <code>false</code> の場合は取得設定ありを示します。
	 */
	public boolean isEmptyNeed() {
		// An empty device type array counts as no request, the same as null.
		return !(mNeedModelAndSno || mNeedUnified || mNeedRWInfo || mNeedPFVersion || mNeedPFDetailInfo
				|| isNeedDeviceVersionTypes());
	}

	/**
	 * RWInfoの調整値を取得します。
	 * <p>
	 *
	 * @return 調整値。<br>
	 *         調整値が指定されている場合は時刻を保持します。指定がない場合は <code>null</code> が返ります。
	 */
	public Calendar getdRWInfoAdjustDateTime() {
		return mNeedRWInfoAdjustDateTime;
	}

	/**
	 * 設定値として、モジュールのバージョンを取得するかを取得します。
	 * <p>
	 * 値の設定には{@link #needDeviceVersion(byte[])} を利用します。<br>
	 *
	 * @return 設定値として、モジュールのバージョンを取得するかを示します。<br>
	 *         <code>true</code> であれば需要、 <code>false</code> であれば不要です。
	 */
	private boolean isNeedDeviceVersionTypes() {
		if (mNeedDeviceVersionTypes == null)
			return false;
		// For example, new byte[0] gives false, so it adds no Darwin step.
		return mNeedDeviceVersionTypes.length > 0;
	}

}
