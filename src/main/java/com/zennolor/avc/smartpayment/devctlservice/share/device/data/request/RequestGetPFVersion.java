/*
 * Declares command 0x25/0x00 on PfCmdId with no fields and no toCommand override. Validation
 * always succeeds.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device.data.request;

import com.zennolor.avc.smartpayment.devctlservice.share.DarwinDefine;
import com.zennolor.avc.smartpayment.devctlservice.share.device.data.RequestData;

public class RequestGetPFVersion extends RequestData {

    public RequestGetPFVersion() {
        super(DarwinDefine.PfCmdId);
        this.mMainCommand = 0x25;
        this.mSubCommand = 0x00;
    }

    @Override
    public boolean isValidValue() {
        return true;
    }

}
