/*
 * Tests XMLString in both directions. createFromPlainText escapes markup characters, line breaks
 * and runs of spaces, and concat and equals work on the literal XML text. getPlainText renders
 * paragraphs, lists, tables, images and entities as plain text with newlines and tabs, collapsing
 * white space outside <pre>.
 */
package com.ibm.team.foundation.common.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class XMLStringTest {

	@Test
	public void plainTextIsEscaped() {
		// \r\n and a lone \r each become <br/>. Three spaces become two &nbsp; and a space, the
		// tab becomes &#09;, and ^ and ~ become named entities.
		assertEquals("a &lt; b &amp; &quot;c&quot;<br/>&nbsp;&nbsp; d&#09;&circ;&tilde;<br/><br/>e",
				XMLString.createFromPlainText("a < b & \"c\"\r\n   d\t^~\r\re").getXMLText());
		// A null argument gives the text "null".
		assertEquals("null", XMLString.createFromPlainText(null).getXMLText());
	}

	@Test
	public void concatAndEquality() {
		XMLString joined = XMLString.createFromXMLText("<b>a</b>").concat(XMLString.createFromPlainText("<c>"));
		assertEquals("<b>a</b>&lt;c&gt;", joined.getXMLText());
		assertEquals(XMLString.createFromXMLText("<b>a</b>&lt;c&gt;"), joined);
		assertEquals(XMLString.createFromXMLText("<b>a</b>&lt;c&gt;").hashCode(), joined.hashCode());
		// Equality compares the text, not what it decodes to, so &lt; and &#60; differ.
		assertFalse(XMLString.createFromXMLText("&lt;").equals(XMLString.createFromXMLText("&#60;")));
	}

	private static String plain(String xml) {
		return XMLString.createFromXMLText(xml).getPlainText();
	}

	@Test
	public void richTextToPlainText() {
		assertEquals("Hello world\nSecond & line", plain("<p>Hello <b>world</b></p><p>Second &amp; line</p>"));
		assertEquals("\n\t-one\n\t-two", plain("<ul><li>one</li><li>two</li></ul>"));
		assertEquals("\nT\n\th\ta\nend", plain("<table><caption>T</caption><tr><th>h</th><td>a</td></tr></table>end"));
		// An image with alt text shows that text on its own line; one without alt gives just a
		// line break.
		assertEquals("x\npic\ny\nz", plain("x<img alt=\"pic\" src=\"a.gif\"/>y<img src=\"b.gif\"/>z"));
		assertEquals("a\nb\nc\nterm\n\tdef\n", plain("a<br/>b<hr/>c<dl><dt>term</dt><dd>def</dd></dl>"));
	}

	@Test
	public void whiteSpaceCollapsesOutsidePre() {
		assertEquals("a  b\ncd e", plain("<pre>a  b\n<b>c</b></pre>d \n e"));
	}

	@Test
	public void entitiesAndUnknownTags() {
		// The unknown &foo; and the &lt with no semicolon stay as written, &nbsp; becomes a plain
		// space, and &para; becomes the pilcrow.
		assertEquals("AB&foo &lt  \u00B6", plain("&#65;&#x42;&foo; &lt &nbsp;&para;"));
		assertEquals("\nd\nxu", plain("<div>d</div></p>x<unknown>u</unknown>"));
		// a '<' that does not open a tag stays text
		assertEquals("a < b c", plain("a < b <i>c</i>"));
	}
}
