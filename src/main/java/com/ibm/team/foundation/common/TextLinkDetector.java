package com.ibm.team.foundation.common;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {@link TextLinkDetector} computes instances of {@link DetectedTextLink}s.
 * <p>
 * Clients should subclass.
 * </p>
 * 
 * @see TextLinkDetectorManager
 * @see DetectedTextLink
 */
public abstract class TextLinkDetector {

    private URI fBaseURI;
    private LinkDetector.ILinkDetectorListener fListener;
    /**
     * The default context returns fBaseURI, so setBaseURI takes effect only until setContext
     * replaces this context.
     */
    private ILinkDetectorContextProvider fContext = new ILinkDetectorContextProvider() {
		public URI getBaseURI() {
			return fBaseURI;
		}
	};
	
    /**
     * Initializes this contribution, called by the {@link LinkDetector} when
     * the contribution is added.
     */
    public void initialize() {
    	
    }
    
    /**
     * Releases any system resources used by this contribution, called by the
     * {@link LinkDetector} when the contribution is removed.
     */
    public void cleanup() {
    	
    }
    
    /**
     * Returns the {@link Pattern} used to match links.
     * 
     * @return the pattern to match links
     */
    protected abstract Pattern getPattern();
    
    /**
     * Creates and returns a {@link DetectedTextLink} based on a {@link Pattern}
     * match.
     * 
     * @param matcher
     *            the matcher that filters the pattern of this provider
     * @return a new link reference or <code>null</code>.
     */
    public abstract DetectedTextLink createDetectedLink(Matcher matcher);
    
    /**
     * Sets the listener that should be notified when any link targets change.
     * 
     * @param listener the listener to notify
     */
    public void setListener(LinkDetector.ILinkDetectorListener listener) {
    	// Holds a single listener. A later call replaces the earlier one.
    	this.fListener = listener;
    }

    /**
     * Notifies the listener that link targets changed.
     */
    public void linkDetectorChanged() {
    	// Does nothing until LinkDetector has set a listener.
    	if (fListener != null)
    		fListener.linkDetectorChanged();
    }
    
    /**
     * Sets the base URI for this text link detector.
     * 
     * @param baseURI the base URI
     */
    public void setBaseURI(URI baseURI) {
    	this.fBaseURI = baseURI;
    }
    
    /**
     * Returns the base URI used by this text link detector.
     * 
     * @return the base URI or <code>null</code>
     */
    public URI getBaseURI() {
        return fContext.getBaseURI();
    }
    
    /**
     * Sets the context to be used by this detector. A context provides context sensitive
     * state.
     * 
     * @param context the context provider
     */
    public void setContext(ILinkDetectorContextProvider context) {
    	// Null is rejected only when assertions are enabled.
    	assert (context != null);
    	fContext = context;
    }
    
    /**
     * Returns the context to be used by this detector. A context provides context sensitive
     * state.
     * 
     * @return the context
     */
    public ILinkDetectorContextProvider getContext() {
    	return fContext;
    }

}
