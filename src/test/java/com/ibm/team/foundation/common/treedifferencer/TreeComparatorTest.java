/*
 * Tests TreeComparator, which computes a TreeDifference between two trees under a cost model: the
 * edits, the total cost, a mapping from new nodes to old ones, and the changed, added and removed
 * nodes. Trees come from XMLTreeParser, whose output is checked separately, and child walks an
 * index path to reach a node. A process-wide byte limit, read from a system property or set
 * directly, stops comparisons that would use too much memory. tearDown clears the property and
 * calls reinitialize so a limit set in one test doesn't carry over to the next.
 */
package com.ibm.team.foundation.common.treedifferencer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.team.foundation.common.text.XMLString;
import com.ibm.team.foundation.common.treedifferencer.TreeComparator.TooManyBytesUsedException;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class TreeComparatorTest {

	private static XMLTree parse(String xml) {
		return new XMLTreeParser().parse(XMLString.createFromXMLText(xml));
	}

	/**
	 * Each index picks a child of the node reached so far; an empty path returns the tree itself.
	 */
	private static XMLTree child(ITree tree, int... path) {
		for (int index : path)
			tree = tree.getChildren().get(index);
		return (XMLTree) tree;
	}

	@After
	public void tearDown() {
		System.clearProperty(TreeComparator.MAX_BYTES_USED_PROPERTY);
		TreeComparator.reinitialize();
	}

	@Test
	public void findsEditsMappingAndCost() {
		XMLTree old = parse("<p>a</p><i>x</i><b>c</b>");
		XMLTree now = parse("<p>a</p><b>d</b>");
		TreeDifference difference = new TreeComparator().findDifferences(old, now, new XMLTransformationCost());
		// <i> and its text go, and the text of <b> changes
		assertEquals(3, difference.getCost());
		assertEquals(3, difference.getEdits().size());
		// The mapping runs from new nodes to old ones, and the two roots map to each other.
		assertSame(old, difference.getMapping().get(now));
		assertSame(child(old, 0, 0), difference.getMapping().get(child(now, 0, 0)));
		assertSame(child(old, 2), difference.getMapping().get(child(now, 1)));
		assertEquals(1, difference.getChanged().size());
		// getChanged is keyed by the new node, while the edit's node is the old one, so here "d"
		// maps to "c".
		TreeEdit change = difference.getChanged().get(child(now, 1, 0));
		assertEquals(TreeEdit.Operation.CHANGE, change.getOperation());
		assertSame(child(old, 2, 0), change.getNode());
		assertTrue(difference.getAdded().isEmpty());
		assertEquals(2, difference.getRemoved().size());
		assertTrue(difference.getRemoved().contains(child(old, 1)));
		assertTrue(difference.getRemoved().contains(child(old, 1, 0)));

		// With the arguments swapped, <i> and its text count as added, and those nodes belong to
		// the second argument.
		difference = new TreeComparator().findDifferences(now, old, new XMLTransformationCost());
		assertEquals(2, difference.getAdded().size());
		assertTrue(difference.getAdded().contains(child(old, 1)));
		assertTrue(difference.getAdded().contains(child(old, 1, 0)));
		assertTrue(difference.getRemoved().isEmpty());
	}

	@Test
	public void parserBuildsTheTree() {
		XMLTree root = parse("a<p class=\"x\">b<br /></p><q></q>");
		// The children are the text "a", <p> and <q>.
		assertEquals(3, root.getChildren().size());
		assertEquals("a", child(root, 0).getContent().getXMLText());
		XMLTree p = child(root, 1);
		assertEquals("p", p.getTag());
		// Attributes are kept as their raw text.
		assertEquals("class=\"x\"", p.getAttributes());
		// An element's content is its full markup, tags included.
		assertEquals("<p class=\"x\">b<br /></p>", p.getContent().getXMLText());
		assertSame(root, p.getParent());
		assertTrue(child(p, 1).isSelfClosing());
		assertEquals("", child(p, 1).getAttributes());
		// The empty <q> still has one child, a text node with empty content.
		assertEquals("", child(root, 2, 0).getContent().getXMLText());
	}

	/** A root with the given number of leaves. */
	private static ITree flat(final int leaves) {
		// Each leaf is flat(0), a node with an empty child list, so flat(400) has 401 nodes.
		final List<ITree> children = new ArrayList<ITree>();
		for (int i = 0; i < leaves; i++)
			children.add(flat(0));
		return new ITree() {
			public List<ITree> getChildren() {
				return children;
			}
		};
	}

	/**
	 * Compares two trees of 401 nodes each; the message must begin with "Bytes used exceeds
	 * limit".
	 */
	private static void assertTooManyBytes(TreeComparator comparator) {
		try {
			comparator.findDifferences(flat(400), flat(400), new XMLTransformationCost());
			fail();
		} catch (TooManyBytesUsedException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Bytes used exceeds limit"));
		}
	}

	@Test
	public void byteLimitStopsLargeComparisons() {
		// limits under 1M are raised to 1M, which 401 x 401 nodes pass
		assertTooManyBytes(new TreeComparator(1));
		// setMaxBytesUsed returns the previous limit, here the 100 MiB default, and raises 0 to 1
		// MiB.
		int previous = TreeComparator.setMaxBytesUsed(0);
		assertEquals(100 * 1024 * 1024, previous);
		assertEquals(1024 * 1024, TreeComparator.getMaxBytesUsed());
		assertTooManyBytes(new TreeComparator());

		// The property is read only when reinitialize runs.
		System.setProperty(TreeComparator.MAX_BYTES_USED_PROPERTY, "2000000");
		TreeComparator.reinitialize();
		assertEquals(2000000, TreeComparator.getMaxBytesUsed());
		System.setProperty(TreeComparator.MAX_BYTES_USED_PROPERTY, "lots");
		TreeComparator.reinitialize();
		// A value that is not a number falls back to the 100 MiB default.
		assertEquals(100 * 1024 * 1024, TreeComparator.getMaxBytesUsed());
	}
}
