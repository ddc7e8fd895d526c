/*
 * Declares command 0x25/0x04 on PfCmdId with no toCommand override, so its bytes come wholly from
 * RequestData. It always validates.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

public class RequestGetPFDetailInformation extends RequestData {

    public RequestGetPFDetailInformation() {
        super(DarwinDefine.PfCmdId);
        this.mMainCommand = 0x25;
        this.mSubCommand = 0x04;
    }

    @Override
    public boolean isValidValue() {
        return true;
    }
}
