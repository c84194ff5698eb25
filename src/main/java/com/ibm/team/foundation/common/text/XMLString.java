package com.ibm.team.foundation.common.text;

import org.eclipse.core.runtime.Assert;

/**
 * A string with optional XML markup, suitable for holding both rich text
 * and plain text. In the latter case, no XML markup may be present (but
 * entities still need to be used).
 */
public final class XMLString {

    /**
     * The empty markup string, shared as a constant.
     */
    public static final XMLString EMPTY= createFromXMLText(""); //$NON-NLS-1$

	/**
	 * Creates a rich text string from the given plain text.
	 *
	 * @param plainText the string in plain text
	 * @return a rich text string
	 */
	public static XMLString createFromPlainText(String plainText) {
		// A null argument becomes the literal text "null" rather than an error.
		if (plainText == null) {
		    plainText= "null"; //$NON-NLS-1$
		}
		HTMLOutputHandler handler= new HTMLOutputHandler();
		handler.beginDocument();
		handler.text(plainText);
		handler.endDocument();
		return handler.getHTML();
	}
	
    /**
     * Creates a rich text string from the given raw xml text
     *
     * @param xmlText well formed xml text
     * @return a rich text string
     */
    public static XMLString createFromXMLText(String xmlText) {
        return new XMLString(xmlText);
    }

	private String fXMLText;
	
	/**
	 * Creates a new XMLString with the given XML markup.
	 *
	 * @param xmlText the XML content
	 */
	private XMLString(String xmlText) {
		// A null markup string fails this assertion, so getXMLText() never returns null.
		Assert.isNotNull(xmlText);
		fXMLText= xmlText;
	}

	/**
	 * Returns the contents of the XML string without the markup.
	 *
	 * @return the plain text
	 */
	public String getPlainText() {
		// The markup is parsed again on every call; nothing is cached.
		PlainTextHandler handler= new PlainTextHandler();
		XMLConverter.parseHTML(this, handler);
		return handler.getText();
	}

	/**
	 * Returns the XML markup.
	 *
	 * @return the XML markup
	 */
	public String getXMLText() {
		return fXMLText;
	}
	
	/**
	 * Concatenates the given XMLString onto this instance.
	 * <p>
	 * Note: The concatenation only deals with raw xml content transparently and does
	 * not make further assumptions about the existence of html or body tags. It is
	 * consumption code's responsibility to manage xml tags and other markup properly.
	 * </p>
	 *
	 * @param other the XMLString to append
	 * @return a new XMLString holding both contents
	 */
	public XMLString concat(XMLString other) {
	    // Markup is joined as raw text with no escaping or checking. A null argument throws
	    // NullPointerException.
	    return createFromXMLText(getXMLText() + other.getXMLText());
	}

	/*
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Equality and hashing use the raw markup, so the same text written with different
        // entities gives unequal instances.
        return fXMLText.hashCode();
    }

    /*
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        XMLString other= (XMLString)obj;
        return fXMLText.equals(other.fXMLText);
    }

    /*
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		return getXMLText();
	}
}
