package com.ibm.team.foundation.common;

import java.net.URI;

import org.eclipse.core.runtime.Assert;

/**
 * A URI reference which can be used to refer to domain specific URIs.
 * 
 * @see LinkDetector
 * @see DetectedTextLink
 */
public class URIReference {

	private final String fDetails;
	private final String fName;
	private final String fType;
	private final URI fURI;
	
	/**
	 * Creates a new URI reference.
	 * 
	 * @param name
	 *            the name of the reference
	 * @param details
	 *            the details of the reference
	 * @param uri
	 *            the URI of the reference
	 */
	public URIReference(String name, String details, URI uri) {
		// Name, details and uri must be non-null and name non-empty, or Assert throws. This form
		// leaves type null.
		Assert.isNotNull(name);
		Assert.isLegal(!"".equals(name), Messages.getString("URIReference.ERROR_NAME_EMPTY")); //$NON-NLS-1$ //$NON-NLS-2$
		Assert.isNotNull(details);
		Assert.isNotNull(uri);
		fName = name;
		fDetails = details;
		fURI = uri;
		fType = null;
	}

	/**
	 * Creates a new URI reference.
	 * 
	 * @param name
	 *            the name of the reference
	 * @param details
	 *            the details of the reference
	 * @param type
	 *            the logical type of the reference
	 * @param uri
	 *            the URI of the reference
	 */
	public URIReference(String name, String details, String type, URI uri) {
		Assert.isNotNull(name);
		Assert.isLegal(!"".equals(name), Messages.getString("URIReference.ERROR_NAME_EMPTY")); //$NON-NLS-1$ //$NON-NLS-2$
		Assert.isNotNull(details);
		Assert.isNotNull(uri);
		// Here type is also required and must not be empty.
		Assert.isNotNull(type);
		Assert.isLegal(!"".equals(type), Messages.getString("URIReference.ERROR_TYPE_EMPTY")); //$NON-NLS-1$ //$NON-NLS-2$
		fName = name;
		fDetails = details;
		fURI = uri;
		fType = type;
	}

	/*
	 * @see java.lang.Object.equals(java.lang.Object)
	 */
	public boolean equals(Object object) {
		// Equality and hashCode use only the URI. References with different names, details or
		// types but the same URI are equal.
		if (object instanceof URIReference) {
			URIReference reference = (URIReference)object;
			return fURI.equals(reference.fURI);
		}
		return false;
	}

	/**
	 * Returns the details of this URI reference.
	 * 
	 * @return the details
	 */
	public String getDetails() {
		return fDetails;
	}
	
	/**
	 * Returns the name of this URI reference.
	 * 
	 * @return the name
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Returns the logical type of the reference or <code>null</code>
	 * 
	 * @return the type or <code>null</code>
	 */
	public String getType() {
		return fType;
	}

	/**
	 * Returns the URI for this URI reference.
	 * 
	 * @return the URI
	 */
	public URI getURI() {
		return fURI;
	}

	/*
	 * @see java.lang.Object.hashCode()
	 */
	public int hashCode() {
		return fURI.hashCode();
	}

	/*
	 * @see java.lang.Object.toString()
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(64);
		buffer.append("URIReference[name="); //$NON-NLS-1$
		buffer.append(fName);
		buffer.append(",details="); //$NON-NLS-1$
		buffer.append(fDetails);
		buffer.append(",type="); //$NON-NLS-1$
		// A null type prints as "null".
		buffer.append(fType);
		buffer.append(",uri="); //$NON-NLS-1$
		buffer.append(fURI.toString());
		buffer.append("]"); //$NON-NLS-1$
		return buffer.toString();
	}
	
}
