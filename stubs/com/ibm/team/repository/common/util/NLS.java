/*
 * Stand-in for the repository layer, which is outside code that can't be had here: only the members
 * that this plug-in calls.
 */
package com.ibm.team.repository.common.util;

/**
 * Message binding; hands on to the OSGi NLS.
 */
public class NLS {
	private NLS() {
	}

	public static String bind(String message, Object binding) {
		return org.eclipse.osgi.util.NLS.bind(message, binding);
	}
}
