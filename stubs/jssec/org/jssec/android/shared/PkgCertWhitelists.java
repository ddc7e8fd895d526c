/*
 * Stand-in for the jssec PkgCertWhitelists helper, which no registry serves: written from the
 * library's callers, with only the members they call.
 */
package org.jssec.android.shared;

import java.util.HashMap;
import java.util.Map;

public class PkgCertWhitelists {

	private final Map<String, String> mWhitelists = new HashMap<String, String>();

	/** Keeps the package name with its certificate hash. */
	public void add(String pkgname, String sha256) {
		mWhitelists.put(pkgname, sha256);
	}
}
