/*
 * Builds an ACK frame (main 0xFF, sub 0x00) for the module given by the holder. Its 16 data bytes
 * echo an earlier request: the sequence number from offset 0, that request's main command at byte
 * 2 and its sub command at byte 3, and zeros elsewhere. All of these values are copied once, in
 * the constructor.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

/**
 * ACKオブジェクト<br>
 * 要求先を判断するので{@link DarwinDefine.CommandIdHolder}を指定すること。<br>
 * 
 */
public class RequestAck extends RequestData {

    /** Original Main Command */
    private byte mOrgMainCommand = 0x00;
    /** original Sub Command */
    private byte mOrgSubCommand = 0x00;
    
    private int mOrgSequence = 0;
    
    /**
     * ACKのコンストラクタ。
     * 
     * @param commandIdHolder コマンドホルダ（モジュール）
     * @param orgReq 元のコマンドオブジェクト
     */
    public RequestAck(DarwinDefine.CommandIdHolder commandIdHolder, RequestData orgReq) {
        // false marks the ACK as not needing a new send sequence; it reuses the original request's
        // number, copied below.
        super(false, commandIdHolder);
        // Main
        mMainCommand = (byte) 0xFF;
        // Sub
        mSubCommand = 0x00;
        // 送信シーケンス番号<- 元のコマンドオブジェクトのもの
        mOrgMainCommand = orgReq.getMainCommand();
        mOrgSubCommand = orgReq.getSubCommand();
        // orgReq must be non-null, because its getters are called directly.
        mOrgSequence = orgReq.getSequence();
        mSequence = mOrgSequence;
    }
    
    @Override
    public byte[] toCommand() {
    	if (!isValidValue())
    		return null;
        // データ生成
        byte[] dat = new byte[16];
        fillZero(dat); // ゼロを初期値とする
        // Bytes 2 and 3 are written after this, so the sequence must fit in the first two bytes.
        setSequenceOnDataParam(dat, 0); // SendSequence
        dat[2] = mOrgMainCommand; // 元のMain Command
        dat[3] = mOrgSubCommand; // 元のSub Command
        // 送信
        return super.toCommand(dat);
    }

    @Override
    public boolean isValidValue() {
        return true;
    }

}
