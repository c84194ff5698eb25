/*
 * Looks up localized strings by key from one resource bundle, loaded once when the class
 * initializes.
 */
package com.ibm.team.foundation.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.ibm.team.foundation.common.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key wrapped in exclamation marks, e.g. "!foo!", instead of
			// an exception.
			return '!' + key + '!';
		}
	}
}
