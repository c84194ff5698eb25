package com.ibm.team.foundation.common.treedifferencer;

import com.ibm.team.foundation.common.text.XMLString;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Parses well-formed XML markup into an {@link XMLTree}.
 */
public class XMLTreeParser {

    /**
     * Parses the given markup.
     * 
     * @param xml well formed XML markup
     * @return the root: no tag, its content the whole document, its children the top-level nodes
     */
    public XMLTree parse(XMLString xml) {
        String text = xml.getXMLText();
        XMLTree root = new XMLTree(null).setContent(xml);
        XMLTree current = root;
        // The offset at which each open element's start tag begins, innermost last.
        Deque<Integer> starts = new ArrayDeque<Integer>();
        int offset = 0;
        while (offset < text.length()) {
            int tagStart = text.indexOf('<', offset);
            if (tagStart < 0)
                tagStart = text.length();
            if (tagStart > offset)
                addTextNode(current, text.substring(offset, tagStart));
            if (tagStart == text.length())
                break;
            int tagEnd = tagEnd(text, tagStart);
            String tag = text.substring(tagStart + 1, tagEnd - 1);
            if (tag.startsWith("/")) { //$NON-NLS-1$
                // An element with nothing inside gets an empty text node, so that its markup is
                // written once, between its own tags.
                if (current.getChildren().isEmpty())
                    addTextNode(current, ""); //$NON-NLS-1$
                current.setContent(XMLString.createFromXMLText(text.substring(starts.pop(), tagEnd)));
                current = current.getParent();
            } else {
                boolean selfClosing = tag.endsWith("/"); //$NON-NLS-1$
                if (selfClosing)
                    tag = tag.substring(0, tag.length() - 1);
                tag = tag.trim();
                int nameEnd = 0;
                while (nameEnd < tag.length() && !Character.isWhitespace(tag.charAt(nameEnd)))
                    nameEnd++;
                XMLTree element = new XMLTree(current).setTag(tag.substring(0, nameEnd))
                        .setAttributes(tag.substring(nameEnd).trim()).setSelfClosing(selfClosing);
                current.getChildren().add(element);
                if (selfClosing) {
                    element.setContent(XMLString.createFromXMLText(text.substring(tagStart, tagEnd)));
                } else {
                    starts.push(tagStart);
                    current = element;
                }
            }
            offset = tagEnd;
        }
        return root;
    }

    private static void addTextNode(XMLTree parent, String text) {
        parent.getChildren().add(new XMLTree(parent).setContent(XMLString.createFromXMLText(text)));
    }

    /**
     * Returns the offset after the '>' that ends the tag starting at the given offset; a '>' inside
     * a quoted attribute value does not end it.
     */
    private static int tagEnd(String text, int tagStart) {
        char quote = 0;
        for (int i = tagStart + 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                if (c == quote)
                    quote = 0;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("Unterminated tag at " + tagStart); //$NON-NLS-1$
    }
}
