/*
 * Maps a DeviceException to numeric result codes, either onto ResultData (device and upos) or onto
 * IResponseError (ecode, vcode, extcode, extinfo). Both entry points first ask
 * isErrorResponseReceived. If it is true, they parse the code stored under KEY_DARWIN_ERROR_CODE
 * and map it through a switch. Otherwise they branch on the class of getActualException. isTimeout
 * exposes the same timeout test on its own.
 */
package com.zennolor.avc.smartpayment.devctlservice.share.device;

import android.os.RemoteException;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;
import com.zennolor.avc.smartpayment.devctlservice.share.response.IResponseError;
import com.zennolor.avc.smartpayment.devctlservice.share.result.ResultData;

import java.util.concurrent.TimeoutException;

public class DeviceExceptionUtils {
    private static final String TAG = DeviceExceptionUtils.class.getSimpleName();

    private DeviceExceptionUtils() { }

    /**
     * Device is always set to 0. Outside error responses, upos is 112 only for a wrapped
     * TimeoutException and 104 for every other case. A null e leaves result untouched and only
     * logs.
     */
    public static void setDeviceAndUposOnResult(DeviceException e, ResultData result) {
        if (e != null) {
            if (e.isErrorResponseReceived()) {
                setDeviceAndUposOnResultWithDarwinError(e, result);
            } else if (e.getActualException() instanceof IllegalStateException) {
                result.setDevice(0);
                result.setUpos(104);
            } else if (e.getActualException() instanceof RemoteException) {
                result.setDevice(0);
                result.setUpos(104);
            } else if (e.getActualException() instanceof TimeoutException) {
                result.setDevice(0);
                result.setUpos(112);
            } else if (e.getActualException() instanceof IllegalArgumentException) {
                result.setDevice(0);
                result.setUpos(104);
            } else if (e.getActualException() instanceof DeviceException) {
                result.setDevice(0);
                result.setUpos(104);
            } else {
                // Any other wrapped exception class is logged before taking the same 104 code.
                Log.w(TAG, "setDeviceAndUposOnResult e = " + e.toLog());
                result.setDevice(0);
                result.setUpos(104);
            }
        } else {
            Log.w(TAG, "setDeviceAndUposOnResult e = null.");
        }
    }

    /**
     * Returns false for a null e, or when the error-response mapping declines. Otherwise it writes
     * ecode 104, vcode 0, extcode 0 and null extinfo and returns true. Timeouts are not singled
     * out here; they reach the final logged branch.
     */
    public static boolean setCodeOnResponseError(DeviceException e, IResponseError error) {
        int ecode = 104;
        int vcode = 0;
        int extcode = 0;
        String extinfo = null;

        if (e != null) {
            if (e.isErrorResponseReceived()) {
                // Returns the error-response mapping's result directly. An unmapped or unparsable
                // code therefore leaves error untouched and returns false, with no 104 fallback.
                return setCodeOnResponseErrorWithDarwinError(e, error);
            } else if (e.getActualException() instanceof IllegalStateException) {
                ecode = 104;
                extcode = 0;
            } else if (e.getActualException() instanceof IllegalArgumentException) {
                ecode = 104;
                extcode = 0;
            } else if (e.getActualException() instanceof RemoteException) {
                ecode = 104;
                extcode = 0;
            } else if (e.getActualException() instanceof DeviceException) {
                ecode = 104;
                extcode = 0;
            } else {
                Log.w(TAG, "setCodeOnResponseError e = " + e.toLog());
                ecode = 104;
                extcode = 0;
            }
        } else {
            Log.w(TAG, "setDeviceAndUposOnResult e = null.");
            return false;
        }
        error.setEcode(ecode);
        error.setVcode(vcode);
        error.setExtcode(extcode);
        error.setExtinfo(extinfo);

        return true;
    }

    /**
     * Null-tolerant: a null exception is reported as not a timeout.
     */
    public static boolean isTimeout (DeviceException e) {
        if (e == null) {
            return false;
        } else {
            return e.getActualException() instanceof TimeoutException;
        }
    }

    private static void setDeviceAndUposOnResultWithDarwinError(DeviceException e, ResultData result) {
        // getInfo gives null when the key is absent. Integer.valueOf then throws
        // NumberFormatException, errCode stays 0, and the default branch sets upos 104.
        String errCodeStr = e.getInfo(DeviceException.KEY_DARWIN_ERROR_CODE);
        int errCode = 0;
        try {
            errCode = Integer.valueOf(errCodeStr);
        } catch (NumberFormatException nfe) {
            Log.w(TAG, "setDeviceAndUposOnResultWithDarwinError e = " + e.toLog() + " " + nfe + " happen.");
            errCode = 0;
        }

        // Trace: "65535" gives upos 111, "65518" gives upos 114, and any code outside both groups
        // is logged and gives 104. Device is 0 in every branch.
        switch (errCode) {
            case 65516:
            case 65517:
            case 65519:
            case 65528:
            case 65529:
            case 65532:
            case 65533:
            case 65534:
            case 65535:
                result.setDevice(0);
                result.setUpos(111);
                break;

            case 65518:
            case 65520:
            case 65521:
            case 65523:
            case 65524:
            case 65525:
            case 65526:
            case 65527:
            case 65530:
            case 65531:
                result.setDevice(0);
                result.setUpos(114);
                break;
            default:
                Log.w(TAG, "setDeviceAndUposOnResultWithDarwinError e = " + e.toLog());
                result.setDevice(0);
                result.setUpos(104);
                break;
        }
    }

    /**
     * Repeats the null and error-response checks because it is public and can be called directly.
     * Only the second code group writes ecode 114, vcode 0, extcode 3 and null extinfo and returns
     * true. The first group, which yields upos 111 in the ResultData mapping, falls to default
     * here, returns false and leaves error unchanged. A parse failure also returns false instead
     * of defaulting.
     */
    public static boolean setCodeOnResponseErrorWithDarwinError(DeviceException e, IResponseError error) {
        if (e == null) {
            Log.w(TAG, "setCodeOnResponseErrorWithDarwinError e = null.");
            return false;
        }

        if (!(e.isErrorResponseReceived())) {
            Log.w(TAG, "setCodeOnResponseErrorWithDarwinError e.isErrorResponseReceived() = " + e.isErrorResponseReceived());
            return false;
        }

        String errCodeStr = e.getInfo(DeviceException.KEY_DARWIN_ERROR_CODE);
        int errCode = 0;
        try {
            errCode = Integer.valueOf(errCodeStr);
        } catch (NumberFormatException nfe) {
            Log.w(TAG, "setCodeOnResponseErrorWithDarwinError e = " + e.toLog() + " " + nfe + " happen.");
            return false;
        }
        switch (errCode) {
            case 65518:
            case 65520:
            case 65521:
            case 65523:
            case 65524:
            case 65525:
            case 65526:
            case 65527:
            case 65530:
            case 65531:
                error.setEcode(114);
                error.setVcode(0);
                error.setExtcode(3);
                error.setExtinfo(null);
                return true;

            default:
                Log.w(TAG, "setCodeOnResponseErrorWithDarwinError e = " + e.toLog());
                break;
        }
        return false;
    }
}
