/*
 * Raw I2C buffer write and read, each bounded by a timeout.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

public interface I2CAccessor {
    int writeI2cBuffer(byte[] buffer, int timeout);
    byte[] readI2cBuffer(int timeout);
}
