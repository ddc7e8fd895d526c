/*
 * Wraps a device-layer failure, either around an underlying exception or as a typed error with an
 * optional message, and carries a bag of string extra info. Callers classify it through
 * isErrorResponseReceived and getActualException. toLog renders a one-line summary in which
 * extra-info values that parse as integers are shown in hex.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.os.Bundle;

import java.util.Set;

public class DeviceException extends Exception {
    public enum Type {
        OTHER,
        RECEIVED_DATA_BROKEN,
        ERROR_EXCEPT_FOR_SAMS_DL,
        ERROR_FOR_SAMS_DL
    }

    /**
     * Null when built from a Type. getActualException then returns this exception itself.
     */
    private final Exception mActualException;
    /**
     * Never null: the Type constructors fall back to OTHER on a null argument, and the
     * exception-wrapping constructors always use OTHER.
     */
    private final Type mType;
    /**
     * Filled by addInfo and read by getInfo and toLog; all values are stored as strings.
     */
    private final Bundle mExtraInfo = new Bundle();

    /**
     * Key under which the numeric error code is stored as a decimal string; DeviceExceptionUtils
     * parses it with Integer.valueOf.
     */
    public static final String KEY_DARWIN_ERROR_CODE = "KEY_DARWIN_ERROR_CODE";

    public DeviceException(Exception e) {
        mActualException = e;
        mType = Type.OTHER;
    }

    public DeviceException(Exception e, String msg) {
        super(msg);

        mActualException = e;
        mType = Type.OTHER;
    }

    public DeviceException(Type type, String msg) {
        super(msg);

        mActualException = null;
        if (type != null) {
            mType = type;
        } else {
            mType = Type.OTHER;
        }
    }

    public DeviceException(Type type) {
        mActualException = null;
        if (type != null) {
            mType = type;
        } else {
            mType = Type.OTHER;
        }
    }

    /**
     * Falls back to this, so callers' instanceof checks always get a non-null target, and a
     * type-only exception matches DeviceException.
     */
    public Exception getActualException() {
        if (mActualException != null) {
            return mActualException;
        } else {
            return this;
        }
    }

    public void printStackTraceActual() {
        if (mActualException != null) {
            mActualException.printStackTrace();
        } else {
            printStackTrace();
        }
    }

    public String toLog() {
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = mExtraInfo.keySet();
        if (keySet.size() > 0) {
            sb.append(" ExtraInfo(");
            for ( String key : keySet) {
                String value = mExtraInfo.getString(key);
                try {
                    // For example, "65535" becomes "0xffff". A non-numeric or null value makes
                    // Integer.valueOf throw NumberFormatException, and the raw value is then
                    // logged unchanged.
                    value = "0x" + Integer.toHexString(Integer.valueOf(value));
                } catch(NumberFormatException nfe) {
                    //Do nothing.
                }
                sb.append("key=" + key + " value=" + value + " ");
            }
            sb.append(")");
        }

        // The wrapped exception's class name wins over the type, e.g.
        // "DeviceException(ERROR_FOR_SAMS_DL) ExtraInfo(key=K value=0x1f )".
        if (mActualException != null) {
            return DeviceException.class.getSimpleName() + "(" + mActualException.getClass().getSimpleName() + ")" + sb.toString();
        } else {
            return DeviceException.class.getSimpleName() + "(" + mType.name() + ")" + sb.toString();
        }
    }

    /**
     * True only for the two ERROR_* types; OTHER and RECEIVED_DATA_BROKEN give false.
     */
    public boolean isErrorResponseReceived() {
        if ((mType == Type.ERROR_EXCEPT_FOR_SAMS_DL) || (mType == Type.ERROR_FOR_SAMS_DL)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns this so calls can be chained after construction; a repeated key overwrites the
     * earlier value.
     */
    public DeviceException addInfo (String key, String value) {
        mExtraInfo.putString(key, value);
        return this;
    }

    public String getInfo(String key) {
        return mExtraInfo.getString(key);
    }
}
