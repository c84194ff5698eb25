/*
 * Tests TextDifferencer.diff, which splits both texts into runs of letters or digits and the
 * separators between them. Removed pieces are marked with <del> and added ones with <ins>, or the
 * pieces go to an IDiffFormat that builds the result. diffGivesBackBothTexts checks losslessness:
 * stripping one side's marks from a diff must give back each input.
 */
package com.ibm.team.foundation.common.textdifferencer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

public class TextDifferencerTest {

	@Test
	public void changedWordsAreMarked() {
		assertEquals("the <del>quick</del><ins>slow</ins> brown fox", TextDifferencer.diff("the quick brown fox", "the slow brown fox", null));
		assertEquals("same text", TextDifferencer.diff("same text", "same text", null));
	}

	private static String strip(String diff, String keep, String drop) {
		// Removes the drop elements with their content, matching non-greedily so each element is
		// removed separately, then removes only the keep tags.
		return diff.replaceAll("<" + drop + ">.*?</" + drop + ">", "").replace("<" + keep + ">", "").replace("</" + keep + ">", "");
	}

	@Test
	public void diffGivesBackBothTexts() {
		String[][] pairs = { { "a c", "a b c" }, { "", "x" }, { "x", "" }, { "one two\nthree four", "one 2\nthree 4" },
				{ "a,b;;c  d", "a;b,,c d" } };
		for (String[] pair : pairs) {
			String diff = TextDifferencer.diff(pair[0], pair[1], new NullProgressMonitor());
			assertEquals(diff, pair[0], strip(diff, "del", "ins"));
			assertEquals(diff, pair[1], strip(diff, "ins", "del"));
		}
		// tokens are whole runs of letters or digits
		assertEquals("<del>abc</del><ins>abd</ins>", TextDifferencer.diff("abc", "abd", null));
	}

	@Test
	public void formatReceivesThePieces() {
		final StringBuilder pieces = new StringBuilder();
		// The returned strings are joined into the result; the inserted piece "new more" includes
		// the space between the two words.
		String result = TextDifferencer.diff("keep old", "keep new more", new IDiffFormat() {
			public String unchanged(String text) {
				pieces.append("=").append(text);
				return text.toUpperCase();
			}

			public String inserted(String text) {
				pieces.append("+").append(text);
				return "[" + text + "]";
			}

			public String deleted(String text) {
				pieces.append("-").append(text);
				return "";
			}
		}, null);
		assertEquals("=keep -old+new more", pieces.toString());
		assertEquals("KEEP [new more]", result);
		// Two empty texts give an empty result.
		assertTrue(TextDifferencer.diff("", "", null).isEmpty());
	}
}
