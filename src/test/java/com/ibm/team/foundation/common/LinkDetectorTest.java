/*
 * Tests LinkDetector with its TextLinkDetector contributions. The tests cover URIs found in plain
 * text, the choice between overlapping matches, a detector that throws being dropped, createURI's
 * one-URI rule, listener, base URI and dispose handling, and offsets counted in the XML text of
 * rich text. PatternDetector is a regex stub whose links point to "urn:" plus the matched text. It
 * counts its cleanup calls, so the tests can see when LinkDetector disposes a contribution.
 */
package com.ibm.team.foundation.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.team.foundation.common.text.XMLString;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class LinkDetectorTest {

	/** Finds each match of a pattern as a link to "urn:" and the matched text. */
	static class PatternDetector extends TextLinkDetector {
		private final Pattern fPattern;
		int cleanups;

		PatternDetector(String regex) {
			fPattern = regex == null ? null : Pattern.compile(regex);
		}

		protected Pattern getPattern() {
			return fPattern;
		}

		public DetectedTextLink createDetectedLink(final Matcher matcher) {
			final String text = matcher.group();
			return new DetectedTextLink(matcher.start(), text.length()) {
				public List createURIs() {
					return Arrays.asList(URI.create("urn:" + text));
				}
			};
		}

		public void cleanup() {
			cleanups++;
		}
	}

	private static LinkDetector detector(TextLinkDetector... detectors) {
		LinkDetector detector = new LinkDetector();
		for (TextLinkDetector each : detectors)
			detector.addTextLinkDetector(each);
		return detector;
	}

	private static void assertLink(DetectedTextLink link, int offset, int length, String uri) {
		assertEquals(offset, link.getOffset());
		assertEquals(length, link.getLength());
		assertEquals(uri, String.valueOf(link.createURI()));
	}

	@Test
	public void findsURIsInPlainText() {
		List<DetectedTextLink> links = detector(new URILinkDetector()).match("see http://a.example/x?y=1 and www.b.example, or {http://c.example/{z}");
		assertEquals(3, links.size());
		assertLink(links.get(0), 4, 22, "http://a.example/x?y=1");
		assertLink(links.get(1), 31, 13, "http://www.b.example");
		// characters that java.net.URI rejects are percent-encoded
		assertLink(links.get(2), 50, 19, "http://c.example/%7Bz");
		assertTrue(detector(new URILinkDetector()).match("").isEmpty());
	}

	private static String spans(List<DetectedTextLink> links) {
		StringBuilder result = new StringBuilder();
		for (DetectedTextLink link : links)
			result.append('[').append(link.getOffset()).append(',').append(link.getOffset() + link.getLength()).append(')');
		return result.toString();
	}

	@Test
	public void overlappingLinksKeepTheLongestThenTheLeftmost() {
		// "abcd" [0,4) and "cdef" [2,6) are equally long and overlap, so the leftmost wins. "bc"
		// [1,3) lies inside "abcde" [0,5), so the longer wins.
		assertEquals("[0,4)", spans(detector(new PatternDetector("abcd"), new PatternDetector("cdef")).match("abcdef")));
		assertEquals("[0,5)", spans(detector(new PatternDetector("bc"), new PatternDetector("abcde")).match("abcde")));
		// Spans [0,2) and [2,4) only touch, so both are kept, and getLinkIndex numbers them 0 and
		// 1 in text order.
		List<DetectedTextLink> touching = detector(new PatternDetector("ab|cd")).match("abcd");
		assertEquals("[0,2)[2,4)", spans(touching));
		assertEquals(0, touching.get(0).getLinkIndex());
		assertEquals(1, touching.get(1).getLinkIndex());
	}

	@Test
	public void throwingDetectorIsDroppedAndTheOthersStillMatch() {
		// Throws from getPattern during match; the test expects the URI detector still to match,
		// the failing one removed from the list and its cleanup never called.
		PatternDetector failing = new PatternDetector(null) {
			protected Pattern getPattern() {
				throw new IllegalStateException("broken");
			}
		};
		LinkDetector detector = detector(failing, new URILinkDetector());
		assertEquals(1, detector.match("http://a.example").size());
		assertEquals(1, detector.getTextLinkDetectors().size());
		assertTrue(detector.getTextLinkDetectors().get(0) instanceof URILinkDetector);
		assertEquals(0, failing.cleanups);
	}

	@Test
	public void createURIIsNullUnlessThereIsExactlyOne() {
		// Two URIs, so createURI gives null.
		DetectedTextLink link = new DetectedTextLink(0, 1) {
			public List createURIs() {
				return Arrays.asList(URI.create("urn:a"), URI.create("urn:b"));
			}
		};
		assertNull(link.createURI());
		DetectedTextLink one = new DetectedTextLink(0, 1) {
			public List createURIs() {
				return Arrays.asList(URI.create("urn:a"));
			}
		};
		// Same offset and length as link, yet the test expects the two not to be equal.
		assertFalse(one.equals(link));
	}

	@Test
	public void listenersContextAndDispose() {
		// An array, so the anonymous listener can change the count.
		final int[] changes = { 0 };
		LinkDetector.ILinkDetectorListener listener = new LinkDetector.ILinkDetectorListener() {
			public void linkDetectorChanged() {
				changes[0]++;
			}
		};
		PatternDetector contribution = new PatternDetector("x");
		LinkDetector detector = detector(contribution);
		detector.addListener(listener);
		// A change in a contribution reaches the LinkDetector's listeners, and after
		// removeListener it no longer does.
		contribution.linkDetectorChanged();
		assertEquals(1, changes[0]);
		detector.removeListener(listener);
		contribution.linkDetectorChanged();
		assertEquals(1, changes[0]);

		URI base = URI.create("http://base.example/");
		// setBaseURI passes the URI on to the contributions. Once a context provider is set, its
		// base URI is the one they get, and the URI passed to setBaseURI is not.
		detector.setBaseURI(base);
		assertEquals(base, contribution.getBaseURI());
		final URI other = URI.create("http://other.example/");
		detector.setContext(new ILinkDetectorContextProvider() {
			public URI getBaseURI() {
				return other;
			}
		});
		detector.setBaseURI(base);
		assertEquals(other, contribution.getBaseURI());

		// Removing calls cleanup once. dispose calls it again for the re-added detector, then
		// leaves no detectors, so match finds nothing.
		detector.removeTextLinkDetector(contribution);
		assertEquals(1, contribution.cleanups);
		detector.addTextLinkDetector(contribution);
		detector.dispose();
		assertEquals(2, contribution.cleanups);
		assertTrue(detector.getTextLinkDetectors().isEmpty());
		assertTrue(detector.match("x").isEmpty());
	}

	private static List<DetectedTextLink> matchXML(String xml) {
		return detector(new URILinkDetector()).match(XMLString.createFromXMLText(xml));
	}

	@Test
	public void linksInRichTextHaveXMLOffsets() {
		// "<b>hi</b> " is 10 characters, so the offset is in the XML text, not in the shown text.
		assertLink(matchXML("<b>hi</b> www.example.com").get(0), 10, 15, "http://www.example.com");
		// "x &amp; " is 8 characters, and the link spans the raw 30 characters, "&amp;" included,
		// while its URI has a plain "&".
		assertLink(matchXML("x &amp; http://e.example/q?a=1&amp;b=2 end").get(0), 8, 30, "http://e.example/q?a=1&b=2");
		// a collapsed run of white space counts each of its characters
		assertLink(matchXML("a  www.example.com").get(0), 3, 15, "http://www.example.com");
		// "a \n\t " is 5 characters, so each white space character counts.
		assertLink(matchXML("a \n\t www.example.com").get(0), 5, 15, "http://www.example.com");
	}

	@Test
	public void linksInsideAnchorsAreStructured() {
		// The opening tag is 27 characters; "</a> and " adds 4 + 5 after the first link ends at
		// 43, giving 52.
		List<DetectedTextLink> links = matchXML("<a href=\"http://z.example\">http://z.example</a> and http://y.example");
		assertEquals(2, links.size());
		assertLink(links.get(0), 27, 16, "http://z.example");
		assertTrue(links.get(0).isInStructuredLink());
		assertLink(links.get(1), 52, 16, "http://y.example");
		assertFalse(links.get(1).isInStructuredLink());
	}
}
