package com.ibm.team.foundation.common.text;

import java.util.Stack;

/**
 * Class for capturing HTML output.
 */
public class HTMLOutputHandler extends HTMLHandler {

	private interface IInternalRule {
		/**
		 * Evaluate the rule at the current scanner
		 * position and return a replacement string if
		 * necessary.  Return null if no replacement
		 * is to be made.
		 *
		 */
		public String evaluate(InternalScanner scanner);
	}

	private static class InternalScanner {

		private final static int EOF= -1;

		/**
		 * Order matters: the first rule giving a non-null replacement wins. A rule that declines
		 * must leave fOffset where it found it.
		 */
		private IInternalRule[] fRules = {
				new LineDelimiterRule(),
				new SpaceRule(),
				new EntityRule()
		};

		private CharSequence fText;
		private int fOffset;

		/**
		 * Get next character
		 */
		public int read() {
			try {
				if (fOffset >= fText.length())
					return EOF;
				return fText.charAt(fOffset);
			} finally {
				// The offset advances even when EOF is returned. Each rule that returns null must
				// unread every read, including one past the end, or the offset drifts.
				fOffset++;
			}
		}

		/**
		 * Push back one character
		 */
		public void unread() {
			--fOffset;
		}

		/**
		 * Returns the given text with HTML special characters,
		 * line breaks and repeated spaces escaped
		 */
		public String escape(CharSequence text) {
			fOffset = 0;
			fText = text;

			StringBuffer buffer = new StringBuffer();
			// A matching rule consumes its own characters. Otherwise one raw character is copied,
			// and the loop ends only when read returns EOF.
			while (true) {
				String replacement = replacement();
				if (replacement != null)
					buffer.append(replacement);
				else {
					int c = read();
					if (c == EOF)
						break;
					buffer.append((char)c);
				}
			}
			return buffer.toString();
		}

		/**
		 * Returns the replacement of the first rule that
		 * matches at the current position, otherwise
		 * null.
		 *
		 */
		private String replacement() {
			for (int i= 0; i < fRules.length; i++) {
				String replacement = fRules[i].evaluate(this);
				if (replacement != null)
					return replacement;
			}
			return null;
		}

		public int getOffset() {
			return fOffset;
		}
	}

	/** Rule for evaluation of line breaks. */
	private static class LineDelimiterRule implements IInternalRule {

		private static final String BREAK_TAG = "<br/>"; //$NON-NLS-1$

		public String evaluate(InternalScanner scanner) {
			int c= scanner.read();
			if (c == '\n')
				return BREAK_TAG;

			// "\r\n" and a lone "\r" each give one break, so "\r\r" gives two.
			if (c == '\r') {
				c= scanner.read();
				if (c != '\n')
					scanner.unread();
				return BREAK_TAG;
			}

			scanner.unread();
			return null;
		}
	}

	/** Rule for evaluation of whitespace */
	private static class SpaceRule implements IInternalRule {

		// Non-breaking space, §160;
		private static final String NBSP_ENTITY = "&nbsp;"; //$NON-NLS-1$

		public String evaluate(InternalScanner scanner) {

			int c= scanner.read();

			// Only the first space of each pair becomes &nbsp;, and the next space is peeked and
			// then handed back. For example, "   " becomes "&nbsp;&nbsp; ", because the last space
			// of a run stays plain.
			if (c == ' ') {
				c= scanner.read();
				scanner.unread();

				if (c == ' ')
					return NBSP_ENTITY;
			}

			scanner.unread();
			return null;
		}
	}

	/** Rule for evaluation of reserved HTML characters */
	private static class EntityRule implements IInternalRule {

		private static final String CHARS = "<>&^~\"\t"; //$NON-NLS-1$

		private static final String ENTITIES[] = {
				"&lt;", // <  §60; //$NON-NLS-1$
				"&gt;", // > §62; //$NON-NLS-1$
				"&amp;", // & §38; //$NON-NLS-1$
				"&circ;", // circumflex §94; //$NON-NLS-1$
				"&tilde;", // small tilde §126; //$NON-NLS-1$
				"&quot;", // " §34; //$NON-NLS-1$
				"&#09;", // tab §9; //$NON-NLS-1$
		};

		public String evaluate(InternalScanner scanner) {
			int c= scanner.read();
			// At EOF, c is -1 and indexOf finds nothing. CHARS and ENTITIES must stay aligned by
			// index.
			int index= CHARS.indexOf(c);

			if (index > -1)
				return ENTITIES[index];

			scanner.unread();
			return null;
		}
	}

	/**
	 * escape resets the offset and text on each call, so one scanner serves every text call.
	 */
	InternalScanner fScanner= new InternalScanner();
	protected StringBuffer fBuffer;
	private Stack<Integer> fStyles= new Stack<Integer>();
	/** The colors of each open style, so that endStyle closes the spans that its beginStyle opened. */
	private Stack<int[][]> fColors= new Stack<int[][]>();

	private static final String BOLD_TAG= "<b>"; //$NON-NLS-1$
	private static final String BOLD_END_TAG= "</b>"; //$NON-NLS-1$

	private static final String ITALIC_TAG= "<i>"; //$NON-NLS-1$
	private static final String ITALIC_END_TAG= "</i>"; //$NON-NLS-1$

	private static final String FOREGROUND_TAG= "<span style=\"color: #{1};\">"; //$NON-NLS-1$
	private static final String BACKGROUND_TAG= "<span style=\"background: #{1};\">"; //$NON-NLS-1$
	private static final String COLOR_END_TAG= "</span>"; //$NON-NLS-1$

	private static final String REFERENCE_TAG_LEFT= "<a href=\""; //$NON-NLS-1$
	private static final String REFERENCE_TAG_RIGHT= "\">"; //$NON-NLS-1$
	private static final String REFERENCE_END_TAG= "</a>"; //$NON-NLS-1$

	public void beginDocument() {
		// Must run before text or beginStyle, since fBuffer starts null.
		fBuffer= new StringBuffer();
		fStyles= new Stack<Integer>();
		fColors= new Stack<int[][]>();
	}

	public void endDocument() {
		// Closes every style still open so the tags balance.
		while (!fStyles.isEmpty())
			endStyle();
	}

	public void text(CharSequence text) {
		fBuffer.append(fScanner.escape(text));
	}

	public void beginStyle(int foreground[], int background[], int fontStyle) {
		beginStyle(foreground, background, fontStyle, null, null);
	}

	public void beginStyle(int foreground[], int background[], int fontStyle, String fontFamily, String fontSize) {
		fStyles.push(fontStyle);
		fColors.push(new int[][] { foreground, background });
		// Style bits other than BOLD and ITALIC are ignored.
		if ((fontStyle & BOLD) != 0) {
			fBuffer.append(BOLD_TAG);
		}
		if ((fontStyle & ITALIC) != 0) {
			fBuffer.append(ITALIC_TAG);
		}
		if (foreground != null)
			fBuffer.append(FOREGROUND_TAG.replace("{1}", RGBToString(foreground))); //$NON-NLS-1$
		if (background != null)
			fBuffer.append(BACKGROUND_TAG.replace("{1}", RGBToString(background))); //$NON-NLS-1$
	}

	public void endStyle() {
		// Tags close in reverse of the order beginStyle opened them, so the output nests: spans
		// first, then italic, then bold.
		int fontStyle= fStyles.pop();
		int[][] colors= fColors.pop();
		if (colors[1] != null)
			fBuffer.append(COLOR_END_TAG);
		if (colors[0] != null)
			fBuffer.append(COLOR_END_TAG);
		if ((fontStyle & ITALIC) != 0)
			fBuffer.append(ITALIC_END_TAG);
		if ((fontStyle & BOLD) != 0)
			fBuffer.append(BOLD_END_TAG);
	}

	public void beginReference(CharSequence reference) {
		fBuffer.append(REFERENCE_TAG_LEFT).append(encode(reference.toString())).append(REFERENCE_TAG_RIGHT);
	}

	public void endReference() {
		fBuffer.append(REFERENCE_END_TAG);
	}

	private String encode(String reference) {
		return XMLString.createFromPlainText(reference).getXMLText();
	}

	private String RGBToString(int[] rgb) {
		// rgb needs at least three components in 0..255. For example, {255, 0, 16} gives "ff0010".
		// A negative component gives eight hex digits, so toHexString throws.
		return new StringBuilder().append(toHexString(rgb[0], 2)).append(toHexString(rgb[1], 2)).append(toHexString(rgb[2], 2)).toString();
	}

	private String toHexString(int value, int digits) {
		String s= Integer.toHexString(value);
		if (s.length() > digits)
			throw new IllegalArgumentException();
		while (s.length() < digits)
			s= "0" + s; //$NON-NLS-1$
		return s;
	}

	public XMLString getHTML() {
		return XMLString.createFromXMLText(fBuffer.toString());
	}
}
