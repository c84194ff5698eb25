package com.ibm.team.foundation.common;

import com.ibm.team.foundation.common.example.Example;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * The host's part for the tests: the example's extension registry, started once for the whole run,
 * with contributions that a test adds and removes again.
 */
public class TestRegistry {

	private static IExtensionRegistry fgRegistry;

	public static synchronized IExtensionRegistry get() throws Exception {
		if (fgRegistry == null)
			fgRegistry = Example.startRegistry();
		return fgRegistry;
	}

	/** Adds the extensions, given as the inside of a plugin element, under the contributor's name. */
	public static void contribute(String contributor, String extensions) throws Exception {
		Example.addContribution(get(), contributor, "<plugin>" + extensions + "</plugin>");
	}

	/** Removes every extension of the contributor. */
	public static void remove(String contributor) throws Exception {
		for (IExtension extension : get().getExtensions(contributor))
			get().removeExtension(extension, Example.TOKEN);
	}

	/** Collects the messages logged under the given name while it is open. */
	public static class LogCapture extends Handler implements AutoCloseable {
		public final List<LogRecord> records = new ArrayList<LogRecord>();
		private final Logger fLogger;

		public LogCapture(String name) {
			fLogger = Logger.getLogger(name);
			fLogger.addHandler(this);
		}

		public void publish(LogRecord record) {
			records.add(record);
		}

		public void flush() {
		}

		public void close() {
			fLogger.removeHandler(this);
		}
	}
}
