package com.ibm.team.foundation.common.internal.text;

import com.ibm.team.foundation.common.text.HTMLHandler;
import com.ibm.team.foundation.common.text.XMLString;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An implementation of a {@link java.io.Reader reader} that parses HTML tags and entities
 * in the input and reports them to an {@link HTMLHandler}. Tags are substituted by the text
 * the handler returns for them; in addition the following tags are tracked:
 * <dl>
 * <dt>&lt;b&gt;..&lt;/b&gt;, &lt;strong&gt;..&lt;/strong&gt;, &lt;h5&gt;..&lt;/h5&gt;, &lt;dt&gt;..&lt;/dt&gt;</dt>
 *     <dd>Start and end a bold style.</dd>
 * <dt>&lt;i&gt;..&lt;/i&gt;, &lt;em&gt;..&lt;/em&gt;</dt>
 *     <dd>Start and end an italic style.</dd>
 * <dt>&lt;span style=".."&gt;..&lt;/span&gt;</dt>
 *     <dd>Start and end a style with the given colors, font family and font size.</dd>
 * <dt>&lt;a href=".."&gt;..&lt;/a&gt;</dt>
 *     <dd>Start and end a reference to the given url.</dd>
 * </dl>
 * The entities &amp;lt;, &amp;gt;, &amp;nbsp;, &amp;amp;, &amp;circ;, &amp;tilde;, &amp;quot;,
 * &amp;apos;, &amp;para; and numeric character references are converted. All other entities
 * are not converted.
 */
public class HTML2TextReader extends SubstitutionTextReader {

    private static final String RGB_PATTERN = "rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)"; //$NON-NLS-1$

    /**
     * True only when the property is exactly "true"; it is read once when the class loads.
     */
    public static final boolean PRESERVE_WHITE_SPACE= Boolean.toString(true).equals(
        System.getProperty("com.ibm.team.foundation.common.behavior.preserveWhitespace")); //$NON-NLS-1$
    
    private static final Object FOREGROUND= new Object();
    private static final Object BACKGROUND= new Object();
    private static final Object FOREGROUND_BACKGROUND= new Object();
    private static final Object FONT_FAMILY= new Object();
    private static final Object FONT_SIZE= new Object();


    private static final String EMPTY_STRING= ""; //$NON-NLS-1$

    private static final Map<String, String> fgEntityLookup= new HashMap<String, String>(7);

    static {
        fgEntityLookup.put("lt", "<"); //$NON-NLS-1$ //$NON-NLS-2$
        fgEntityLookup.put("gt", ">"); //$NON-NLS-1$ //$NON-NLS-2$
        // Mapped to an ordinary space, not U+00A0.
        fgEntityLookup.put("nbsp", " "); //$NON-NLS-1$ //$NON-NLS-2$
        fgEntityLookup.put("amp", "&"); //$NON-NLS-1$ //$NON-NLS-2$
        fgEntityLookup.put("circ", "^"); //$NON-NLS-1$ //$NON-NLS-2$
        fgEntityLookup.put("tilde", "~"); //$NON-NLS-1$ //$NON-NLS-2$
        fgEntityLookup.put("quot", "\""); //$NON-NLS-1$ //$NON-NLS-2$
        fgEntityLookup.put("apos", "\'"); //$NON-NLS-1$ //$NON-NLS-2$
        fgEntityLookup.put("para", "\u00B6"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Contains the properties of the nested open spans, removed when their span is closed */
    private final List<Object> fSpanPropertyKeyStack= new ArrayList<Object>();
    private final List<Object> fSpanPropertyValueStack= new ArrayList<Object>();
    /** The size of the property stacks when each open span began */
    private final List<Integer> fSpanStarts= new ArrayList<Integer>();

    /** The receiver of callbacks when html events occur */
    private final HTMLHandler fHandler;

    /**
     * Counts characters taken through nextChar. It is passed to the handler before image and
     * unrecognized tags.
     */
    protected int fCurrentIndex= 0;


    private int fBold= 0;
    private int fItalic= 0;
    private int fHyperlink= 0;


    private StringBuffer fBuffer;


    private static Pattern fgPattern;


    /**
     * Creates a new HTML2 Text reader which parses the HTML text from <code>reader</code>
     *  and sends the callbacks to <code>handler</code>.
     *
     * @param reader the reader providing the HTML text to parse
     * @param handler receiver for all callbacks from the parser
     */
    protected HTML2TextReader(Reader reader, HTMLHandler handler) {
        // unread() casts the underlying reader to PushbackReader, so the wrapping is required. The
        // default one-character pushback buffer is enough only while no two unread() calls happen
        // without a read in between.
        super(new PushbackReader(reader));
        fHandler= handler;
    }

    protected void startBold() {
        ++fBold;
        if (fBold == 1)
            styleChanged(HTMLHandler.BOLD);
    }

    protected void stopBold() {
        // Checked before decrementing, so endStyle fires while the outermost bold level is still
        // counted. Nested opening tags produce only one begin/end pair.
        if (fBold == 1)
            styleAboutToChange(HTMLHandler.BOLD);
        --fBold;
    }

    protected void startItalic() {
        ++fItalic;
        if (fItalic == 1)
            styleChanged(HTMLHandler.ITALIC);
    }

    protected void stopItalic() {
        if (fItalic == 1)
            styleAboutToChange(HTMLHandler.ITALIC);
        --fItalic;
    }

    protected void startSpan(Object foregroundColor, Object backgroundColor) {
        startSpan(foregroundColor, backgroundColor, null, null);
    }
    
    protected void startSpan(Object foregroundColor, Object backgroundColor,
              String fontFamily, String fontSize) {
          // Ends the style of the enclosing spans before the new properties are pushed. With an
          // empty stack and style NORMAL, nothing is reported.
          styleAboutToChange(HTMLHandler.NORMAL);

          if (foregroundColor != null && backgroundColor != null) {
              // Both colors share one entry so styleChange picks them up together.
              fSpanPropertyKeyStack.add(FOREGROUND_BACKGROUND);
              fSpanPropertyValueStack.add(new Object[] { foregroundColor, backgroundColor });
          } else {
              if (foregroundColor != null) {
                  fSpanPropertyKeyStack.add(FOREGROUND);
                  fSpanPropertyValueStack.add(foregroundColor);
              }
              if (backgroundColor != null) {
                  fSpanPropertyKeyStack.add(BACKGROUND);
                  fSpanPropertyValueStack.add(backgroundColor);
              }
          }

          if (fontFamily != null) {
              fSpanPropertyKeyStack.add(FONT_FAMILY);
              fSpanPropertyValueStack.add(fontFamily);
          }
          if (fontSize != null) {
              fSpanPropertyKeyStack.add(FONT_SIZE);
              fSpanPropertyValueStack.add(fontSize);
          }

          styleChanged(HTMLHandler.NORMAL);
      }

    protected void stopSpan() {
        styleAboutToChange(HTMLHandler.NORMAL);
        flushTextBuffer();
        // Closing a span removes the properties of the innermost open span only.
        int start= fSpanStarts.isEmpty() ? 0 : fSpanStarts.remove(fSpanStarts.size() - 1);
        fSpanPropertyKeyStack.subList(start, fSpanPropertyKeyStack.size()).clear();
        fSpanPropertyValueStack.subList(start, fSpanPropertyValueStack.size()).clear();
        styleChanged(HTMLHandler.NORMAL);
    }

    /**
     * Notifies the handler that the style is about to change, after flushing all text
     * seen so far.
     *
     * @param currentStyle the font style currently in effect
     */
    private void styleAboutToChange(int currentStyle) {
        styleChange(true, currentStyle);
    }

    /**
     * Notifies the handler that a new style begins.
     *
     * @param newStyle the font style starting now
     */
    private void styleChanged(int newStyle) {
        styleChange(false, newStyle);
    }

    private void styleChange(boolean aboutToChange, int fontStyle) {
    	
        int[] foreground= null;
        int[] background= null;
        String fontFamily= null;
        String fontSize= null;

        int n= fSpanPropertyKeyStack.size();
        // Entries are scanned bottom to top, so a later (inner) span overrides a property set by
        // an outer one.
        for (int i= 0; i < n; i++) {
            // The markers are compared by identity, never with equals.
            if (fSpanPropertyKeyStack.get(i) == FOREGROUND)
                foreground= (int[]) fSpanPropertyValueStack.get(i);
            else if (fSpanPropertyKeyStack.get(i) == BACKGROUND)
                background= (int[]) fSpanPropertyValueStack.get(i);
            else if (fSpanPropertyKeyStack.get(i) == FOREGROUND_BACKGROUND) {
                Object[] combined= (Object[]) fSpanPropertyValueStack.get(i);
                foreground= (int[]) combined[0];
                background= (int[]) combined[1];
            } else if (fSpanPropertyKeyStack.get(i) == FONT_FAMILY)
                fontFamily= (String) fSpanPropertyValueStack.get(i);
            else if (fSpanPropertyKeyStack.get(i) == FONT_SIZE)
                fontSize= (String) fSpanPropertyValueStack.get(i);
        }

        // No flush and no callback happen unless some property or a bold or italic style is in
        // effect.
        if (foreground != null || background != null || fontStyle != 0 || fontFamily != null || fontSize != null) {
            // Pending text is flushed first so it is reported under the style that was active
            // while it was read.
            flushTextBuffer();
            if (aboutToChange)
                fHandler.endStyle();
            else {
                fHandler.beginStyle(foreground, background, fontStyle, fontFamily, fontSize);
            }
        }
    }

    protected void startHyperlink(String reference) {
        // Only the outermost link reports its reference. The hrefs of nested links are ignored.
        if (fHyperlink == 0) {
            flushTextBuffer();
            hyperlinkStarted(reference);
        }

        ++fHyperlink;
    }

    /**
     * Leaves one level of hyperlink nesting and ends the reference when the
     * outermost level is left.
     */
    protected void stopHyperlink() {
        if (fHyperlink == 1) {
            flushTextBuffer();
            hyperlinkEnded();
        }

        --fHyperlink;
    }

    protected void hyperlinkStarted(String reference) {
        fHandler.beginReference(reference);
    }

    protected void hyperlinkEnded() {
        fHandler.endReference();
    }

    /*
     * @see SubstitutionTextReader#computeSubstitution(int)
     */
    @Override
    protected String computeSubstitution(int c) throws IOException {
        if (c == '<')
            return processHTMLTag();
        else if (c == '&')
            return processEntity();
        else if (Character.isWhitespace((char)c) && !fHandler.preserveWhiteSpace()) {
            // (char)-1 is not whitespace, so the loop also stops at end of input.
            while (Character.isWhitespace((char)c))
                c= nextChar();
            // The first non-whitespace character is pushed back so that a following '<' or '&' is
            // still processed.
            if (c != -1)
                unread(c);
            return " "; //$NON-NLS-1$
        }

        return null;
    }

    /**
     * Transforms the contents of the given tag into text by updating the tracked
     * styles and references and passing the tag to the handler.
     *
     * @param html the content of the HTML tag to translate
     * @return the translated text
     */
    private String html2Text(String html) {

        String orig = html;
        // The lower-case copy is used only for matching tag names. Attribute values are read from
        // orig to keep their case.
        html= orig.toLowerCase(Locale.ENGLISH);

        // An empty tag "<>" yields nothing; this check also keeps tagName from indexing an empty
        // string.
        if (html == null || html.length() == 0)
            return EMPTY_STRING;

        String tag= tagName(html);

        if ("img".equals(tag) && !fHandler.allowLowerCaseRichText()) { //$NON-NLS-1$
            // The tag is rebuilt from alt and src alone, with their values escaped. Any other
            // attribute is dropped.
            String altReference = getAttribute(orig, "alt");  //$NON-NLS-1$
            String srcReference = getAttribute(orig, "src");  //$NON-NLS-1$
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("img alt=\"");  //$NON-NLS-1$
            strBuf.append(altReference != null ? escapeAttributeValue(altReference) : ""); //$NON-NLS-1$
            strBuf.append("\" src=\""); //$NON-NLS-1$
            strBuf.append(srcReference != null ? escapeAttributeValue(srcReference) : ""); //$NON-NLS-1$
            strBuf.append("\""); //$NON-NLS-1$
            strBuf.append(" /"); //$NON-NLS-1$
            html = strBuf.toString();
            flushTextBuffer();
            // The handler receives the current input position only after all preceding text has
            // been flushed.
            fHandler.setCurrentIndex(fCurrentIndex);
            return fHandler.substituteHtml(html);
            
        } else if ("a".equals(tag) && html.charAt(0) != '/' && html.charAt(html.length() - 1) != '/') { //$NON-NLS-1$
            String reference= getAttribute(orig, "href");  //$NON-NLS-1$
            startHyperlink(reference != null ? reference : EMPTY_STRING);
            return fHandler.substituteHtml(html);
        } else if ("/a".equals(html)) { //$NON-NLS-1$
            stopHyperlink();
            return fHandler.substituteHtml(html);
        } else if ("span".equals(tag) && html.charAt(0) != '/' && html.charAt(html.length() - 1) != '/') { //$NON-NLS-1$
            Object foregroundColor= null;
            Object backgroundColor= null;
            String fontFamily= null;
            String fontSize= null;

            // parseStyles receives the lower-cased tag, so property names and values such as
            // font-family arrive in lower case.
            Map<String, String> styleMap= parseStyles(html);

            String styleString= styleMap.get("color"); //$NON-NLS-1$
            if (styleString != null)
                foregroundColor= parseRGB(styleString);
            styleString= styleMap.get("background-color"); //$NON-NLS-1$
            if (styleString != null)
                backgroundColor= parseRGB(styleString);
            styleString= styleMap.get("font-family"); //$NON-NLS-1$
            if (styleString != null)
                fontFamily= styleString;
            styleString= styleMap.get("font-size"); //$NON-NLS-1$
            if (styleString != null)
                fontSize= styleString;

            fSpanStarts.add(fSpanPropertyKeyStack.size());
            if (foregroundColor != null || backgroundColor != null || fontFamily != null || fontSize != null)
                startSpan(foregroundColor, backgroundColor, fontFamily, fontSize);

            flushTextBuffer();
            return fHandler.substituteHtml(html);
        } else if ("/span".equals(html)) { //$NON-NLS-1$
            stopSpan();
            return fHandler.substituteHtml(html);
        } else if ("b".equals(html) || "strong".equals(html)) { //$NON-NLS-1$ //$NON-NLS-2$
            startBold();
            return fHandler.substituteHtml(html);
        } else if ("/b".equals(html) || "/strong".equals(html)) { //$NON-NLS-1$ //$NON-NLS-2$
            stopBold();
            return fHandler.substituteHtml(html);
        } else if ("i".equals(html) || "em".equals(html)) { //$NON-NLS-1$ //$NON-NLS-2$
            startItalic();
            return fHandler.substituteHtml(html);
        } else if ("/i".equals(html) || "/em".equals(html)) { //$NON-NLS-1$ //$NON-NLS-2$
            stopItalic();
            return fHandler.substituteHtml(html);
        } else if ("h5".equals(html) || "dt".equals(html)) { //$NON-NLS-1$ //$NON-NLS-2$
            startBold();
            return fHandler.substituteHtml(html);
        } else if ("/h5".equals(html) || "/dt".equals(html)) { //$NON-NLS-1$ //$NON-NLS-2$
            stopBold();
            return fHandler.substituteHtml(html);
        } else {
            flushTextBuffer();
            fHandler.setCurrentIndex(fCurrentIndex);
            return fHandler.substituteHtml(html);
        }
    }

    private static String escapeAttributeValue(String value) {
        // Each character is escaped on its own, so an existing "&amp;" is escaped again rather
        // than kept.
        StringBuilder sb= new StringBuilder(value.length());
        for (int i= 0; i < value.length(); i++) {
            char c= value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break; //$NON-NLS-1$
                case '"': sb.append("&quot;"); break; //$NON-NLS-1$
                case '\'': sb.append("&#39;"); break; //$NON-NLS-1$
                case '<': sb.append("&lt;"); break; //$NON-NLS-1$
                case '>': sb.append("&gt;"); break; //$NON-NLS-1$
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Parse a RGB color, which was either specified as "rgb(x, y, z), where
     * x, y, and z are decimal values, or in hexadecimal form.
     *
     * @param colorString the color in string form
     * @return the RGB equivalent of this string
     */
    private int[] parseRGB(String colorString) {

        // First try the {rgb( <values> )} form
        if (colorString.startsWith("rgb(") && colorString.endsWith(")")) { //$NON-NLS-1$ //$NON-NLS-2$

            // The pattern is compiled once, on the first rgb(...) value.
            if (fgPattern == null)
                fgPattern= Pattern.compile(RGB_PATTERN);

            Matcher matcher= fgPattern.matcher(colorString);
            // Example: "rgb(255, 0, 10)" gives {255, 0, 10}. The numbers are not range-checked.
            if (matcher.matches()) {
                return new int[] {
                    Integer.parseInt(matcher.group(1)),
                    Integer.parseInt(matcher.group(2)),
                    Integer.parseInt(matcher.group(3)) };
            }
        }

        // else try form #<rgb>
        int start= colorString.indexOf('#');
        if (start >= 0)
            colorString= colorString.substring(start + 1);

        // Only the first six hex digits are used. "#ff8000" gives {255, 128, 0}, a three-digit
        // "#f80" gives null, and the '#' is optional.
        if (colorString.length() < 6)
            return null;

        int[] rgb= new int[3];

        try {
            // Parse red, green and blue
            rgb[0]= Integer.parseInt(colorString.substring(0, 2), 16);
            rgb[1]= Integer.parseInt(colorString.substring(2, 4), 16);
            rgb[2]= Integer.parseInt(colorString.substring(4, 6), 16);
            return rgb;
        } catch (NumberFormatException x) {
            return null;
        }
    }

    /**
     * Extracts the tag name out of the given HTML tag.
     *
     * @param html the HTML source to extract the tag name
     * @return the tag name
     */
    public static String tagName(String html) {
        String tag= html;
        // Examples: "/a" gives "a", "br /" gives "br", and "a href=x" gives "a". The argument must
        // not be empty.
        if ('/' == tag.charAt(0))
            tag= tag.substring(1);
        else if ('/' == tag.charAt(tag.length() - 1))
            tag= tag.substring(0, tag.length() - 1);
        int index= tag.indexOf(' ');
        if (index != -1)
            tag= tag.substring(0, index);
        return tag;
    }
    
    /**
     * Parses the given bunch of html formatted style properties
     *
     * @param html the HTML source to extract the style
     * @return A Map with all style entries
     */
    public static Map<String, String> parseStyles(String html) {
        // When there is no style attribute, the returned map is immutable.
        Map<String, String> styleMap= Collections.emptyMap();
        String styleString= getAttribute(html, "style"); //$NON-NLS-1$
        if (styleString == null)
            return styleMap;
        String[] styles= styleString.split(";"); //$NON-NLS-1$
        if (styles.length > 0) {
            styleMap= new HashMap<String, String>();
            for (String style : styles) {
                String[] nameValue= style.split(":"); //$NON-NLS-1$
                // Declarations with more or fewer than one ':' are dropped, for example a value
                // holding a URL with a scheme.
                if (nameValue.length == 2)
                    styleMap.put(nameValue[0].trim(), nameValue[1].trim());
            }
        }
        return styleMap;
    }

    public static String getAttribute(String html, String attributeName) {
        String original = html;
        html = original.toLowerCase(Locale.ENGLISH);
        boolean foundStartOfAttributeName = false;
        int index = 0;
        while (!foundStartOfAttributeName) {
            index = html.indexOf(attributeName);
            // A name found at the very end of the tag cannot have a value. The name is matched
            // against the lower-cased tag, so it must itself be lower case.
            if (index < 0 || index + attributeName.length() == html.length())
                return null;
            
            // A match counts only at the start or after whitespace, so "data-href" is not taken
            // for "href".
            if (index > 0 && !Character.isWhitespace(html.charAt(index - 1))) {
                html = html.substring(index + attributeName.length());
                original = original.substring(index + attributeName.length());
            } else 
                foundStartOfAttributeName = true;
        }
        
        index += attributeName.length();
        char nextChar;
        do {
            nextChar = html.charAt(index++);
        } while (index < html.length() && Character.isWhitespace(nextChar));
        if (nextChar != '=') {
            // The name appeared without '=', so the search continues in the rest of the tag.
            return getAttribute(original.substring(index), attributeName);
        }
        String attributeValue = original.substring(index);
        if (attributeValue.length() == 0)
            return null;
        
        index = 0;
        char quoteChar;
        do {
            quoteChar = attributeValue.charAt(index++);
        } while (index < attributeValue.length() && quoteChar != '"' && quoteChar != '\'');
        
        // Only quoted values are accepted. An unquoted or empty quoted value returns null.
        if (index < attributeValue.length()) {
            int endIndex = attributeValue.indexOf(quoteChar, index);
            if (endIndex > index) {
                attributeValue = attributeValue.substring(index, endIndex);
                // Entities in the value are decoded to plain text.
                return XMLString.createFromXMLText(attributeValue).getPlainText();
            } else
                return null;
        }
        
        return null;
    }

    /**
     * Processes a HTML tag starting with the less-then sign.
     * @return the translated html tag
     */
    private String processHTMLTag() throws IOException {
        StringBuffer buf= new StringBuffer();

        int ch= nextChar();
        while (ch != -1 && ch != '>') {
            buf.append((char)ch);
            ch= nextChar();
            // A double-quoted section is copied whole, so a '>' inside it does not end the tag.
            // Single quotes get no such handling.
            if (ch == '"') {
               buf.append((char)ch);
               ch= nextChar();
               while (ch != -1 && ch != '"') {
                       buf.append((char)ch);
                       ch= nextChar();
               }
            }
            // A second '<' before any '>' means the earlier '<' did not open a tag. It is returned
            // as literal text, and the new '<' is pushed back so it is parsed as a tag.
            if (ch == '<') {
                unread(ch);
                return '<' + buf.toString();
            }
        }

        // Input that ends inside a tag drops the partial tag entirely.
        if (ch == -1)
            return EMPTY_STRING;

        return html2Text(buf.toString());
    }

    private void unread(int ch) throws IOException {
        ((PushbackReader)getReader()).unread(ch);
        fCurrentIndex--;
    }

    /**
     * Returns the next character.
     *
     * @return the next character from the reader or -1 if no
     * further character is available
     */
    @Override
    protected int nextChar() throws IOException {
        int nextChar=  super.nextChar();
        // Also counted when the end of input (-1) is read.
        fCurrentIndex++;
        return nextChar;
    }

    /**
     * Transforms the given entity symbol into text.
     * @param symbol the entity symbol to translate
     * @return the translated entity if it was recognized as a entity and
     *  <p><code>"&" + symbol</code></p> otherwise
     */
    protected String entity2Text(String symbol) {
        if (symbol.length() > 1 && symbol.charAt(0) == '#') {
            try {
                int ch;
                // Example: "#x41" and "#65" both give "A". "#" alone or "#x" alone falls through
                // to the literal form.
                if (symbol.charAt(1) == 'x')
                    ch= Integer.parseInt(symbol.substring(2), 16);
                else
                    ch= Integer.parseInt(symbol.substring(1), 10);

                return "" + (char)ch; //$NON-NLS-1$
            } catch (NumberFormatException x) {
            }
        } else {
            String str= fgEntityLookup.get(symbol);

            if (str != null)
                return str;
        }

        // The trailing ';' consumed by processEntity is not restored, so "&foo;" becomes "&foo".
        // "#X41" fails the decimal parse and becomes "&#X41".
        return '&' + symbol;
    }

    /**
     * Processes an entity starting with the ampersand sign to an text.
     *
     * @return the translated entity if it was recognized as a entity and
     *  <p><code>"&" + rest of entity + ';'</code></p> otherwise
     */
    private String processEntity() throws IOException {
        StringBuffer buf= new StringBuffer();

        int ch= nextChar();
        // A '#' is accepted at any position, not only first.
        while (Character.isLetterOrDigit((char)ch) || ch == '#') {
            buf.append((char)ch);
            ch= nextChar();
        }

        if (ch == ';')
            return entity2Text(buf.toString());

        // not an entity...
        buf.insert(0, '&');
        if (ch != -1)
            buf.append((char)ch);
        return buf.toString();
    }

    
    /**
     * Parses the HTML from the reader and sequentially reports about all encountered
     * HTML events and text chunks to the handler.
     */
    protected void parse() {
        try {
            fHandler.beginDocument();

            fBuffer= new StringBuffer();
            // Callbacks fired inside read() flush fBuffer first, so text and events reach the
            // handler in input order.
            int read= read();

            while (read > -1) {
                fBuffer.append((char)read);
                read= read();
            }

            flushTextBuffer();

            fHandler.endDocument();

        } catch (IOException e) {
            // The handler API has no checked exception, so read failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    protected void flushTextBuffer() {
        // fBuffer is null until parse() runs, so a reader obtained from getHTML2TextReader never
        // reports text through the handler.
        if (fBuffer != null && fBuffer.length() > 0) {
            fHandler.text(fBuffer);
            fBuffer.setLength(0);
        }
    }

    /**
     * Parses the XML text of the given content and reports all events to the handler.
     *
     * @param content the content to parse
     * @param handler receiver for all callbacks from the parser
     */
    public static void parse(XMLString content, HTMLHandler handler) {
        new HTML2TextReader(new StringReader(content.getXMLText()), handler).parse();
    }

    /**
     * Returns a Reader that traverses the given <code>reader</code> and returns the text
     * with HTML tags and entities substituted.
     *
     * @param reader the reader to pass HTML text
     * @param handler receiver for all callbacks from the parser
     * @return a reader to fetch the substituted text
     */
    public static Reader getHTML2TextReader(Reader reader, HTMLHandler handler) {
        return new HTML2TextReader(reader, handler);
    }
}
