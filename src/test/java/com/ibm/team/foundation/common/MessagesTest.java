/*
 * Checks that the public and the internal Messages classes read their strings from resource
 * bundles and give "!key!" for a missing key. It also checks that IFeedConstants reuses the
 * repository's feed service name.
 */
package com.ibm.team.foundation.common;

import static org.junit.Assert.assertEquals;

import com.ibm.team.repository.common.IFeedServiceConstants;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void messagesComeFromTheBundlesAndMissingKeysShow() {
		assertEquals("Unable to create the text link detector {0}", Messages.getString("TextLinkDetectorManager.ERROR_INSTANTIATE_DETECTOR"));
		assertEquals("!No.such.key!", Messages.getString("No.such.key"));
		assertEquals("The element must not be null",
				com.ibm.team.foundation.common.internal.Messages.getString("AbstractArtifactTypeManager.ERROR_ELEMENT_NULL"));
		assertEquals("!No.such.key!", com.ibm.team.foundation.common.internal.Messages.getString("No.such.key"));
	}

	@Test
	public void feedConstants() {
		assertEquals(IFeedServiceConstants.SERVICE_NAME, IFeedConstants.SERVICE_NAME);
		// The user variable is the literal placeholder text, not a resolved user name.
		assertEquals("{$user}", IFeedConstants.USER_VARIABLE);
	}
}
