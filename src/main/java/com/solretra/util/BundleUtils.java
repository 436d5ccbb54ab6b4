package com.solretra.util;

import android.os.Bundle;

/**
 * Bundle utilities that provide complementary methods to the Bundle class
 *
 */
public class BundleUtils {

	/**
	 * Falls back to defValue when the key is absent or holds null; bundle must not be null.
	 */
	public static String getString(Bundle bundle, String key, String defValue) {
		String retVal = bundle.getString(key);
		if (retVal == null) {
			retVal = defValue;
		}
		return retVal;
	}
	
	
}
