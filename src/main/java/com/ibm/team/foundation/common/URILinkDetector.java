package com.ibm.team.foundation.common;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This pattern identifies any links with a protocol, 
 * e.g. http://www.sample.example or https://www.other.example.
 * It also detects links that start with www.
 */
public class URILinkDetector extends TextLinkDetector {
		static private final String protocol = "[\\w\\.]";
		/**
		 * The last URL character must come from this narrower set, so a trailing period, comma or
		 * closing parenthesis is left out of the match.
		 */
		static private final String end = "[\\p{L}\\p{Digit}/_=$~\\-*]";
		static private final String any = "[\\p{L}\\p{Digit}-%=\\./?#&:()|\\{}\\[\\]@+~!$;,_\\^]";
		public class DetectedURITextLink extends DetectedTextLink  {

			private String fURL;
			public DetectedURITextLink(int offset, int length, String url) {
				super(offset, length);
				fURL = url;
			}

			public List<URI> createURIs() {
				List<URI> uris= new ArrayList<URI>(1);
				try {
					try {
						uris.add(new URI(fURL));
					} catch (URISyntaxException e) {
						// The URL is re-parsed with the critical characters percent-encoded only
						// after a syntax error; if that also fails, the list stays empty and
						// createURI returns null.
						uris.add(new URI(replaceCriticalCharacters(fURL)));
					}
				} catch (URISyntaxException e1) {
				}
				return uris;
			}
			
			public String getURL() {
				return fURL;
			}
		}

		// URI ( #, $, %, &, etc..)
		// Allow for truncation of final comma, "(,)"
		static private final Pattern PATTERN = Pattern
					.compile("((("+protocol+")*://("+any+")*("+end+"))|(www\\.("+any+")*\\.("+any+")*("+end+")))", Pattern.CASE_INSENSITIVE |
					Pattern.UNICODE_CASE);
		/**
		 * Group 2 is the whole protocol alternative and group 6 the whole www alternative; only
		 * one of them is set for a given match.
		 */
		static private final int COMPLETE_URL_GROUP = 2;
		static private final int WWW_URL_GROUP = 6;
		public DetectedTextLink createDetectedLink(Matcher matcher) {
		    String complete = matcher.group(COMPLETE_URL_GROUP);
			if (complete != null) {
				int offset = matcher.start(COMPLETE_URL_GROUP);
				int length = matcher.end(COMPLETE_URL_GROUP) - offset;
				String url = matcher.group(COMPLETE_URL_GROUP);
				if (url == null)
					return null;
				return new DetectedURITextLink(offset, length, url);
			} else {
				int offset = matcher.start(WWW_URL_GROUP);
				int length = matcher.end(WWW_URL_GROUP) - offset;
				String url = matcher.group(WWW_URL_GROUP);
				if (url == null)
					return null;
				url = "http://"+url;
				return new DetectedURITextLink(offset, length, url);
			}
		}
		
		protected Pattern getPattern() {
			return PATTERN;
		}
		
		static private String replaceCriticalCharacters(String input) {
			input = input.replace("{", "%7B");
			input = input.replace("}", "%7D");
			input = input.replace("[", "%5B");
			input = input.replace("]", "%5D");
			input = input.replace("^", "%5E");
			input = input.replace("|", "%7C");
			return input;
		}
}
