/*
 * Tests TextLinkDetectorManager against the shared registry from TestRegistry. The plug-in's own
 * contribution finds links in rich text. A detector class that cannot be loaded is logged and
 * skipped. Server-sensitive detectors are told whether they run on a server, and each call builds
 * new detector instances.
 */
package com.ibm.team.foundation.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.team.foundation.common.TextLinkDetectorManager.IServerSensitiveLinkDetector;
import com.ibm.team.foundation.common.text.XMLString;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

public class TextLinkDetectorManagerTest {

	public static class ServerSensitiveDetector extends TextLinkDetector implements IServerSensitiveLinkDetector {
		/**
		 * A Boolean, so null shows that setIsServer was never called.
		 */
		Boolean isServer;

		public void setIsServer(boolean isServer) {
			this.isServer = isServer;
		}

		protected Pattern getPattern() {
			return null;
		}

		public DetectedTextLink createDetectedLink(Matcher matcher) {
			return null;
		}
	}

	@After
	public void tearDown() throws Exception {
		// Removes only this test's contributor, so later tests see the plug-in's contributions
		// alone.
		TestRegistry.remove("test.detectors");
	}

	private static ServerSensitiveDetector serverSensitive(LinkDetector detector) {
		for (TextLinkDetector each : detector.getTextLinkDetectors())
			if (each instanceof ServerSensitiveDetector)
				return (ServerSensitiveDetector) each;
		throw new AssertionError("no server-sensitive detector was made");
	}

	@Test
	public void registeredDetectorFindsLinks() throws Exception {
		// Starts the registry with the plug-in's plugin.xml before the manager is asked.
		TestRegistry.get();
		LinkDetector detector = TextLinkDetectorManager.getDefault().createLinkDetector();
		List<DetectedTextLink> links = detector.match(XMLString.createFromXMLText("<p>see <b>http://a.example/x</b></p>"));
		assertEquals(1, links.size());
		// "<p>see <b>" is 3 + 4 + 3 = 10 characters, so the offset counts the markup.
		assertEquals(10, links.get(0).getOffset());
		assertEquals("http://a.example/x", links.get(0).createURI().toString());
	}

	@Test
	public void failedClassIsLoggedAndTheOthersAreMade() throws Exception {
		TestRegistry.contribute("test.detectors", "<extension point=\"com.ibm.team.foundation.common.textLinkDetectors\">"
				+ "<textLinkDetector class=\"test.detectors.Missing\" name=\"Missing\"/>"
				+ "<textLinkDetector class=\"" + ServerSensitiveDetector.class.getName() + "\" name=\"Sensitive\"/>"
				+ "</extension>");
		try (TestRegistry.LogCapture log = new TestRegistry.LogCapture("com.ibm.team.foundation.common")) {
			// With true, the sensitive detector gets isServer TRUE, and the no-argument call below
			// gives FALSE.
			LinkDetector detector = TextLinkDetectorManager.getDefault().createLinkDetector(true);
			assertEquals(1, log.records.size());
			assertEquals("Unable to create the text link detector Missing", log.records.get(0).getMessage());
			// The missing class is dropped after one log record, and the test expects two
			// detectors left.
			assertEquals(2, detector.getTextLinkDetectors().size());
			assertEquals(Boolean.TRUE, serverSensitive(detector).isServer);
		}
		assertEquals(Boolean.FALSE, serverSensitive(TextLinkDetectorManager.getDefault().createLinkDetector()).isServer);
	}

	@Test
	public void eachCallMakesNewDetectors() throws Exception {
		TestRegistry.get();
		// The first detector of two separate calls: the same class, but not the same instance.
		TextLinkDetector first = TextLinkDetectorManager.getDefault().createLinkDetector().getTextLinkDetectors().get(0);
		TextLinkDetector second = TextLinkDetectorManager.getDefault().createLinkDetector().getTextLinkDetectors().get(0);
		assertTrue(first instanceof URILinkDetector);
		assertTrue(first != second);
	}
}
