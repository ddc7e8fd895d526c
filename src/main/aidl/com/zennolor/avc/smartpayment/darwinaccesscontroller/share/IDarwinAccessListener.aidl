package com.zennolor.avc.smartpayment.darwinaccesscontroller.share;

interface IDarwinAccessListener {
	void onStartedDarwin();
	void onTamperDetected();
}
