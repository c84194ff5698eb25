package com.ibm.team.foundation.common.internal;

import com.ibm.team.foundation.common.util.FoundationLog;

/**
 * Defines the ID and utility methods for the Foundation Common plug-in.
 */
public class FoundationCommonPlugin {

	/**
	 * This id is the namespace of the artifact type extension point and the name of the plug-in
	 * log.
	 */
	public final static String PLUGIN_ID = "com.ibm.team.foundation.common"; //$NON-NLS-1$

	public final static int CODE_INTERNAL = 1;

	/**
	 * Log an {@link Exception} from an internal method.
	 * 
	 * @param message
	 *            message to include in the log
	 * @param x
	 *            the exception to log
	 */
	public static void log(String message, Exception x) {
        // The log is looked up again on every call.
        FoundationLog log = FoundationLog.getLog(PLUGIN_ID);
        log.error(message, x);
    }
}
