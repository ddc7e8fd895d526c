package com.zennolor.avc.smartpayment.devctlservice.share.device;

/**
 * デバイス制御のための設定の基底クラス
 */
public class ControlDeviceSetting {
}
