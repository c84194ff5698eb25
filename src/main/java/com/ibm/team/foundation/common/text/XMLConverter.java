package com.ibm.team.foundation.common.text;

import com.ibm.team.foundation.common.internal.text.HTML2TextReader;

import java.io.Reader;
import java.util.Locale;

/**
 * A converter for HTML markup.
 */
public class XMLConverter {
	
	/**
	 * Parses the given XMLString and outputs its rich text HTML content
     * by calling back on the given handler.  The handler is responsible 
     * for collecting the output that it needs.
	 *
	 * @param content the content to parse
	 * @param handler the handler to collect the output of the parser
	 */
	public static void parseHTML(XMLString content, HTMLHandler handler) {
		HTML2TextReader.parse(content, handler);
	}
	
    /**
     * Returns a reader that translates HTML content into simple text.
     * @param reader a reader providing the HTML content
     * @param handler the handler receiving the parser callbacks
     * @return a reader providing text content only
     */
    public static Reader getHTML2TextReader(Reader reader, HTMLHandler handler) {
        return HTML2TextReader.getHTML2TextReader(reader, handler);
    }

    /**
     * Removes superfluous and potentially unsafe markup from a given piece
     * of rich text content.
     * @param content the content that needs to be sanitized
     * @return a piece of rich text content that has had been sanitized
     */
    public static XMLString sanitize(XMLString content) {
        // This handler behaves like HTMLOutputHandler, except that links with a script or data
        // scheme lose their anchor tags.
        HTMLOutputHandler handler = new HTMLOutputHandler() {
            
            // This is reset on each beginReference, so endReference skips only the closing tag of
            // an anchor whose opening tag was skipped.
            private boolean filtered;

            /*
             * @see com.ibm.team.foundation.common.text.HTMLOutputHandler#beginReference(java.lang.CharSequence)
             */
            @Override
            public void beginReference(CharSequence reference) {
                // The link text still reaches text() and is kept; only the anchor tags are
                // dropped.
                if (isScriptReference(reference)) {
                    filtered = true;
                    return;
                }
                filtered = false;
                super.beginReference(reference);
            }

            /*
             * @see com.ibm.team.foundation.common.text.HTMLOutputHandler#endReference()
             */
            @Override
            public void endReference() {
                if (filtered)
                    return;
                super.endReference();
            }
        };
        parseHTML(content, handler);
        return handler.getHTML();
    }

    /**
     * Returns whether the given reference uses a scheme that executes script
     * or embeds inline content, ignoring white space and control characters.
     * @param reference the reference to check
     * @return <code>true</code> if the reference must not be rendered as a link
     */
    private static boolean isScriptReference(CharSequence reference) {
        StringBuilder href = new StringBuilder();
        // Spaces and control characters are removed before the scheme is checked. For example, "
        // Java\tScript:x" becomes "javascript:x" after lower-casing and is caught.
        for (int i = 0; i < reference.length(); i++) {
            char c = reference.charAt(i);
            if (c > ' ' && !Character.isISOControl(c))
                href.append(c);
        }
        // Lower-casing makes the scheme match case-insensitive.
        String scheme = href.toString().toLowerCase(Locale.ENGLISH);
        return scheme.startsWith("javascript:") //$NON-NLS-1$
                || scheme.startsWith("vbscript:") //$NON-NLS-1$
                || scheme.startsWith("data:"); //$NON-NLS-1$
    }

}
