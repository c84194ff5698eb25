package com.ibm.team.foundation.common;

import com.ibm.team.foundation.common.internal.text.HTML2TextReader;
import com.ibm.team.foundation.common.text.HTMLHandler;
import com.ibm.team.foundation.common.text.PlainTextHandler;
import com.ibm.team.foundation.common.text.XMLString;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;

/**
 * {@link LinkDetector} can be used to extract any kind of references out of a
 * string. A reference is an {@link DetectedTextLink} which is a distinguished
 * part of the string which represents a real object.
 */
public class LinkDetector {
	/**
	 * A listener on link detector changes.
	 * 
	 * @see LinkDetector#addListener(ILinkDetectorListener)
	 */
    public interface ILinkDetectorListener {
        /**
         * Called whenever the contributors of the link detector changed and a re-initialization should
         * be performed.
         */
        void linkDetectorChanged();
    }
    
    /**
     * This is a HashSet, so detectors run in no fixed order. The order of match results and their
     * link indices follow that order.
     */
    private Set<TextLinkDetector> fContributions = new HashSet<TextLinkDetector>();
    private Set<ILinkDetectorListener> fListeners = new HashSet<ILinkDetectorListener>();
    /**
     * Handed to every contribution. A change reported by any detector is forwarded to all
     * registered listeners.
     */
    private ILinkDetectorListener fListener = new ILinkDetectorListener() {
		public void linkDetectorChanged() {
			notifyListeners();
		}
	};

    /**
     * Adds extra contribution to the {@link LinkDetector} which are used when
     * matching.
     * 
     * @param detector
     *            the contribution to add
     */
    public void addTextLinkDetector(TextLinkDetector detector) {
        // Initialize runs before the detector joins the set. Adding a detector that is already
        // present initializes it again and resets its listener.
        detector.initialize();
        detector.setListener(fListener);
    	fContributions.add(detector);
    }
    
    /**
     * Removes the given contribution from this {@link LinkDetector}.
     * 
     * @param detector
     *            the contribution to remove
     */
    public void removeTextLinkDetector(TextLinkDetector detector) {
        // Cleanup runs even if the detector was never added.
        detector.cleanup();
    	fContributions.remove(detector);
    }
    
    /**
     * Returns the set of all currently active contributions.
     * 
     * @return returns the text link detectors
     */
    public List<TextLinkDetector> getTextLinkDetectors() {
    	// A copy, so callers cannot change the active set through it.
    	return new ArrayList<TextLinkDetector>(fContributions);
    }
    
    /**
     * Sets the base URI to be used when resolving relative URIs.
     * 
     * @param baseURI the base URI
     */
    public void setBaseURI(final URI baseURI) {
        // TextLinkDetector.getBaseURI reads from its context. After setContext, the base URI set
        // here is not returned unless the new context returns it.
        for (final TextLinkDetector contribution : fContributions) {
            ISafeRunnable runnable = new ISafeRunnable() {

                // The exception is ignored, so one failing contribution does not stop the others.
                public void handleException(Throwable exception) {
                }

                public void run() throws Exception {
                    contribution.setBaseURI(baseURI);
                }
            };
            SafeRunner.run(runnable);
        }
    }
    
    /**
     * Sets the context to be used by contributions. A context provides context sensitive
     * state.
     * 
     * @param context the context provider
     */
    public void setContext(final ILinkDetectorContextProvider context) {
        for (final TextLinkDetector contribution : fContributions) {
            ISafeRunnable runnable = new ISafeRunnable() {

                public void handleException(Throwable exception) {
                }

                public void run() throws Exception {
                    contribution.setContext(context);
                }
            };
            SafeRunner.run(runnable);
        }
    }
    
    /**
     * Clean up the contributions.
     */
    public void dispose() {
        for (final TextLinkDetector contribution : fContributions) {
            ISafeRunnable runnable = new ISafeRunnable() {

                public void handleException(Throwable exception) {
                }

                public void run() throws Exception {
                    contribution.cleanup();
                }
            };
            SafeRunner.run(runnable);
        }
        // Contributions are cleaned up and dropped. Registered listeners are kept.
        fContributions.clear();
    }
    
    /**
     * Returns {@link DetectedTextLink}s found in the given string.
     * 
     * @param text
     *            the string to be checked
     * @param verify
     *            currently ignored
     * @return the detected {@link DetectedTextLink}s
     */
    public List<DetectedTextLink> match(String text, boolean verify) {
    	// The verify flag has no effect.
    	return match(text);
    }
    
    /**
     * Returns {@link DetectedTextLink}s found in the given text.
     * 
     * @param text
     *            the string to be checked
     * @return the detected {@link DetectedTextLink}s
     */
    public List<DetectedTextLink> match(final String text) {
        final List<DetectedTextLink> results = new ArrayList<DetectedTextLink>();
        // Text must not be null. Empty text returns an empty list without calling any detector.
        if (text.length() == 0)
        	return results;
        final List<TextLinkDetector> failedDetectors = new ArrayList<TextLinkDetector>();
        for (final TextLinkDetector contribution : fContributions) {
            ISafeRunnable runnable = new ISafeRunnable() {

                public void handleException(Throwable exception) {
                    // A detector that throws is dropped from the set for all later calls, and its
                    // cleanup is not called.
                    failedDetectors.add(contribution);
                }

                public void run() throws Exception {
                    Pattern pattern = contribution.getPattern();
                    // A null pattern means this detector contributes nothing.
                    if (pattern == null)
                        return;
                    Matcher matcher = pattern.matcher(text);
                    while (matcher.find()) {
                        DetectedTextLink result = contribution.createDetectedLink(matcher);
                        if (result != null) {
	                        results.add(result);
                        	// The index is the size of the result list minus one at insertion. It
                        	// is unique across all detectors in this call, and gaps remain after
                        	// overlapping links are removed.
                        	result.setLinkIndex(results.size() - 1);
                        }
                    }
                }
            };
            SafeRunner.run(runnable);
        }
        // Removal happens after the loop, because changing the set while iterating it would throw
        // ConcurrentModificationException.
        fContributions.removeAll(failedDetectors);
        // Overlaps are resolved across all detectors, not within each one.
        removeOverlapping(results); 
        return results;
    }
    
    /**
     * Returns {@link DetectedTextLink}s found in the given text.
     * Note, the returned links remain in the coordinates of the XML string. 
     * This is different to {@link #match(String)}.
     * 
     * @param text
     *            the text to be checked
     * @return the detected {@link DetectedTextLink}s
     * @see #match(String)
     */
    public List<DetectedTextLink> match(final XMLString text) {
        // The XML is reduced to plain text and matched there. Each link is then mapped back to XML
        // offsets through the substitutions the reader recorded.
        PlainTextHandler handler= new PlainTextHandler();
        String xmlText= text.getXMLText();
		InternalHTMLReader textReader= new InternalHTMLReader(new StringReader(xmlText), handler);
		textReader.parse();
        String plainText= handler.getText();
        List<DetectedTextLink> detectedLinks= match(plainText);
        List<DetectedTextLink> correctedLinks= new ArrayList<DetectedTextLink>(detectedLinks.size());
        
        for (DetectedTextLink t : detectedLinks) {
			int start= t.getOffset();
			int end= start + t.getLength();
			// The start maps through its own character. The exclusive end maps through the
			// character before it.
			int actualStart= textReader.convertStartIndex(start);
			int actualEnd= textReader.convertEndIndex(end);

			if (actualEnd <= actualStart 
					|| actualStart < 0
					|| actualStart >= xmlText.length()
					|| actualEnd > xmlText.length()) {
				// problems are usually caused by broken HTML tags; ignore the link
				continue;
			}

			// The structured-link ranges are recorded in plain-text positions, so this check uses
			// the unconverted start and end.
			t.internalSetInStructuredLink(textReader.isInStructuredLink(start, end));
			t.internalSetOffSet(actualStart);
			t.internalSetLength(actualEnd-actualStart);
			correctedLinks.add(t);
		}
        // Links that could not be mapped are dropped, so this list can be shorter than
        // detectedLinks.
        return correctedLinks;
    }


    
    /**
     * Adds a listener.
     * 
     * @param listener
     *            the listener to add
     */
    public void addListener(ILinkDetectorListener listener) {
    	fListeners.add(listener);
    }
    
    /**
     * Removes a previously added listener.
     * 
     * @param listener
     *            the listener to be removed
     */
    public void removeListener(ILinkDetectorListener listener) {
    	fListeners.remove(listener);
    }
    
	private void notifyListeners() {
		for (ILinkDetectorListener listener : fListeners) {
			listener.linkDetectorChanged();
		}
	}

    // O(N^2) rewrite if becomes a problem.
    private void removeOverlapping(List<DetectedTextLink> candidates) {
    	// Two links overlap when each starts before the other ends. Touching ranges such as [0,5)
    	// and [5,8) both survive. The longer link wins, and on equal length the leftmost wins. For
    	// example, [0,10) beats [5,8). A link already marked as a loser is skipped and eliminates
    	// nothing more.
    	Set<DetectedTextLink> losers = new HashSet<DetectedTextLink>();
    	// Compute each loser
    	for (DetectedTextLink candidate : candidates) {
    		if (losers.contains(candidate))
    			continue;
    		for (DetectedTextLink link : candidates) {
    			if (losers.contains(link))
    				continue;
    			if (link != candidate) {
    				// Did we overlap.
    				if ((candidate.getOffset() + candidate.getLength()) > link.getOffset() &&
    						(link.getOffset() + link.getLength()) > candidate.getOffset()) {
    					// the shorter one loses.
    					if (candidate.getLength() < link.getLength()) {
    						losers.add(candidate);
    						break;
    					} else {
    						if (link.getLength() < candidate.getLength()) {
    							losers.add(link);
    						} else {
    							// If lengths are the same the rightmost one loses.
    							if (candidate.getOffset() > link.getOffset()) {
    								losers.add(candidate);
    								break;
    							} else {
    								losers.add(link);
    							}
    						}
    					}
    				}
    			}
    		}
    	}
    	// We computed all the losers
    	candidates.removeAll(losers);
    }

    /**
     * Class to remember the offsets of html tags to later compute the proper offset/length in case
     * html tags were removed before the URI matching has happened.
     * 
     * RTC uses {@link HTML2TextReader} to parse comments. We need to call it here and override in order to 
     * find out where the tags were removed and compute the proper offsets.
     *
     */
    private static class InternalHTMLReader extends HTML2TextReader {
    	/**
    	 * indices holds one entry per character of plain text: the number of XML characters
    	 * dropped before it. fIgnore maps the plain-text start of each hyperlink's text to its
    	 * end.
    	 */
    	private int fTotalOffset = 0;
		private int fHyperLinkStartIndex = 0;
    	// Index is the completeOffset
    	// Value is the offset that needs to be added to final computed value
    	List<Integer> indices = new ArrayList<Integer>();
    	// map index of start to index of end
    	Map<Integer, Integer> fIgnore = new HashMap<Integer, Integer>();

    	private InternalHTMLReader(Reader reader, HTMLHandler handler) {
			super(reader, handler);
		}

    	protected void parse() {
    		super.parse();
    	}
    	
		@Override
		protected String computeSubstitution(int c) throws IOException {
			int start = fCurrentIndex;
			String substitution = super.computeSubstitution(c);
			int end = fCurrentIndex;
			// Worked case: a substitution that consumed five source characters, counting c, and
			// emitted one character adds 5 - 1 = 4 to the total. Every following plain-text
			// character then shifts by four.
			if (end > start) {
				// In this case the corresponding char offset will be one less than the complete text.
				int currentOffset = end - start + 1 - substitution.length();
				fTotalOffset += currentOffset;
				for (int i = 0; i < substitution.length() ; i++) {
					indices.add(fTotalOffset);
				}
			} else {
				// No matter how many characters are output the total offset will be the same.
				indices.add(fTotalOffset);
			}
			return substitution;
		}
		
		/**
		 * Convert an index from pos relative to text without structured links to pos
		 * in the complete text (that contains structured links).
		 *  
		 * @param index unadjusted offset
		 * @return the index in the complete text
		 */
		private int convertStartIndex(int index) {
			// An index past the recorded characters is returned unchanged, as if nothing before it
			// was dropped.
			if (index < indices.size()) {
				int offset = indices.get(index);
				return index + offset;
			}
			return index;
		}
		
		/**
		 * Convert an index from pos relative to text without structured links to pos
		 * in the complete text (that contains structured links).
		 * @param index unadjusted offset
		 * @return the index in the complete text
		 */
		private int convertEndIndex(int index) {
			if (index <= indices.size()) {
				int offset = indices.get(index - 1); // Exclusive
				return index + offset;
			}
			return index;
		}
		
		/**
		 * Returns {@code true} if the link appearing in the given range appears in a structured link.
		 * 
		 * @param start start of link
		 * @param end end of link
		 * @return {@code true} if the link appearing in the given range appears in a structured link
		 */
		private boolean isInStructuredLink(int start, int end) {
			// A link counts as structured only when it lies entirely within one recorded hyperlink
			// range.
			for (Iterator<Integer> iterator = fIgnore.keySet().iterator(); iterator.hasNext();) {
				int i = iterator.next();
				int endIgnoreIndex = fIgnore.get(i);
				// Skip if we match -- we should probably be smarting about this
				// and determining if this inside a text or link tag.  For instance
				// url in a text tag we probably should continue to look.
				if (start >= i && end <= endIgnoreIndex)
					return true;
			}
			return false;
		}
		
		protected void hyperlinkStarted(String reference) {
			super.hyperlinkStarted(reference);
			// Marks the plain-text position where the hyperlink's text begins.
			fHyperLinkStartIndex = indices.size();
		}
		
		protected void hyperlinkEnded() {
			super.hyperlinkEnded();
			// Records the hyperlink's text as the range from its start to the current plain-text
			// length.
			fIgnore.put(fHyperLinkStartIndex, indices.size());
		}

	}

}
