package com.ibm.team.foundation.common.text;

import com.ibm.team.foundation.common.internal.text.HTML2TextReader;

/**
 * Instances of this class provide an event based interface for processing Rational Team Concert HTML.
 */
/*
 * Clients may subclass this class.
 */
public abstract class HTMLHandler extends HTMLSubstitutionHandler
{
    /**
     * Cursor style normal font flag (value is 0), no bold or italic.
     */
    public static final int NORMAL = 0;
    /**
     * Cursor style bold font flag (value is 1).
     */
    public static final int BOLD = 1;
    /**
     * Cursor style italic font flag (value is 2).
     */
    public static final int ITALIC = 2;
    /**
     * Cursor style strike through flag (value is 4)
     */
    public static final int STRIKETHROUGH = 4;
    /**
     * Cursor style underline flag (value is 8)
     */
    public static final int UNDERLINE = 8;

    /**
     * Initializes an HTML handler with the default whitespace handling.
     * @see HTML2TextReader#PRESERVE_WHITE_SPACE
     */
    public HTMLHandler()
    {
        // The no-argument form follows HTML2TextReader's default whitespace setting. The style
        // flags are bit values that are ORed together, so BOLD | ITALIC = 3.
        this(HTML2TextReader.PRESERVE_WHITE_SPACE);
    }

    /**
     * Initializes a new HTML handler.
     * @param preserveWhiteSpace <code>true</code> if white space should be preserved when rendered. White space is defined as two or more
     * characters that match the regular expression <code>[\\n\\r\\t\\f\\x0B]</code> or at least two spaces.
     * @see HTML2TextReader#PRESERVE_WHITE_SPACE
     */
    public HTMLHandler(boolean preserveWhiteSpace)
    {
        // The flag is stored in HTMLSubstitutionHandler. preserveWhiteSpace() still returns true
        // inside a pre section even when this flag is false.
        super(preserveWhiteSpace);
    }

    /**
     * Begins document event.
     * <p/>
     * <i> Subclasses may override this method. The default implementation does nothing. </i>
     */
    public void beginDocument()
    {
        // do nothing
    }

    /**
     * Ends document event.
     * <p/>
     * <i> Subclasses may override this method. The default implementation does nothing. </i>
     */
    public void endDocument()
    {
        // do nothing
    }

    /**
     * Text event. This event happens for each line of text that was separated by a new line or for text
     * chunks that were split because they were too long. The line delimiter is not included in the text.
     * @param text Text
     * <p/>
     * <i> Subclasses may override this method. The default implementation does nothing. </i>
     */
    public void text(CharSequence text)
    {
        // do nothing
    }

    /**
     * Begins font style event. The HTML instance style is described by the RGB colors of the foreground
     * and background as well as the style such as bold and italics.
     * <p>
     * <i> Subclasses may override this method. The default implementation does nothing. </i>
     *
     * @param foreground rgb values for text or <code>null</code> if foreground color unspecified
     * @param background rgb values for text background or <code>null</code> if the background color unspecified
     * @param fontStyle defines the font style, e.g. bold or italic. An int value with any of the style
     * flags {@link #NORMAL}, {@link #BOLD}, {@link #ITALIC}, {@link #STRIKETHROUGH}, {@link #UNDERLINE}
     * set. A value of {@link #NORMAL} specifies plain text. The HTML specification does not include the
     * use of strike through or underline, for compatibility reasons carriage return or new lines can
     * be emphasized using {@link #STRIKETHROUGH}.
     */
    public void beginStyle(int[] foreground, int[] background, int fontStyle)
    {
        // do nothing
    }

    /**
     * Begins font style event with the font family and size of the style, each <code>null</code> if
     * unspecified.
     * <p>
     * <i> Subclasses may override this method. The default implementation passes the event on to
     * {@link #beginStyle(int[], int[], int)}. </i>
     */
    public void beginStyle(int[] foreground, int[] background, int fontStyle, String fontFamily, String fontSize)
    {
        beginStyle(foreground, background, fontStyle);
    }

    /**
     * Ends font style event.
     * <p>
     * <i> Subclasses may override this method. The default implementation does nothing. </i>
     */
    public void endStyle()
    {
        // do nothing
    }

    /**
     * Begins reference event.
     * @param reference URL of the reference
     * <p>
     * <i> Subclasses may override this method. The default implementation does nothing. </i>
     */
    public void beginReference(CharSequence reference)
    {
        // do nothing
    }

    /**
     * Ends reference event.
     * <p>
     * <i> Subclasses may override this method. The default implementation does nothing. </i>
     */
    public void endReference()
    {
        // do nothing
    }
}
