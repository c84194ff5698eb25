package com.ibm.team.foundation.common.text;

import com.ibm.team.foundation.common.internal.text.HTML2TextReader;
import com.ibm.team.foundation.common.internal.text.SubstitutionTextReader;

import java.util.HashSet;
import java.util.Set;

/**
 * Determines which HTML tags should be substituted and what they
 * should be substituted with.
 */
public abstract class HTMLSubstitutionHandler {

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private final static Set<String> fgTags= new HashSet<String>();
	private final boolean fPreserveWhiteSpace;
	private boolean fInParagraph = false;
	private boolean fIsPreformattedText = false;
	private boolean fConvertRichTextToLowerCase = true;
	/**
	 * Stays -1 until setCurrentIndex is called, so the index-3 check cannot match before then.
	 */
	private long fCurrentIndex = -1;

	static {
		fgTags.add("b"); //$NON-NLS-1$,
		fgTags.add("strong"); //$NON-NLS-1$,
		fgTags.add("i"); //$NON-NLS-1$,
		fgTags.add("em"); //$NON-NLS-1$,
		fgTags.add("br"); //$NON-NLS-1$,
		fgTags.add("h5"); //$NON-NLS-1$,
		fgTags.add("p"); //$NON-NLS-1$,
		fgTags.add("dl"); //$NON-NLS-1$,
		fgTags.add("dt"); //$NON-NLS-1$,
		fgTags.add("dd"); //$NON-NLS-1$,
		fgTags.add("li"); //$NON-NLS-1$,
		fgTags.add("ul"); //$NON-NLS-1$,
		fgTags.add("pre"); //$NON-NLS-1$,
		fgTags.add("a"); //$NON-NLS-1$,
		fgTags.add("div"); //$NON-NLS-1$,
		fgTags.add("span"); //$NON-NLS-1$,
		fgTags.add("table"); //$NON-NLS-1$,
		fgTags.add("tr"); //$NON-NLS-1$,
		fgTags.add("td"); //$NON-NLS-1$,
		fgTags.add("th"); //$NON-NLS-1$,
		fgTags.add("caption"); //$NON-NLS-1$,
		fgTags.add("hr"); //$NON-NLS-1$,
		fgTags.add("img"); //$NON-NLS-1$
	}

	public HTMLSubstitutionHandler(boolean preserveWhiteSpace) {
		fPreserveWhiteSpace = preserveWhiteSpace;
	}

	public boolean preserveWhiteSpace() {
		if (fPreserveWhiteSpace || fIsPreformattedText)
			return true;
		else
			return false;
	}

	/**
	 * Sets the index value of a line
	 * @param index	value of the current line
	 */
	public void setCurrentIndex(long index) {
		fCurrentIndex = index;
	}

	public String substituteHtml(String html) {
		String tag = HTML2TextReader.tagName(html);
		// Only exactly "/" + tag counts as a closing tag. For example, "/p" ends a paragraph and
		// "p class=x" starts one.
		boolean start = !html.equals("/" + tag); //$NON-NLS-1$

		// Tags not in fgTags vanish entirely. The lookup is exact-case.
		if (!fgTags.contains(tag))
			return EMPTY_STRING;

		// The open tag sets the flag and the close tag clears it. In between, every tag is dropped
		// and whitespace is preserved.
		if ("pre".equals(tag)) { //$NON-NLS-1$
			fIsPreformattedText = start;
		}

		if (fIsPreformattedText)
			return EMPTY_STRING;
		else if ("h5".equals(tag) || "dt".equals(tag)) { //$NON-NLS-1$ //$NON-NLS-2$
			if (start)
				return EMPTY_STRING;
			else
				return SubstitutionTextReader.LINE_DELIM;
		} else if ("br".equals(tag)) { //$NON-NLS-1$
			if (start)
				return SubstitutionTextReader.LINE_DELIM;
			else
				return EMPTY_STRING;
		} else if ("dd".equals(tag)) { //$NON-NLS-1$
			if (start)
				return "\t"; //$NON-NLS-1$
			else
				return SubstitutionTextReader.LINE_DELIM;
		} else if ("li".equals(tag) && start) { //$NON-NLS-1$
			return SubstitutionTextReader.LINE_DELIM + "\t-"; //$NON-NLS-1$
		} else if ("dl".equals(tag) && start) { //$NON-NLS-1$
			return SubstitutionTextReader.LINE_DELIM;
		} else if ("p".equals(tag) || "div".equals(tag)) { //$NON-NLS-1$//$NON-NLS-2$
			// fInParagraph is a single flag, not a counter. For example, "<p>a</p>" gives one
			// break, and so does a lone "</p>".
			if (start) {
				fInParagraph = true;
				// a <p> on the line with index 3 adds no line break
				if (fCurrentIndex == 3 && "p".equals(tag))
					return EMPTY_STRING;
				return SubstitutionTextReader.LINE_DELIM;
			} else {
				boolean inParagraph = fInParagraph;
				fInParagraph = false;
				//a closing tag only adds a line break when no opening tag came before it, since the opening tag already added one
				return inParagraph ? EMPTY_STRING : SubstitutionTextReader.LINE_DELIM;
			}
		} else if ((tag.equals("td") || tag.equals("th")) && start) { //$NON-NLS-1$ //$NON-NLS-2$
			return "\t"; //$NON-NLS-1$
		} else if ((tag.equals("tr") || tag.equals("caption")) && start) { //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
			return SubstitutionTextReader.LINE_DELIM;
		} else if ("table".equals(tag) && !start) { //$NON-NLS-1$
			return SubstitutionTextReader.LINE_DELIM;
		} else if ("hr".equals(tag) && start) { //$NON-NLS-1$
			return SubstitutionTextReader.LINE_DELIM;
		} else if ("img".equals(tag) && start) { //$NON-NLS-1$
			// An img with alt text puts that text on its own line. Without alt text it gives only
			// a break.
			String altText = HTML2TextReader.getAttribute(html, "alt"); //$NON-NLS-1$
			if (altText != null && !altText.isEmpty())
				return SubstitutionTextReader.LINE_DELIM + altText + SubstitutionTextReader.LINE_DELIM;
			else
				return SubstitutionTextReader.LINE_DELIM;
		}
		return EMPTY_STRING;
	}

	protected boolean isPreformattedText() {
		return fIsPreformattedText;
	}

	public boolean allowLowerCaseRichText() {
		return fConvertRichTextToLowerCase;
	}
}
