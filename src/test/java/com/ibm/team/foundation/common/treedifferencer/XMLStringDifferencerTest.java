/*
 * Tests XMLStringDifferencer, which compares two XMLStrings as trees and rebuilds the new markup.
 * Unchanged elements are rewritten from their tag and attributes, which is why "<b >" gains a
 * space and "<br/>" becomes "<br />". Changed text inside a kept element goes through the text
 * differencer, and added, removed or attribute-changed elements are wrapped whole in <ins> or
 * <del> in their original form.
 */
package com.ibm.team.foundation.common.treedifferencer;

import static org.junit.Assert.assertEquals;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.foundation.common.textdifferencer.TextDifferencer;

import org.junit.Test;

public class XMLStringDifferencerTest {

	private static String diff(String a, String b) {
		return new XMLStringDifferencer().diff(XMLString.createFromXMLText(a), XMLString.createFromXMLText(b)).getXMLText();
	}

	@Test
	public void unchangedMarkupIsRebuilt() {
		String xml = "<p class=\"a\">Hello <b>world</b></p><br/><p></p>";
		assertEquals("<p class=\"a\">Hello <b >world</b></p><br /><p ></p>", diff(xml, xml));
		// a '>' inside an attribute value does not end the tag
		assertEquals("<a title=\"x > y\">t</a>", diff("<a title=\"x > y\">t</a>", "<a title=\"x > y\">t</a>"));
	}

	@Test
	public void changedTextIsDiffed() {
		assertEquals("<p >hello <del>world</del><ins>there</ins></p>", diff("<p>hello world</p>", "<p>hello there</p>"));
	}

	@Test
	public void addedAndRemovedElements() {
		assertEquals("<p >a</p><ins><p>b</p></ins>", diff("<p>a</p>", "<p>a</p><p>b</p>"));
		assertEquals("<p >a</p><del><p>b</p></del>", diff("<p>a</p><p>b</p>", "<p>a</p>"));
		assertEquals("<del><p>a</p></del><p >b</p>", diff("<p>a</p><p>b</p>", "<p>b</p>"));
	}

	@Test
	public void changedAttributesReplaceTheElement() {
		// A changed attribute replaces the whole element instead of diffing its text.
		assertEquals("<del><p class=\"x\">a</p></del><ins><p class=\"y\">a</p></ins>", diff("<p class=\"x\">a</p>", "<p class=\"y\">a</p>"));
	}

	@Test
	public void formatIsUsed() {
		// The DefaultFormat subclass's text hook receives each piece with a changed flag. Changed
		// pieces are upper-cased, while the format still adds the del and ins tags around them.
		String result = new XMLStringDifferencer().diff(XMLString.createFromXMLText("<p>a b</p>"), XMLString.createFromXMLText("<p>a c</p>"),
				new TextDifferencer.DefaultFormat() {
					protected String text(String text, boolean changed) {
						return changed ? text.toUpperCase() : text;
					}
				}).getXMLText();
		assertEquals("<p >a <del>B</del><ins>C</ins></p>", result);
	}
}
