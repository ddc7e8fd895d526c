/*
 * Base for plugin services. It sets up and tears down the shared logging and device managers along
 * with the service lifecycle. It also lets subclasses accept only callers whose package is signed
 * by an allowed certificate. checkPartner builds the whitelist on first use, then finds the
 * calling pid among the running processes and tests each package in that process.
 */
package com.zennolor.avc.smartpayment.devctlservice.share;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zennolor.avc.smartpayment.devctlservice.log.Log;

import java.util.List;

import org.jssec.android.shared.PkgCert;
import org.jssec.android.shared.PkgCertWhitelists;

/**
 * プラグインサービスの基底クラス。
 *
 */
public abstract class PluginServiceBase extends Service {

	// ログ用タグ。
	private final String mLogTag;
	/**
	 * デバイスOperetor
	 */
	protected DeviceManager mDeviceManager = DeviceManager.getInstance();
	/**
	 * ロギングマネージャ。
	 */
	protected LoggingManager mLoggingManager = LoggingManager.getInstance();

	/**
	 * 関連パッケージの証明書ハッシュ値が入ったホワイトリスト。
	 */
	private static PkgCertWhitelists sWhitelists = null;
	public PluginServiceBase() {
		mLogTag = PluginServiceBase.class.getSimpleName();
	}

	/**
	 * Subclasses pass their own tag, so log lines read "PluginServiceBase by <tag>".
	 */
	public PluginServiceBase(String callerTag) {
		mLogTag = PluginServiceBase.class.getSimpleName() + " by " + callerTag;
	}

	/**
	 * Hashes the certificate of every installed package. Packages whose hash matches one of the
	 * two fixed values, or the hash of this service's own package, are added with that hash. All
	 * others are left out.
	 */
	protected static void buildWhitelists(Context context) {
		sWhitelists = new PkgCertWhitelists();

		// インストールされている全パッケージのうち、以下の2つの証明書ハッシュ値のいずれか、
		// またはDevCtlServiceと同じ証明書を持つものをホワイトリストに登録する。

		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> appInfos = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		String myCert = PkgCert.hash(context, "com.zennolor.avc.smartpayment.devctlservice");
		for (ApplicationInfo appInfo : appInfos) {
			String cert = PkgCert.hash(context, appInfo.packageName);
			if ("C8A2E9BCCF597C2FB6DC66BEE293FC13F2FC47EC77BC6B2B0D52C11F51192AB8".equals(cert)) {
				sWhitelists.add(appInfo.packageName, "C8A2E9BCCF597C2FB6DC66BEE293FC13F2FC47EC77BC6B2B0D52C11F51192AB8");
				continue;
			}
			if ("B01200E73CA68E21609FD20FBD54617944BA8B10AC271F190BE17B8427330AC9".equals(cert)) {
				sWhitelists.add(appInfo.packageName, "B01200E73CA68E21609FD20FBD54617944BA8B10AC271F190BE17B8427330AC9");
				continue;
			}
			// DevCtlServiceの証明書
			if (myCert.equals(cert)) {
				sWhitelists.add(appInfo.packageName, myCert);
			}
		}
	}

	/**
	 * 接続元パートナーの確認。接続元プロセスのパッケージがホワイトリストにある場合のみ許可する。
	 */
	protected synchronized boolean checkPartner(int pid) {
		// The whitelist is static, so it is built once per process and shared by every subclass.
		// Packages installed after that are not in it.
		if (sWhitelists == null) {
			buildWhitelists(this);
		}
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Only the entry whose pid matches is examined. If no running process has that
				// pid, the result is false.
				if (process.pid != pid) {
					continue;
				}
				for (String pkgname : process.pkgList) {
					// One whitelisted package among those sharing the process is enough to accept
					// the caller.
					if (sWhitelists.test(this, pkgname)) {
						Log.v(mLogTag, "checkPartner return true.  pid=" + pid + " package=" + pkgname);
						return true;
					}
				}
			}
		}
		Log.w(mLogTag, "checkPartner return false.  pid=" + pid);
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LoggingManager.getInstance().init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(mLogTag, "onStartCommand");
		// If the system kills the service, it is restarted and the last intent is delivered again.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoggingManager.getInstance().term(this);

		// Releases the controller held by the shared DeviceManager, so it is gone for every other
		// user of that singleton too.
		this.mDeviceManager.destroyDeviceController();
	}
}
