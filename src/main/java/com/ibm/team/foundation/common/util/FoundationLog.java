package com.ibm.team.foundation.common.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A named log of the foundation plug-ins; hands on to commons-logging.
 */
public class FoundationLog {

	private final Log fLog;

	private FoundationLog(Log log) {
		fLog = log;
	}

	/**
	 * Returns the log of the given name.
	 * 
	 * @param name the name of the log, for example a plug-in id
	 * @return the log
	 */
	public static FoundationLog getLog(String name) {
		return new FoundationLog(LogFactory.getLog(name));
	}

	/**
	 * Logs an error.
	 * 
	 * @param message the message to log
	 * @param x the exception that caused the error
	 */
	public void error(String message, Exception x) {
		fLog.error(message, x);
	}
}
