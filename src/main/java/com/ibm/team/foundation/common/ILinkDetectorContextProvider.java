package com.ibm.team.foundation.common;

import java.net.URI;

/**
 * A context provider used by the {@link LinkDetector}.
 * 
 * @see LinkDetector
 * @see TextLinkDetector
 */
public interface ILinkDetectorContextProvider {
	
	/**
	 * Returns the base URI to be used for resolving relative links.
	 * 
	 * @return the base URI
	 */
	URI getBaseURI();
}
