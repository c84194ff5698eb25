package com.ibm.team.foundation.common.textdifferencer;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text into tokens, each a run of letters or digits, a run of white space, or any other
 * single character. The ranges compared are those tokens.
 */
class TokenComparator implements IRangeComparator {

	private final String fText;
	/** The start of each token in fText, followed by the end of the text. */
	private final List<Integer> fStarts = new ArrayList<Integer>();

	TokenComparator(String text) {
		fText = text;
		int i = 0;
		while (i < text.length()) {
			fStarts.add(i);
			int kind = kind(text.charAt(i++));
			if (kind != 0) {
				while (i < text.length() && kind(text.charAt(i)) == kind)
					i++;
			}
		}
		fStarts.add(text.length());
	}

	/** 1 for letters or digits, 2 for white space, 0 for any other character. */
	private static int kind(char c) {
		if (Character.isLetterOrDigit(c))
			return 1;
		return Character.isWhitespace(c) ? 2 : 0;
	}

	/**
	 * Returns the text of the given tokens.
	 * 
	 * @param start the first token
	 * @param length the number of tokens
	 * @return their text, empty for no tokens
	 */
	String getText(int start, int length) {
		if (length == 0)
			return ""; //$NON-NLS-1$
		return fText.substring(getRangeStart(start), getRangeStart(start + length));
	}

	public int getRangeCount() {
		return fStarts.size() - 1;
	}

	public boolean rangesEqual(int thisIndex, IRangeComparator other, int otherIndex) {
		TokenComparator that = (TokenComparator) other;
		int length = getRangeLength(thisIndex);
		return length == that.getRangeLength(otherIndex)
				&& fText.regionMatches(getRangeStart(thisIndex), that.fText, that.getRangeStart(otherIndex), length);
	}

	public int getRangeStart(int ixA) {
		return fStarts.get(ixA);
	}

	public int getRangeLength(int ixA) {
		return fStarts.get(ixA + 1) - fStarts.get(ixA);
	}
}
