/*
 * Stand-in for the jssec PkgCert helper, which no registry serves: written from the library's
 * callers, with only the members they call.
 */
package org.jssec.android.shared;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PkgCert {

	private PkgCert() {
	}

	/**
	 * SHA-256 of the installed package's signing certificate, as 64 upper-case hex digits; null
	 * when the package is not installed or has no signature.
	 */
	public static String hash(Context context, String pkgname) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
			// With several signatures this stub hashes the first one, whereas jssec's PkgCert
			// returns null unless there is exactly one.
			if (info.signatures == null || info.signatures.length == 0) {
				return null;
			}
			Signature signature = info.signatures[0];
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			return null;
		}
	}
}
