/*
 * Tests ItemQueryIterator over InMemoryQueryService, which serves its fixed list in pages of the
 * requested size and ignores the query and parameters. With a page size of 2, the five items span
 * three pages, so the iterator must fetch later pages as it goes.
 */
package com.ibm.team.foundation.common.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.service.InMemoryQueryService;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ItemQueryIteratorTest {

	private static final IItemQuery QUERY = new IItemQuery() {
	};

	@Test
	public void pagesThroughAllItems() throws Exception {
		InMemoryQueryService service = new InMemoryQueryService(Arrays.asList("a", "b", "c", "d", "e"));
		ItemQueryIterator<String> iterator = new ItemQueryIterator<String>(service, QUERY, null, 2);
		assertEquals("a", iterator.next());
		// getAllItems returns only what remains, so "a", already taken by next, is not included.
		assertEquals(Arrays.asList("b", "c", "d", "e"), iterator.getAllItems());
		assertFalse(iterator.hasNext());
		// Past the end, next returns null instead of throwing.
		assertNull(iterator.next());
		// The constructor without a page size, given an empty parameter array, still yields all
		// five items.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), new ItemQueryIterator<String>(service, QUERY, new Object[0]).getAllItems());
	}

	@Test
	public void emptyResultHasNothing() throws Exception {
		// An empty list gives an empty first page with no next page.
		ItemQueryIterator<String> iterator = new ItemQueryIterator<String>(new InMemoryQueryService(Collections.emptyList()), QUERY, null, 2);
		assertFalse(iterator.hasNext());
		assertTrue(iterator.getAllItems().isEmpty());
	}
}
