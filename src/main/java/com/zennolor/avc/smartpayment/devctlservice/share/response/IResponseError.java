/*
 * Callback that receives the ecode, vcode, extcode and extinfo of an error response; the library's
 * caller supplies the implementation.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.response;

/**
 * エラー応答のコードを受け取るインターフェース。実装はライブラリの呼び出し元が渡す。
 */
public interface IResponseError {
	void setEcode(int ecode);
	void setVcode(int vcode);
	void setExtcode(int extcode);
	void setExtinfo(String extinfo);
}
