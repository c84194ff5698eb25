package com.ibm.team.foundation.common;

import java.net.URI;
import java.util.List;

/**
 * A {@link DetectedTextLink} represents a link detected in a string.
 * <p>
 * Clients may subclass.
 * </p>
 */
public abstract class DetectedTextLink {

	/**
	 * Offset and length start in the coordinates of the matched text.
	 * LinkDetector.match(XMLString) rewrites them to XML coordinates.
	 */
	private int fOffset;
	private int fLength;
	private boolean fInStructuredLink;
	private int fLinkIndex;

	/**
	 * Creates a new detected text link.
	 * 
	 * @param offset the offset in the underlying document
	 * @param length the length of the link in the underlying document
	 */
	public DetectedTextLink(int offset, int length) {
		fOffset = offset;
		fLength = length;
	}

	/**
	 * Returns an URI representing the link destination.
	 * 
	 * @return the URI or <code>null</code>
	 */
	public URI createURI() {
		// Returns a URI only when createURIs yields exactly one entry. An empty list or several
		// URIs give null.
		List uris= createURIs();
		if (uris.size() == 1)
			return (URI)uris.get(0);
		return null;
	}
	
	/**
	 * Returns a list of URIs representing the link destinations.
	 * 
	 * @return the URIs
	 */
	public abstract List createURIs();

	/**
	 * Returns the offset within the underlying document.
	 * 
	 * @return the offset within the underlying document
	 */
	public int getOffset() {
		return fOffset;
	}

	/**
	 * LinkDetector.match sets this to the link's position in its result list at the moment it was
	 * added, before overlapping links are removed.
	 */
	protected void setLinkIndex(int index) {	
		fLinkIndex = index;
	}

	protected int getLinkIndex() {
		return fLinkIndex;
	}

	/**
	 * Returns {@code true} if this link is contained in a structured link, {@code false} otherwise.
	 * 
	 * @return {@code true} if this link is contained in a structured link, {@code false} otherwise
	 */
	public boolean isInStructuredLink() {
		return fInStructuredLink;
	}
	
	/**
	 * For internal use only.
	 * 
	 * Sets whether this link is contained in a structured link.
	 * 
	 * @param inStructuredLink whether this link is contained in a structured link
	 * @see DetectedTextLink#isInStructuredLink()
	 */
	void internalSetInStructuredLink(boolean inStructuredLink) {
		this.fInStructuredLink = inStructuredLink;
	}

	/**
	 * For internal use only.
	 * 
	 * Sets the offset of this link. 
	 * 
	 * @param offset the offset of this link
	 * @see DetectedTextLink#getOffset()
	 */
	void internalSetOffSet(int offset) {
		this.fOffset = offset;
	}

	/**
	 * For internal use only.
	 * 
	 * Sets the length of this link.
	 * 
	 * @param length the length of this link
	 * @see DetectedTextLink#getLength()
	 */
	void internalSetLength(int length) {
		this.fLength = length;
	}

	/**
	 * Returns the length of this link in the original underlying document.
	 * 
	 * @return the length of this link in the original underlying document
	 */
	public int getLength() {
		return  fLength;
	}

	/**
	 * Offset is not compared, so a link whose offset was rewritten still equals its original. Both
	 * links must produce a single URI.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof DetectedTextLink) {
			DetectedTextLink link = (DetectedTextLink) obj;
			if (link.getLength() == this.getLength()) {
				URI uri = link.createURI();
				if (uri != null && uri.equals(this.createURI())) {
					if (link.getLinkIndex() == this.getLinkIndex()) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
