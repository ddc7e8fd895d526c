/*
 * Device controller that performs I2C transfers through an I2CAccessor. init takes the accessor
 * from a single I2CDeviceSetting. write and read call that accessor field directly, so init must
 * succeed first. The manager back-reference is set by I2CDeviceManager.onPreInit through
 * setManager.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.content.Context;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;

public class I2CDeviceController extends DeviceController {

    private static final String TAG = I2CDeviceController.class.getSimpleName();
    private I2CDeviceManager mManager;
    private I2CAccessor mI2CAccessor;

    public I2CDeviceController(Context context, String apname) {
        super(context, apname);
        mType = ControlDeviceManager.DeviceType.I2C;
    }

    @Override
    public boolean write(ControlDeviceSetting setting, byte[] buffer, int timeout, String name) {
        // Delegates with a device-side sleep timeout of -1.
        return write(setting, buffer, timeout, name, -1);
    }

    @Override
    public boolean write(ControlDeviceSetting setting, byte[] buffer, int timeout, String name, int sleepTimeout) {
        Log.FuncIn(TAG, "write timeout=" + timeout);
        if (null == buffer) {
            Log.FuncOut(TAG, "write", "buffer=null ret=false");
            return false;
        }

        Log.dump(TAG, "write name = " + name, buffer);
        // Only -1 from the accessor counts as failure; any other length, including 0, returns
        // true.
        int len = mI2CAccessor.writeI2cBuffer(buffer, timeout);
        if (len == -1) {
            Log.FuncOutWhErr(TAG, "write", "ret=" + len);
            return false;
        }
        Log.FuncOut(TAG, "write", "ret=" + len);
        return true;
    }

    @Override
    public byte[] read(ControlDeviceSetting setting, int timeout) {
        Log.FuncIn(TAG, "read timeout=" + timeout);

        // A null from the accessor is passed up as failure, while an empty array is returned as
        // data.
        byte[] bret = mI2CAccessor.readI2cBuffer(timeout);
        if (bret == null) {
            Log.FuncOut(TAG, "read", "buffer=null ret=false");
            return null;
        }

        Log.dump(TAG, "read", bret);
        Log.FuncOut(TAG, "read");
        return bret;
    }

    @Override
    public boolean init(ControlDeviceSetting... setting) {
        Log.FuncIn(TAG, "init");
        if (null == mContext) {
            return false;
        }

        if (null == setting) {
            Log.FuncOut(TAG, "init", "settings==null ret=false");
            return false;
        }

        if (1 != setting.length) {
            Log.FuncOut(TAG, "init", "settings!=1 ret=false");
            return false;
        }

        if (!(setting[0] instanceof I2CDeviceSetting)) {
            Log.FuncOut(TAG, "init", "settings[0] is not I2CDeviceSetting ret=false");
            return false;
        }

        I2CDeviceSetting asetting = (I2CDeviceSetting) setting[0];
        mI2CAccessor = asetting.accessor();
        Log.d(TAG, "init set I2CAccessor from I2CDeviceSetting");
        Log.FuncOut(TAG, "init");
        return true;
    }

    public I2CDeviceManager getManager(){
        return this.mManager;
    }

    public void setManager(I2CDeviceManager manager) {
        this.mManager = manager;
    }

    /**
     * Reports active regardless of whether init has run.
     */
    @Override
    public boolean isActive() {
        return true;
    }
}
