/*
 * Tests XMLConverter. parseHTML feeds a rich-text XMLString to an HTMLHandler as text, style and
 * reference events, and HTMLOutputHandler writes those events back as normalised HTML: hex
 * colours, one span per colour property and lower-case tags. getHTML2TextReader streams plain-text
 * lines from HTML, and sanitize drops script tags and anchors with javascript or data schemes
 * while keeping their text. render is the round trip from XML text through HTMLOutputHandler and
 * back.
 */
package com.ibm.team.foundation.common.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class XMLConverterTest {

	private static String render(String xml) {
		HTMLOutputHandler handler = new HTMLOutputHandler();
		XMLConverter.parseHTML(XMLString.createFromXMLText(xml), handler);
		return handler.getHTML().getXMLText();
	}

	@Test
	public void parseHTMLRerendersStylesAndReferences() {
		// rgb(255, 0, 10) becomes #ff000a, and each style ends with a semicolon.
		assertEquals("a<b>bold <i>both</i></b> <span style=\"color: #ff000a;\">red</span>",
				render("a<b>bold <i>both</i></b> <span style=\"color: rgb(255, 0, 10)\">red</span>"));
		// Colour and background-color in one style become two nested spans, with the colour
		// outside. The background is written as "background", hex digits are lower-cased, A HREF
		// becomes a href, and &amp; in the URL stays escaped.
		assertEquals("<span style=\"color: #102030;\"><span style=\"background: #a0b0c0;\">x</span></span> <a href=\"http://a.example/?a=1&amp;b\">y</a>",
				render("<span style=\"color: #102030; background-color: #A0B0C0\">x</span> <A HREF=\"http://a.example/?a=1&amp;b\">y</A>"));
		// nested bold opens once, and open styles are closed at the end
		assertEquals("<b>ab</b>", render("<b><strong>a</strong>b"));
		// a style closes only the spans that it opened
		assertEquals("<b>b <span style=\"color: #ff0000;\">r</span></b>", render("<b>b <span style=\"color: #ff0000\">r</span></b>"));
		// closing an inner span keeps the outer span's colour for the text after it
		assertEquals("<span style=\"color: #ff0000;\">a</span><span style=\"color: #ff0000;\"><span style=\"background: #00ff00;\">b</span></span><span style=\"color: #ff0000;\">c</span>",
				render("<span style=\"color: #ff0000\">a<span style=\"background-color: #00ff00\">b</span>c</span>"));
	}

	@Test
	public void handlerReceivesEvents() {
		final StringBuilder events = new StringBuilder();
		// Records each event in a compact form; only the foreground and font style of beginStyle
		// are kept.
		HTMLHandler handler = new HTMLHandler() {
			public void text(CharSequence text) {
				events.append("text(").append(text).append(')');
			}

			public void beginStyle(int[] foreground, int[] background, int fontStyle) {
				events.append("style(").append(Arrays.toString(foreground)).append(',').append(fontStyle).append(')');
			}

			public void endStyle() {
				events.append("end");
			}

			public void beginReference(CharSequence reference) {
				events.append("ref(").append(reference).append(')');
			}
		};
		XMLConverter.parseHTML(XMLString.createFromXMLText("<i>a</i><span style=\"color: #ff8000\">b</span><a href=\"u\">c</a>"), handler);
		// <i> gives font style 2 with a null foreground, and the span gives [255, 128, 0] with
		// style 0. The anchor yields ref(u) before its text, and no end follows it.
		assertEquals("style(null,2)text(a)endstyle([255, 128, 0],0)text(b)endref(u)text(c)", events.toString());

		final String[] font = new String[2];
		// This handler overrides only the five-argument beginStyle, which also receives the font
		// family and size.
		XMLConverter.parseHTML(XMLString.createFromXMLText("<span style=\"font-family: Serif; font-size: 12pt\">x</span>"), new HTMLHandler() {
			public void beginStyle(int[] foreground, int[] background, int fontStyle, String fontFamily, String fontSize) {
				font[0] = fontFamily;
				font[1] = fontSize;
			}
		});
		// The family is lower-cased ("Serif" to "serif"); the size is passed as written.
		assertEquals("[serif, 12pt]", Arrays.toString(font));
	}

	@Test
	public void readerGivesPlainTextLines() throws Exception {
		// The paragraph end and the <br/> give a single break between the two lines, and &lt;/&gt;
		// are decoded.
		BufferedReader reader = new BufferedReader(XMLConverter.getHTML2TextReader(
				new StringReader("<p>One &lt;two&gt;</p><br/>three"), new PlainTextHandler()));
		assertEquals("One <two>", reader.readLine());
		assertEquals("three", reader.readLine());
		assertNull(reader.readLine());
		reader.close();
	}

	@Test
	public void sanitizeDropsScriptAnchorsAndUnknownTags() {
		// The javascript anchor is removed but its text "bad" stays; the http anchor is kept.
		assertEquals("<b>x</b> bad <a href=\"http://ok.example\">ok</a>", XMLConverter.sanitize(XMLString.createFromXMLText(
				"<b>x</b> <a href=\"javascript:alert(1)\">bad</a> <a href=\"http://ok.example\">ok</a>")).getXMLText());
		// The scheme is still caught with a leading space, a tab inside it and mixed case; the
		// upper-case DATA: scheme is caught too.
		assertEquals("abc", XMLConverter.sanitize(XMLString.createFromXMLText(
				"<script>a</script><a href=\" Java\tScript:x\">b</a><a href=\"DATA:text/html,x\">c</a>")).getXMLText());
		// upper-case schemes are caught whatever the default locale
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			assertEquals("b", XMLConverter.sanitize(XMLString.createFromXMLText("<a href=\"JAVASCRIPT:x\">b</a>")).getXMLText());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
