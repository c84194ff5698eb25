package com.ibm.team.foundation.common.textdifferencer;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Creates a diff between two texts.
 */
public class TextDifferencer {

	/**
	 * Creates a diff using the default format.
	 * 
	 * @param monitor
	 *            IProgressMonitor to be used for computing progress
	 * @see com.ibm.team.foundation.common.textdifferencer.TextDifferencer.DefaultFormat
	 */
	public static String diff(String oldText, String newText,
			IProgressMonitor monitor) {
		// The default format wraps deletions in <del></del> and insertions in <ins></ins>, and
		// passes unchanged text through as is.
		return diff(oldText, newText, new DefaultFormat(), monitor);
	}

	/**
	 * Creates a diff formatted by the given format.
	 * 
	 * @param format
	 *            Interface to format the diff
	 * @param monitor
	 *            IProgressMonitor to be used for computing progress
	 * @return returns a formatted diff
	 */
	public static String diff(String oldText, String newText,
			IDiffFormat format, IProgressMonitor monitor) {
		StringBuilder result = new StringBuilder();
		TokenComparator left = new TokenComparator(oldText);
		TokenComparator right = new TokenComparator(newText);
		RangeDifference[] ranges = RangeComparatorLCS.findRanges(monitor, left,
				right);

		for (int i = 0; i < ranges.length; i++) {
			RangeDifference rangeDifference = ranges[i];
			// Only NOCHANGE and CHANGE ranges produce output; a range of any other kind is skipped
			// and adds nothing to the result.
			switch (rangeDifference.kind()) {
			case RangeDifference.NOCHANGE:
				result.append(format.unchanged(left.getText(
						rangeDifference.leftStart(),
						rangeDifference.leftLength())));
				break;
			case RangeDifference.CHANGE:
				// A changed range always emits the removed left text first, then the inserted
				// right text.
				result.append(format.deleted(left.getText(
						rangeDifference.leftStart(),
						rangeDifference.leftLength())));
				result.append(format.inserted(right.getText(
						rangeDifference.rightStart(),
						rangeDifference.rightLength())));
				break;
			}
		}
		return result.toString();
	}

	/**
	 * Default format of the diff Uses the following tags to show the diff:
	 * <ins> </ins> and <del> </del>
	 */
	public static class DefaultFormat implements IDiffFormat {

		@Override
		public String unchanged(String text) {
			return text(text, false);

		}

		@Override
		public String inserted(String text) {
			return new StringBuilder("<ins>").append(text(text, true))
					.append("</ins>").toString();
		}

		@Override
		public String deleted(String text) {
			return new StringBuilder("<del>").append(text(text, true))
					.append("</del>").toString();
		}

		/**
		 * Hook for subclasses; changed is true for text about to be wrapped in ins or del tags.
		 * The default returns the text as is, without escaping.
		 */
		protected String text(String text, boolean changed) {
			return text;
		}
	}

}
