/*
 * Control device manager for I2C that creates an I2CDeviceController when constructed. Through the
 * base class's init hooks, it links the controller back to itself before init and marks itself
 * ACTIVE after. The sequence number is a plain field that is read, set and cleared with no further
 * logic.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.content.Context;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;

public class I2CDeviceManager extends ControlDeviceManager {
    private static final String TAG = I2CDeviceManager.class.getSimpleName();

    private final String mLogTag;

    public I2CDeviceManager(Context context, String apName) {
        super(context, apName);
        mDeviceController = new I2CDeviceController(mContext, apName);
        // The per-instance log tag is built from TAG and apName and used by both init hooks.
        mLogTag = Log.createTag(TAG, apName, Log.TYPE_CALLER);
    }

    @Override
    protected boolean onPreInit(ControlDeviceSetting... settings)throws DeviceException {
        Log.FuncIn(mLogTag, "onPreInit");
        ((I2CDeviceController)mDeviceController).setManager(this);
        Log.FuncOut(mLogTag, "onPreInit", true);
        return true;
    }

    @Override
    protected boolean onPostInit(ControlDeviceSetting... settings)throws DeviceException {
        Log.FuncIn(mLogTag, "onPostinit");
        // Marks the manager ACTIVE unconditionally, without inspecting the settings.
        mStatus = ManagerStatus.ACTIVE;
        Log.d(mLogTag, "onPreinit mStatus=" + mStatus);
        Log.FuncOut(mLogTag, "onPostinit", true);
        return true;
    }

    @Override
    public void clearSequence() {
        mSequence = 0;
    }

    @Override
    public int getSequence() {
        return mSequence;
    }

    @Override
    public void setSequence(int seq) {
        mSequence = seq;
    }
}
