/*
 * Builds one request frame from header fields and a data section supplied by a subclass. The frame
 * is STX, command ID, main command, sub command, a two-byte little-endian data length, the data,
 * ETX and a two-byte CRC. Subclass constructors set mMainCommand, mSubCommand and mId, and their
 * toCommand() overrides build the data bytes and pass them to toCommand(byte[]). Protected helpers
 * write the sequence number, values and zero padding into that data array through CalcUtil. The
 * base isValidValue() returns false and the base toCommand() sends no data, so a subclass that
 * sends data overrides both.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.CalcUtil;
import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.LoggingManager;

import java.util.Arrays;

/**
 * {@link #mId}、{@link #mMainCommand}及び{@link #mSubCommand}を有する要求データの基本クラス<br>
 * 要求データをインスタンス化する際に、要求先のモジュールを知っている場合は<br>
 * コンストラクタに引数で渡すこと<br>
 * 例) {@link #RequestData(boolean, DarwinDefine.CommandIdHolder)}コンストラクタ<br>
 * <br>
 * このクラスでデータ送信したい場合は{@link #isValidValue()}及び{@link #toCommand()}をオーバライドする。<br>
 * 
 */
public class RequestData extends RequestDataBase {

	private static final String TAG = RequestData.class.getSimpleName();

	private LoggingManager mLoggingManager = LoggingManager.getInstance();

	/** STX ※インスタンス生成後に変更可能 */
	private byte mStx = DarwinDefine.STX_CODE;

	/** コマンドID */
	protected DarwinDefine.CommandIdHolder mId;
	/** Master Command */
	protected byte mMainCommand;
	/** Sub Command */
	protected byte mSubCommand;

	/**
	 * Refreshed from mId.DeviceToDarwin() on every toCommand(byte[]) call, so it holds the ID of
	 * the most recently built frame.
	 */
	protected byte mCommandId;
	/**
	 * Not read by this class; subclasses that set it use it to size their data array.
	 */
	protected int mDataLength;
	/** ETX */
	private byte mEtx = DarwinDefine.ETX_CODE;

	private int mCrc;

	/**
	 * Written by setSequence; subclasses encode it into their data bytes.
	 */
	protected int mSequence;

	/**
	 * CommandIdHolderなし、SendSequence番号を設定するコンストラクタ
	 */
	public RequestData() {
		// Subclasses that call no constructor end up here with a null mId, so they must assign mId
		// before toCommand or no frame is built.
		this(true, null);
	}

	/**
	 * CommandIdHolderありのコンストラクタ
	 * 
	 * @param commandIdHolder （モジュール）
	 */
	public RequestData(DarwinDefine.CommandIdHolder commandIdHolder) {
		this(true, commandIdHolder);
	}

	/**
	 * CommandIdHolderあり、SendSequence番号を設定するかを決定するコンストラクタ
	 * 
	 * @param isNeedSequence true:SendSequence番号を設定する false:SendSequence番号を設定しない
	 * @param commandIdHolder （モジュール）
	 */
	public RequestData(boolean isNeedSequence, DarwinDefine.CommandIdHolder commandIdHolder) {
		super(isNeedSequence);
		mId = commandIdHolder;
	}

	public byte getStx() {
		return mStx;
	}

	public void setStx(byte stx) {
		this.mStx = stx;
	}

	public DarwinDefine.CommandIdHolder getId() {
		return mId;
	}

	public void setId(DarwinDefine.CommandIdHolder commandId) {
		this.mId = commandId;
	}

	public byte getMainCommand() {
		return mMainCommand;
	}

	public void setMainCommand(byte mainCommand) {
		this.mMainCommand = mainCommand;
	}

	public byte getSubCommand() {
		return mSubCommand;
	}

	public void setSubCommand(byte subCommand) {
		this.mSubCommand = subCommand;
	}

	public byte getEtx() {
		return mEtx;
	}

	public void setEtx(byte etx) {
		this.mEtx = etx;
	}

	public int getCrc() {
		return mCrc;
	}

	public void setCrc(int crc) {
		this.mCrc = crc;
	}

	/**
	 * Replaces the base no-op, so the value passed is kept in mSequence.
	 */
	@Override
	public void setSequence(int sequence) {
		this.mSequence = sequence;
	}

	public int getSequence() {
		return this.mSequence;
	}

	/**
	 * 処理対象であるコマンドIdをターゲット宛のコマンドIdに変換し、<br>
	 * 引数の内容を実行コマンドと結合して、要求コマンドを返します。
	 * 
	 * @param dataParam 頭領域（Stx, CommandId, MainCommand, SubCommand, DataLength）及びETX、CRCを除く要求データ部。null 可。
	 * @return dataParamを含む要求コマンドデータ
	 */
	protected byte[] toCommand(byte[] dataParam) {
		// Without a holder there is no command ID byte to write, so callers get null instead of a
		// frame.
		if (null == mId) {
			Log.w(TAG, "toCommand mId = null. cannot create Command.");
			return null;
		}
		int dataLen = 0;
		if (dataParam != null) {
			dataLen = dataParam.length;
		}
		// The header and trailer are written at fixed offsets (six header bytes, ETX after the
		// data, CRC in the last two bytes), so these sizes must leave room for exactly those bytes
		// or the writes below collide or overflow.
		byte[] ret = new byte[DarwinDefine.DATA_SIZE_WITHOUT_PARAMETER + dataLen];
		byte[] temp = new byte[DarwinDefine.CRC_CALC_SIZE_WITHOUT_PARAMETER + dataLen];

		/*
		 * 送信データへの引数のセット
		 */
		// CommandId(Build時)
		mCommandId = mId.DeviceToDarwin();
		// Write cursor. After the six header bytes it sits at the start of the data, and after the
		// data at the ETX position.
		int pos = 0;
		// STX
		ret[pos] = mStx;
		++pos;
		// Command ID
		ret[pos] = mCommandId;
		++pos;
		// Main Command
		ret[pos] = mMainCommand;
		++pos;
		// Sub Command
		ret[pos] = mSubCommand;
		++pos;
		// Data length (Little Endian)
		ret[pos] = (byte) (dataLen & 0xff);
		++pos;
		ret[pos] = (byte) (dataLen >> 8 & 0xff);
		++pos;
		// Data
		if (dataLen != 0) {
			// A null dataParam leaves dataLen at 0, so the copy is skipped and ETX follows the
			// length field directly.
			System.arraycopy(dataParam, 0, ret, pos, dataLen);
		}
		pos += dataLen;
		// ETX
		ret[pos] = mEtx;
		// CRC（Command IDからETXまでを対象とし、末尾2byteに格納）
		System.arraycopy(ret, DarwinDefine.INDEX_ID, temp, 0, temp.length);
		// The CRC input starts at INDEX_ID, so STX is excluded and the run ends at ETX.
		int crc = CalcUtil.createCRC(temp);
		// The CRC is stored high byte first at length-2 and low byte at length-1, the opposite
		// byte order to the length field.
		ret[ret.length - 1] = (byte) (crc & 0xff);
		ret[ret.length - 2] = (byte) (crc >> 8 & 0xff);

		return ret;
	}

	@Override
	public byte[] toCommand() {
		// Builds a frame with no data and a length field of zero.
		return toCommand(null);
	}

	/**
	 * 送信する有効値があるかを判定します。<br>
	 * 
	 * @return true:有効値あり false:有効値なし
	 */
	public boolean isValidValue() {
		// Subclasses that send data return true here when their fields can be encoded. Their
		// toCommand() overrides return null when it is false.
		return false;
	}

	/**
	 * dataParam[startIdx] 位置に SendSequenceをセットします。
	 * 
	 * @param dataParam
	 * @param startIdx
	 */
	protected void setSequenceOnDataParam(byte[] dataParam, int startIdx) {
		// Writes mSequence over DarwinDefine.SEQUENCE_SIZE bytes starting at startIdx.
		CalcUtil.setValueOnParam(dataParam, startIdx, DarwinDefine.SEQUENCE_SIZE, mSequence, 0);
	}

	/**
	 * dataParam[startIdx] 位置に byteLenの長さで値valueをセットします。
	 * 
	 * @param dataParam
	 * @param startIdx
	 * @param byteLen
	 * @param value
	 */
	protected void setValueOnDataParam(byte[] dataParam, int startIdx, int byteLen, int value) {
		CalcUtil.setValueOnParam(dataParam, startIdx, byteLen, value, 0);
	}

	/**
	 * dataParam[startIdx] 以降の領域にゼロを埋め込みます。
	 * 
	 * @param dataParam
	 * @param startIdx
	 */
	protected void padZeroOnDataParam(byte[] dataParam, int startIdx) {
		// Does nothing for a null array or when startIdx is at or past the end. For example, a
		// 16-byte array with startIdx 2 has its last 14 bytes zeroed.
		if ((dataParam != null) && (dataParam.length > startIdx)) {
			CalcUtil.setZeroOnParam(dataParam, startIdx, dataParam.length - startIdx);
		}
	}

	/**
	 * 引数配列をゼロでクリアするメソッド。<br>
	 * 
	 * @param dataParam クリアする配列
	 */
	protected void fillZero(byte[] dataParam) {
		if (dataParam == null) {
			return;
		}
		// New Java arrays already start at zero, so this matters only when an array is reused.
		Arrays.fill(dataParam, (byte) 0);
	}
}
