package com.zennolor.avc.smartpayment.devctlservice.share.device.data;

/**
 * リクエストデータの基底クラス
 * 
 */
public abstract class RequestDataBase {
	/** デバッグ用のクラス名（要求データクラス名） */
	private final String mSimpleName;

	/** SendSequence を設定要・不要かを示す変数 */
	private final boolean mIsNeedSequence;

	/**
	 * SendSequenceの設定要否を指定するコンストラクタ。
	 * 
	 * @param needSequence SendSequenceの設定を行うか true:行う false:行わない
	 */
	public RequestDataBase(boolean needSequence) {
		this.mIsNeedSequence = needSequence;
		// getClass() returns the runtime subclass, so this holds a name such as "RequestAck"
		// rather than the base class name.
		mSimpleName = getClass().getSimpleName();
	}
	
	/**
	 * SendSequenceを設定するコンストラクタ。
	 * 
	 */
	public RequestDataBase() {
		this(true);
	}

	/**
	 * 要求データクラス名を返却する
	 * 
	 * @return 要求データクラス名
	 */
	public String getSimpleName() {
		return mSimpleName;
	}

	/**
	 * 実行コマンド部分を含めた実体となる要求コマンド部（１フレーム単位）のデータを生成し返します。
	 * 
	 * @return 要求コマンドデータ
	 */
	public abstract byte[] toCommand();

	/**
	 * SendSequenceを設定するためのメソッド
	 * 
	 * @param sendSeq 現在の送信シーケンス番号
	 */
	public void setSequence(int sendSeq) {
		// 処理なし（シーケンス番号が不要な要求データ用）
	}
	
	/**
	 * 判定値を返却します。
	 * @return true:SendSequenceを設定 false:SendSequenceを設定しない
	 */
	public final boolean isNeedSequence() {
		// Fixed at construction and final, so subclasses cannot change the answer.
		return mIsNeedSequence;
	}

}
