/*
 * Tests Example.EventTypeManager reading event types and groups from one contribution: a duplicate
 * id and a type with a bad icon URI are dropped, groups keep the order of their type references,
 * and groups are visible by default. It also checks that a contribution made while the manager is
 * live is picked up, and that after dispose the type list stays as it was. Results are copied into
 * TreeMaps keyed by id, so the assertions don't depend on the order the manager returns them.
 */
package com.ibm.team.foundation.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.team.foundation.common.IEventGroup;
import com.ibm.team.foundation.common.IEventType;
import com.ibm.team.foundation.common.TestRegistry;
import com.ibm.team.foundation.common.example.Example;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;

public class EventTypeManagerTest {

	private static final String POINT = "<extension point=\"com.ibm.team.foundation.common.events\">";

	@After
	public void tearDown() throws Exception {
		// test.events2 is contributed and removed inside the test itself, so only these two names
		// are cleaned up here.
		TestRegistry.remove("test.events");
		TestRegistry.remove("test.later");
	}

	@Test
	public void typesAndGroupsAreRead() throws Exception {
		TestRegistry.contribute("test.events", POINT
				+ "<eventType id=\"test.a\" name=\"A\" iconUri=\"icons/a.gif\"/>"
				+ "<eventType id=\"test.a\" name=\"A again\"/>"
				+ "<eventType id=\"test.b\" name=\"B\"/>"
				+ "<eventType id=\"test.bad\" name=\"Bad\" iconUri=\"nosuchscheme:x\"/>"
				+ "<eventGroup id=\"test.all\" name=\"All\"><eventTypeReference id=\"test.b\"/><eventTypeReference id=\"test.a\"/></eventGroup>"
				+ "<eventGroup id=\"test.hidden\" name=\"Hidden\" isVisibleByDefault=\"false\"/>"
				+ "</extension>");
		Example.EventTypeManager manager = new Example.EventTypeManager();
		Map<String, IEventType> types = new TreeMap<String, IEventType>();
		// Event types are keyed by getCategoryId, while groups below are keyed by getId.
		for (IEventType type : manager.getEventTypes())
			types.put(type.getCategoryId(), type);
		// a second type with the same id is dropped, and a bad icon path drops the type
		assertEquals("[test.a, test.b]", types.keySet().toString());
		// The first declaration of test.a is kept, so the name is "A", not "A again".
		assertEquals("A", types.get("test.a").getName());
		// The relative iconUri is resolved against the contributing plug-in's location.
		assertEquals("file:/plugins/test.events/icons/a.gif", types.get("test.a").getIconUrl().toString());

		Map<String, IEventGroup> groups = new TreeMap<String, IEventGroup>();
		for (IEventGroup group : manager.getEventGroups())
			groups.put(group.getId(), group);
		assertEquals("[test.all, test.hidden]", groups.keySet().toString());
		IEventGroup all = groups.get("test.all");
		assertEquals("All", all.getName());
		assertTrue(all.isVisibleByDefault());
		// Order follows the eventTypeReference elements (b before a), not the ids.
		assertEquals(Arrays.asList("test.b", "test.a"), all.getEventTypeIds());
		// Only isVisibleByDefault="false" hides a group; test.all has no such attribute and is
		// visible.
		assertFalse(groups.get("test.hidden").isVisibleByDefault());

		TestRegistry.contribute("test.later", POINT + "<eventType id=\"test.c\" name=\"C\"/></extension>");
		// 3 counts test.a and test.b from before plus test.c from the later contribution.
		assertEquals(3, manager.getEventTypes().size());
		manager.dispose();
		// test.d is added and removed again after dispose; the list still holds the three types
		// read before.
		TestRegistry.contribute("test.events2", POINT + "<eventType id=\"test.d\" name=\"D\"/></extension>");
		TestRegistry.remove("test.events2");
		assertEquals(3, manager.getEventTypes().size());
	}
}
