package com.zennolor.avc.smartpayment.darwinaccesscontroller.share;

import com.zennolor.avc.smartpayment.darwinaccesscontroller.share.IDarwinAccessListener;

interface IDarwinAccessController {
	void initialize(IBinder binder, String filter, IDarwinAccessListener listener);
	void terminate(IBinder binder);
	void startAccess(IBinder binder);
	void endAccess(IBinder binder);
	byte[] read(IBinder binder, int timeout);
	boolean write(IBinder binder, in byte[] buffer, int timeout);
	boolean writeWithDarwinTimeoutParam(IBinder binder, in byte[] buffer, int timeout, int darwinTimeout);
	void cancelRead(IBinder binder);
	int getNextSequenceNo();
}
