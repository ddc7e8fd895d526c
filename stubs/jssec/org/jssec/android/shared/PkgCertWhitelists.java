/*
 * Stand-in for the jssec PkgCertWhitelists helper, which no registry serves: written from the
 * library's callers, with only the members they call.
 */
package org.jssec.android.shared;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PkgCertWhitelists {

	private final Map<String, String> mWhitelists = new HashMap<String, String>();

	/** Keeps the package name with its certificate hash. */
	public void add(String pkgname, String sha256) {
		// Stored as given; jssec's add strips spaces, upper-cases the hash and rejects one that is
		// not 64 hex digits.
		mWhitelists.put(pkgname, sha256);
	}

	/** True when the package is kept and its installed certificate still has the kept hash. */
	public boolean test(Context context, String pkgname) {
		String sha256 = mWhitelists.get(pkgname);
		return sha256 != null && sha256.equals(PkgCert.hash(context, pkgname));
	}
}
