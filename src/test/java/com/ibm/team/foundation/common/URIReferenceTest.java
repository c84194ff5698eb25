/*
 * Checks that URIReference equality and hash codes depend on the URI alone, and that toString
 * prints all four fields. It also checks that the constructors reject empty names and types with
 * IllegalArgumentException and null arguments with AssertionFailedException.
 */
package com.ibm.team.foundation.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.net.URI;

import org.eclipse.core.runtime.AssertionFailedException;
import org.junit.Test;

public class URIReferenceTest {

	/**
	 * The URI shared by every reference that is expected to be equal.
	 */
	private static final URI URI_A = URI.create("http://a.example/1");

	@Test
	public void equalByURIAndPrinted() {
		URIReference reference = new URIReference("Item 1", "details", "task", URI_A);
		// Name, details and type all differ, yet the references are equal, so only the URI
		// decides.
		assertEquals(new URIReference("Other", "other", URI_A), reference);
		assertEquals(new URIReference("Other", "other", URI_A).hashCode(), reference.hashCode());
		// Same name, details and type but a different URI gives unequal references.
		assertFalse(reference.equals(new URIReference("Item 1", "details", "task", URI.create("http://a.example/2"))));
		assertEquals("URIReference[name=Item 1,details=details,type=task,uri=http://a.example/1]", reference.toString());
		// The three-argument constructor leaves the type unset, and it prints as "null".
		assertEquals("URIReference[name=n,details=d,type=null,uri=http://a.example/1]", new URIReference("n", "d", URI_A).toString());
	}

	/**
	 * Compares the exact class with getClass, so a subclass of the expected exception fails. The
	 * AssertionError from fail() is not a RuntimeException, so it escapes the catch. A null
	 * message skips the message check.
	 */
	private static void assertRejected(Class<? extends RuntimeException> type, String message, Runnable creation) {
		try {
			creation.run();
			fail();
		} catch (RuntimeException e) {
			assertEquals(type, e.getClass());
			if (message != null)
				assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void argumentsAreChecked() {
		assertRejected(IllegalArgumentException.class, "The name of a URI reference must not be empty", () -> new URIReference("", "d", URI_A));
		assertRejected(IllegalArgumentException.class, "The type of a URI reference must not be empty", () -> new URIReference("n", "d", "", URI_A));
		assertRejected(AssertionFailedException.class, null, () -> new URIReference(null, "d", URI_A));
		assertRejected(AssertionFailedException.class, null, () -> new URIReference("n", null, URI_A));
		// The cast makes the call pick the constructor whose third parameter is a URI.
		assertRejected(AssertionFailedException.class, null, () -> new URIReference("n", "d", (URI) null));
		// A null type is an assertion failure, while an empty type is an IllegalArgumentException.
		assertRejected(AssertionFailedException.class, null, () -> new URIReference("n", "d", null, URI_A));
	}
}
