/*
 * Tests Example.ArtifactTypeManager against artifact types contributed through TestRegistry. setUp
 * contributes three types under "test.artifacts" before creating the manager, and tearDown
 * disposes it and removes both contribution names, so each test starts from the same registry. The
 * tests cover lookups by id and by an element's class, the messages for unknown, null and
 * post-dispose lookups, and whether contributions made after the manager's first lookup are seen.
 */
package com.ibm.team.foundation.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.team.foundation.common.IArtifactType;
import com.ibm.team.foundation.common.TestRegistry;
import com.ibm.team.foundation.common.example.Example;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ArtifactTypeManagerTest {

	/**
	 * Opens the extension element; each contribution appends its types and closes it with
	 * </extension>.
	 */
	private static final String POINT = "<extension point=\"com.ibm.team.foundation.common.artifactType\">";

	private Example.ArtifactTypeManager fManager;

	@Before
	public void setUp() throws Exception {
		// Comparable has a relative icon path, Number has no icon, and Thread has an icon URI with
		// an unknown scheme. The tests expect test.badIcon to be missing by id while the other two
		// types from the same contribution are found.
		TestRegistry.contribute("test.artifacts", POINT
				+ "<artifactType id=\"test.comparable\" name=\"Comparable\" defaultIconUri=\"icons/c.gif\">"
				+ "<artifactClass class=\"java.lang.Comparable\"/></artifactType>"
				+ "<artifactType id=\"test.number\" name=\"Number\"><artifactClass class=\"java.lang.Number\"/></artifactType>"
				+ "<artifactType id=\"test.badIcon\" name=\"Bad\" defaultIconUri=\"nosuchscheme:x\">"
				+ "<artifactClass class=\"java.lang.Thread\"/></artifactType></extension>");
		// Created only after the contribution is in the registry.
		fManager = new Example.ArtifactTypeManager();
	}

	@After
	public void tearDown() throws Exception {
		fManager.dispose();
		TestRegistry.remove("test.artifacts");
		// Runs after every test, including those that never contribute test.later.
		TestRegistry.remove("test.later");
	}

	@Test
	public void typesFoundByIdAndByClass() throws Exception {
		IArtifactType type = fManager.getTypeFromId("test.comparable");
		assertEquals("Comparable", type.getName());
		// The relative defaultIconUri "icons/c.gif" is resolved against the contributing plug-in's
		// location.
		assertEquals("file:/plugins/test.artifacts/icons/c.gif", type.getDefaultIconUri().toString());
		// an interface of the class comes before its superclass
		assertEquals(type, fManager.mapElementToType(Integer.valueOf(1)));
		// AtomicInteger extends Number but does not implement Comparable, so only test.number
		// matches.
		assertEquals("test.number", fManager.mapElementToType(new AtomicInteger()).getId());
	}

	/**
	 * Catches Exception, so the AssertionError from fail() passes through. Both the exact class
	 * and the message must match.
	 */
	private static void assertFails(Class<? extends Exception> type, String message, Callable<?> lookup) {
		try {
			lookup.call();
			fail();
		} catch (Exception e) {
			assertEquals(type, e.getClass());
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void lookupErrors() throws Exception {
		assertFails(TeamRepositoryException.class, "No artifact type has the id test.unknown", () -> fManager.getTypeFromId("test.unknown"));
		// No type is registered for Object or anything above it.
		assertFails(TeamRepositoryException.class, "No artifact type is registered for java.lang.Object", () -> fManager.mapElementToType(new Object()));
		// a bad icon path rejects the whole extension
		assertFails(TeamRepositoryException.class, "No artifact type has the id test.badIcon", () -> fManager.getTypeFromId("test.badIcon"));
		assertFails(IllegalArgumentException.class, "The artifact type id must not be null", () -> fManager.getTypeFromId(null));
		assertFails(IllegalArgumentException.class, "The element must not be null", () -> fManager.mapElementToType(null));
		// tearDown disposes the manager again, so a second dispose must be accepted.
		fManager.dispose();
		assertFails(IllegalStateException.class, "The artifact type manager is disposed", () -> fManager.getTypeFromId("test.number"));
		// The 1 is autoboxed to an Integer.
		assertFails(IllegalStateException.class, "The artifact type manager is disposed", () -> fManager.mapElementToType(1));
		// a manager that never looked anything up can be disposed too
		new Example.ArtifactTypeManager().dispose();
	}

	@Test
	public void contributionsAddedAndRemovedLater() throws Exception {
		// The first lookup happens before test.later is contributed, so the manager has already
		// read the registry and must pick up the change afterwards.
		fManager.getTypeFromId("test.number");
		TestRegistry.contribute("test.later", POINT
				+ "<artifactType id=\"test.string\" name=\"String\"><artifactClass class=\"java.lang.String\"/></artifactType></extension>");
		// String is registered directly and also implements Comparable; the direct class wins.
		assertEquals("test.string", fManager.mapElementToType("s").getId());
		TestRegistry.remove("test.later");
		// After removal, the id lookup fails with the same message as for an id that was never
		// contributed.
		assertFails(TeamRepositoryException.class, "No artifact type has the id test.string", () -> fManager.getTypeFromId("test.string"));
		// Comparable, which String implements, is still registered
		assertEquals("test.comparable", fManager.mapElementToType("s").getId());
	}
}
