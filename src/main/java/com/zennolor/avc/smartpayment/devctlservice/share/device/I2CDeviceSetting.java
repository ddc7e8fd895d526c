/*
 * Carries the I2CAccessor that I2CDeviceController.init takes over for its transfers.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

public class I2CDeviceSetting extends ControlDeviceSetting {
    public final I2CAccessor mAccessor;
    public I2CDeviceSetting(I2CAccessor accessor) {
        mAccessor = accessor;
    }
    public I2CAccessor accessor() {
        return mAccessor;
    }
}
