package com.ibm.team.foundation.common.treedifferencer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Compares two {@linkplain ITree trees} and finds the differences between them.
 * <p>
 * This class implements the Zhang-Shasha tree edit distance algorithm.
 * <p>
 * The following properties customize the behavior of this class:
 * <dl>
 * <dt>{@link #MAX_BYTES_USED_PROPERTY}</dt>
 * <dd>The approximate maximum amount of memory, in bytes, that the tree differencing algorithm uses
 * before it fails with an exception. A value less than 1M increases the maximum to 1M. The default
 * is 100M (see {@link #MAX_BYTES_USED_DEFAULT}).</dd>
 * </dl>
 */
public class TreeComparator {

	private static final Log LOG = LogFactory.getLog(TreeComparator.class);

	private static void debug(String format, Object... args) {
		// The guard keeps String.format, and the formatting of large arguments, off the path when
		// debug logging is disabled.
		if (LOG.isDebugEnabled()) {
			LOG.debug(String.format(format, args));
		}
	}

	/**
	 * This class is a safety valve that prevents the tree differencing algorithm from using too much
	 * of the Java heap. It does this by estimating the amount of heap used by the 2-dimensional
	 * array used by the tree algorithm, and throwing an exception if that number exceeds some limit.
	 * <p>
	 * Finding the differences between two trees is an inherently quadratic algorithm, so comparing
	 * large trees can use a large amount of memory.
	 * <p>
	 * This class tracks the bytes used by the array (including any contained arrays) and the
	 * {@link TreeEditChain} elements of those arrays (including the predecessor arrays referenced by
	 * those elements). Each array and chain is counted only once.
	 * <p>
	 * The result is only an estimate of the memory actually used. The check itself can take time for
	 * large arrays; this can be reduced by using {@link #MAX_BYTES_USED_PROPERTY} or
	 * {@link #setBytesUsedCheckInterval(long)}.
	 */
	private static class SizeChecker {

		/**
		 * Estimates the shallow bytes used by an array: 8 bytes for the object header plus 8 bytes per
		 * reference.
		 */
		private static int getShallowBytesUsed(Object[] array) {
			// The estimate assumes 8-byte references and an 8-byte header. It is an approximation
			// for comparison against the limit, not a measured size.
			return 8 + 8 * array.length;
		}

		/** The estimated number of bytes used by one {@link TreeEditChain}. */
		private static final int BYTES_PER_CHAIN = 60;

		/** The maximum number of bytes to allow the tree algorithm to use. */
		private final int byteCountLimit;

		/** The count of bytes used by the arrays. */
		private int byteCount;

		/** The arrays already seen, to prevent double-counting. */
		private Set<TreeEditChain[]> arraysSeen;

		/** The chains already seen, to prevent double-counting. */
		private Set<TreeEditChain> chainsSeen;

		/** The work queue of arrays seen but not yet processed. */
		private Queue<TreeEditChain[]> arrayQueue;

		/**
		 * Creates a new SizeChecker that allows the tree algorithm to use up to the given number of
		 * bytes.
		 *
		 * @param byteCountLimit the maximum number of bytes to allow the tree algorithm to use
		 */
		public SizeChecker(int byteCountLimit) {
			this.byteCountLimit = byteCountLimit;
		}

		/**
		 * Checks whether the given 2-dimensional array of TreeEditChains exceeds the maximum size set
		 * for this object.
		 *
		 * @param arrays the array to check
		 * @return the actual number of bytes used by the array
		 * @throws TooManyBytesUsedException if the actual number of bytes exceeds the limit set for this
		 *             object
		 */
		public int checkBytesUsed(TreeEditChain[][] arrays) {
			byteCount = 0;
			try {
				addBytes(getShallowBytesUsed(arrays));
				if (arraysSeen == null) {
					// Sized from the table dimensions to limit rehashing. This assumes at least
					// one row, which always holds because every tree has a root.
					arraysSeen = Collections.newSetFromMap(new IdentityHashMap<TreeEditChain[], Boolean>(arrays.length * arrays[0].length));
					chainsSeen = Collections.newSetFromMap(new IdentityHashMap<TreeEditChain, Boolean>(arrays.length * arrays[0].length));
					arrayQueue = new LinkedList<TreeEditChain[]>();
				}
				for (final TreeEditChain[] array : arrays) {
					process(array);
					// Predecessor arrays found while scanning a row are drained before the next
					// row, so arrays reached through chains are counted as well.
					while (!arrayQueue.isEmpty()) {
						process(arrayQueue.remove());
					}
				}
			} finally {
				// The seen sets can themselves be as large as the table, so they are dropped after
				// every check instead of being kept between checks.
				arraysSeen = null;
				chainsSeen = null;
				arrayQueue = null;
			}
			return byteCount;
		}

		private void addBytes(int byteCountIncrement) {
			byteCount += byteCountIncrement;
			// The limit is tested after every increment, so the walk stops at the first overrun
			// instead of finishing the full count.
			if (byteCount > byteCountLimit) {
				throw new TooManyBytesUsedException(byteCount, byteCountLimit);
			}
		}

		private void process(TreeEditChain[] array) {
			if (array != null && arraysSeen.add(array)) {
				addBytes(getShallowBytesUsed(array));
				for (TreeEditChain chain : array) {
					if (chain != null && chainsSeen.add(chain)) {
						// A flat per-chain estimate. A chain's TreeEdit and its predecessor array
						// are either included in this figure or counted separately as arrays.
						addBytes(BYTES_PER_CHAIN);
						// This only avoids queuing an array that has already been counted. process
						// still ignores duplicates, so an array queued twice is counted once.
						if (chain.fPredecessors != null && !arraysSeen.contains(chain.fPredecessors)) {
							arrayQueue.add(chain.fPredecessors);
						}
					}
				}
			}
		}

	}

	/**
	 * Runtime exception that indicates the tree algorithm used more bytes than the limit set for the
	 * algorithm. This exception is thrown by {@link SizeChecker}.
	 *
	 * @see TreeComparator.SizeChecker
	 */
	public static class TooManyBytesUsedException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		/**
		 * Creates a new instance of this exception with the given message.
		 *
		 * @param bytesUsed the actual number of bytes used
		 * @param bytesUsedLimit the configured limit of allowed bytes
		 */
		public TooManyBytesUsedException(int bytesUsed, int bytesUsedLimit) {
			super(String.format("Bytes used exceeds limit: %,d > %,d", bytesUsed, bytesUsedLimit)); //$NON-NLS-1$
		}
	}

	/**
	 * Defines the name of a system property that can be used to change the global maximum number of
	 * bytes that tree differencing is allowed to use.
	 * 
	 * @see TreeComparator.SizeChecker
	 */
	public static final String MAX_BYTES_USED_PROPERTY = TreeComparator.class.getName() + ".maxBytesUsed"; //$NON-NLS-1$

	/**
	 * The default maximum number of bytes that the tree differencing algorithm can use before it
	 * fails (see {@link #maxBytesUsed}).
	 * 
	 * @see TreeComparator.SizeChecker
	 */
	private static final int MAX_BYTES_USED_DEFAULT = 100 * 1024 * 1024;

	/**
	 * The minimum value of {@link #MAX_BYTES_USED_PROPERTY}. If the value of that property is less
	 * than this value, {@link #MAX_BYTES_USED_PROPERTY} is increased to this value.
	 * 
	 * @see #MAX_BYTES_USED_PROPERTY
	 * @see TreeComparator.SizeChecker
	 */
	private static final int MAX_BYTES_USED_MIN = 1024 * 1024;

	/**
	 * The global maximum number of bytes that the tree differencing algorithm can use before it
	 * fails (see {@link #maxBytesUsed}).
	 * 
	 * @see TreeComparator.SizeChecker
	 */
	private static int MAX_BYTES_USED = getInitialMaxBytesUsed();

	/**
	 * The default interval between bytes-used checks for the tree algorithm.
	 * 
	 * @see TreeComparator.SizeChecker
	 */
	private static final long BYTES_USED_CHECK_INTERVAL_DEFAULT = 5 * 1000;

	/**
	 * The interval between bytes-used checks for the tree algorithm. After each iteration of its
	 * nested loops, the algorithm checks whether this interval has elapsed since the last check, and
	 * if so, checks whether the number of bytes used by the tree data structures exceeds the limit.
	 * This limits how often the relatively expensive check is made.
	 * 
	 * @see TreeComparator.SizeChecker
	 */
	private static long BYTES_USED_CHECK_INTERVAL = BYTES_USED_CHECK_INTERVAL_DEFAULT;

	/**
	 * Returns the initial maximum number of bytes based on the value of the
	 * {@link #MAX_BYTES_USED_PROPERTY} system property.
	 *
	 * @return The initial maximum number of bytes based on the value of the
	 *         {@link #MAX_BYTES_USED_PROPERTY} system property
	 */
	private static int getInitialMaxBytesUsed() {
		final String value = System.getProperty(MAX_BYTES_USED_PROPERTY);
		if (value == null) {
			return MAX_BYTES_USED_DEFAULT;
		}
		try {
			// Values below 1M are raised to 1M, including negative ones. A value that does not
			// parse falls back to the 100M default, not the minimum.
			return getValidMaxBytesUsed(Integer.parseInt(value));
		} catch (Exception e) {
			return MAX_BYTES_USED_DEFAULT;
		}
	}

	/**
	 * Reinitialize the system property based configuration to its default values.
	 */
	public static void reinitialize() {
		// The system property is read again here, so a value changed since class load takes
		// effect. It also replaces any value set through setMaxBytesUsed.
		MAX_BYTES_USED = getInitialMaxBytesUsed();
		BYTES_USED_CHECK_INTERVAL = BYTES_USED_CHECK_INTERVAL_DEFAULT;
	}

	/**
	 * Returns a valid maxBytesUsed limit based on a given value. If the value is less than the minimum
	 * valid maxBytesUsed limit, returns the minimum limit; otherwise, return the value.
	 * 
	 * @param maxBytesUsedCandidate a candidate limit on the number of bytes that tree differencing can
	 *            use
	 * @return a valid maxBytesUsed limit
	 * @see #MAX_BYTES_USED_MIN
	 * @see TreeComparator.SizeChecker
	 */
	private static int getValidMaxBytesUsed(int maxBytesUsedCandidate) {
		return maxBytesUsedCandidate < MAX_BYTES_USED_MIN ? MAX_BYTES_USED_MIN : maxBytesUsedCandidate;
	}

	/**
	 * Returns the default limit on the number of bytes that the tree algorithm can use.
	 * 
	 * @see TreeComparator.SizeChecker
	 */
	public static int getMaxBytesUsed() {
		return MAX_BYTES_USED;
	}

	/**
	 * Sets the maximum number of bytes that the tree differencing algorithm is allowed to use.
	 * 
	 * @param maxBytesUsed the maximum number of bytes the algorithm can use
	 * @return the previous value of the maximum number of bytes
	 * @see TreeComparator.SizeChecker
	 */
	public static int setMaxBytesUsed(int maxBytesUsed) {
		final int previousMaxBytesUsed = MAX_BYTES_USED;
		MAX_BYTES_USED = getValidMaxBytesUsed(maxBytesUsed);
		return previousMaxBytesUsed;
	}

	/**
	 * Sets the time interval between checks for the number of bytes used by the tree differencing
	 * algorithm.
	 * 
	 * @param intervalMillis the interval, in milliseconds
	 * @return the previous interval
	 * @throws IllegalArgumentException if {@code intervalMillis} is negative
	 * @see TreeComparator.SizeChecker
	 */
	public static long setBytesUsedCheckInterval(long intervalMillis) {
		if (intervalMillis < 0) {
			throw new IllegalArgumentException("intervalMillis must not be negative"); //$NON-NLS-1$
		}
		final long previousIntervalMillis = BYTES_USED_CHECK_INTERVAL;
		BYTES_USED_CHECK_INTERVAL = intervalMillis;
		return previousIntervalMillis;
	}

	/**
	 * The maximum number of bytes allowed in the tree algorithm.
	 * 
	 * @see TreeComparator.SizeChecker
	 */
	private final int maxBytesUsed;

	/**
	 * Creates a TreeComparator with a specified maximum number of bytes that the tree algorithm can
	 * use. The objects created by this instance will fail if the algorithm uses more than this number
	 * of bytes.
	 * 
	 * @param maxBytesUsed the maximum number of bytes allowed in the tree algorithm
	 * @see TreeComparator.SizeChecker
	 */
	public TreeComparator(int maxBytesUsed) {
		// Each instance fixes its limit at construction. Later calls to setMaxBytesUsed affect
		// only comparators created afterwards.
		this.maxBytesUsed = getValidMaxBytesUsed(maxBytesUsed);
	}

	/**
	 * Creates a TreeComparator with the global maximum number of bytes that the tree algorithm can
	 * use. The maximum number is initialized by the last value set with
	 * {@link #setMaxBytesUsed(int)}, or by the value of the system property
	 * {@link #MAX_BYTES_USED_PROPERTY}, or the default maximum number, in that order of precedence.
	 * 
	 * @see TreeComparator.SizeChecker
	 */
	public TreeComparator() {
		this(MAX_BYTES_USED);
	}

	/**
	 * Finds the differences between two trees.
	 *
	 * @param t1 tree 1
	 * @param t2 tree 2
	 * @param cost the cost object describing operation by insertion/deletion/change operation costs
	 * @return the differences between the two trees, expressed as a {@link TreeDifference} object
	 * @throws TooManyBytesUsedException if the tree algorithm would use too many bytes
	 * @see TreeComparator.SizeChecker
	 */
	public TreeDifference findDifferences(ITree t1, ITree t2, ICost cost) {
		final long start = System.currentTimeMillis();
		TreeEditChain[][] treedist = null;
		int iterations = 0;
		try {
			TreeData tree1 = preProcess(t1);
			TreeData tree2 = preProcess(t2);
			treedist = new TreeEditChain[tree1.nodes.length][tree2.nodes.length];
			final SizeChecker sizeChecker = new SizeChecker(this.maxBytesUsed);
			// The first check runs before any distance is computed, so an oversized table fails at
			// once. For 3,000 nodes per tree the empty table alone is estimated at 3,000 * (8 + 8
			// * 3,000) + (8 + 8 * 3,000) = 72,048,008 bytes.
			checkBytesUsed(treedist, sizeChecker, iterations++);
			long nextCheck = System.currentTimeMillis() + BYTES_USED_CHECK_INTERVAL;
			// Keyroots come out of preProcess in increasing post-order index, ending with the
			// root, so each subtree distance the else-branch in treedist reads has already been
			// stored by an earlier pair.
			for (Integer keyroot1 : tree1.lrKeyroot)
				for (Integer keyroot2 : tree2.lrKeyroot) {
					treedist(treedist, tree1, tree2, keyroot1, keyroot2, cost);
					// check the memory use only once per interval
					if (System.currentTimeMillis() > nextCheck) {
						checkBytesUsed(treedist, sizeChecker, iterations);
						nextCheck = System.currentTimeMillis() + BYTES_USED_CHECK_INTERVAL;
					}
					iterations++;
				}
			final TreeDifference result = getResult(tree1, tree2, treedist);
			final long millis = System.currentTimeMillis() - start;
			debug("findDifferences treedist %s SUCCEEDED in %,d iterations / %,d ms", treedist, iterations, millis); //$NON-NLS-1$
			return result;
		} catch (TooManyBytesUsedException e) {
			final long millis = System.currentTimeMillis() - start;
			debug("findDifferences treedist %s FAILED in %,d iterations / %,d ms", treedist, iterations, millis); //$NON-NLS-1$
			throw e;
		}
	}

	/**
	 * Checks whether the number of bytes used by the given array exceeds the limit set in this
	 * object. This is needed because the tree comparison algorithm can use an extremely large amount
	 * of memory to calculate the differences.
	 * 
	 * @param treedist the 2-dimensional array of {@link TreeEditChain} objects to be checked
	 * @param sizeChecker the {@link SizeChecker} that contains all state needed to check the array.
	 * @param loopCount the number of loops that have already been executed
	 * @throws TooManyBytesUsedException if the tree differencing algorithm would use too many bytes
	 */
	public void checkBytesUsed(TreeEditChain[][] treedist, final SizeChecker sizeChecker, int loopCount) {
		final long start = System.currentTimeMillis();
		try {
			final int bytesUsed = sizeChecker.checkBytesUsed(treedist);
			final long millis = System.currentTimeMillis() - start;
			debug("checkBytesUsed treedist %s iteration %,d: checked OK (%,d <= %,d) in %,d ms", treedist, loopCount, bytesUsed, maxBytesUsed, millis); //$NON-NLS-1$
		} catch (TooManyBytesUsedException e) {
			final long millis = System.currentTimeMillis() - start;
			debug("checkBytesUsed treedist %s iteration %,d: check FAILED in %,d ms: %s", treedist, loopCount, millis, e); //$NON-NLS-1$
			throw e;
		}
	}

	/**
	 * Immutable set of arrays of a tree's nodes that are preprocessed to optimize tree-distance
	 * searches.
	 */
	private static class TreeData {
		public final ITree[] nodes;
		public final Integer[] l;
		public final Integer[] lrKeyroot;

		public TreeData(ITree[] tree, Integer[] l, Integer[] lrKeyroot) {
			this.nodes = tree;
			this.l = l;
			this.lrKeyroot = lrKeyroot;
		}
	}

	/**
	 * Generates the arrays used for distance lookup and accounting.
	 * <ul>
	 * <li>nodes: The result of the post-order traversal of the tree, i.e., all its nodes from the
	 * leaves to the root.
	 * <li>l: For each node, the index of its leftmost leaf.
	 * <li>lrKeyroots: The root and every node that is not the leftmost child of its parent.
	 * </ul>
	 *
	 * @param t the tree's root, not <code>null</code>
	 * @return the new result
	 */
	private TreeData preProcess(ITree t) {
		List<ITree> nodes = new ArrayList<ITree>();
		List<Integer> l = new ArrayList<Integer>();
		List<Integer> lrRoots = new ArrayList<Integer>();
		preProcess(t, 0, nodes, l, lrRoots);
		return new TreeData(nodes.toArray(new ITree[nodes.size()]), l.toArray(new Integer[l.size()]), lrRoots.toArray(new Integer[lrRoots.size()]));
	}

	/**
	 * @param n current node
	 * @param depth depth of the current node
	 * @param nodes list of nodes considered
	 * @param l list of leftmost leaves of the nodes
	 * @param lrRoots list of left-right keyroots
	 * @return index of the node
	 */
	private int preProcess(ITree n, int depth, List<ITree> nodes, List<Integer> l, List<Integer> lrRoots) {
		// Stays -1 until the first child is seen. A leaf keeps it and becomes its own leftmost
		// leaf.
		int leftMost = -1;
		for (final ITree c : n.getChildren()) {
			int i = preProcess(c, depth + 1, nodes, l, lrRoots);
			if (leftMost < 0) {
				leftMost = l.get(i);
			} else {
				// Every child except the first is a keyroot. It is added after its own subtree's
				// keyroots, which keeps the list in increasing index order.
				lrRoots.add(i);
			}
		}
		int nodeIndex = nodes.size();
		if (leftMost < 0) {
			leftMost = nodeIndex;
		}
		// Only the root has depth 0. It is added last and becomes the final keyroot, which fills
		// the root-pair cell that getResult reads.
		if (depth == 0) {
			lrRoots.add(nodeIndex);
		}
		// Added after all children, so indices follow post-order and a node's index is always
		// greater than those of its descendants.
		nodes.add(n);
		l.add(leftMost);
		return nodeIndex;
	}

	/**
	 * The tree distance is computed by using the auxiliary array <code>forestdist</code> in which
	 * we take the given node pair and decompose the trees rooted at t1[i] and t2[j] into all possible
	 * forests t1[l[i]..i'] and t2[l[j]..j'], where i' ∈ [l[i],i] and j' ∈ [l[j],j]. The distance
	 * between every pair of subtrees found this way is stored in <code>treedist</code>.
	 */
	private void treedist(TreeEditChain[][] treedist, TreeData tree1, TreeData tree2, int i, int j, ICost cost) {
		// The forest table has one extra row and column for the empty forest. For l[i] = 3 and i =
		// 5, m = 4 and ioff = 2, so rows 1..3 map to nodes 3..5.
		final int m = i - tree1.l[i] + 2;
		final int n = j - tree2.l[j] + 2;
		final int ioff = tree1.l[i] - 1;
		final int joff = tree2.l[j] - 1;
		final TreeEditChain[][] forestdist = new TreeEditChain[m][n];
		for (int row = 1; row < m; row++) {
			forestdist[row][0] = anEdit(TreeEdit.Operation.DELETION, tree1.nodes[row + ioff], null, cost, forestdist[row - 1][0]);
		}
		for (int col = 1; col < n; col++) {
			forestdist[0][col] = anEdit(TreeEdit.Operation.INSERTION, tree2.nodes[col + joff], null, cost, forestdist[0][col - 1]);
		}
		for (int row = 1; row < m; row++) {
			for (int col = 1; col < n; col++) {
				// Both prefixes end in whole subtrees rooted at l[i] and l[j], so this cell is a
				// true subtree distance and is published to treedist.
				if (tree1.l[row + ioff].equals(tree1.l[i]) && tree2.l[col + joff].equals(tree2.l[j])) {
					// all relevant subtrees are single (proper) trees
					forestdist[row][col] = min(anEdit(TreeEdit.Operation.DELETION, tree1.nodes[row + ioff], null, cost, forestdist[row - 1][col]), anEdit(TreeEdit.Operation.INSERTION, tree2.nodes[col + joff], null, cost, forestdist[row][col - 1]), anEdit(TreeEdit.Operation.CHANGE, tree1.nodes[row + ioff], tree2.nodes[col + joff], cost, forestdist[row - 1][col - 1]));
					// save the relevant subtree distance in the tree distance array
					treedist[row + ioff][col + joff] = forestdist[row][col];
				} else {
					// relevant subtree was already computed, retrieve it
					int p = tree1.l[row + ioff] - 1 - ioff;
					int q = tree2.l[col + joff] - 1 - joff;
					// NO_CHANGE adds no cost of its own. Its cost is the forest prefix plus the
					// stored subtree distance. It carries no nodes, so getResult neither reports
					// it as an edit nor maps it.
					forestdist[row][col] = min(anEdit(TreeEdit.Operation.DELETION, tree1.nodes[row + ioff], null, cost, forestdist[row - 1][col]), anEdit(TreeEdit.Operation.INSERTION, tree2.nodes[col + joff], null, cost, forestdist[row][col - 1]), anEdit(TreeEdit.Operation.NO_CHANGE, null, null, cost, forestdist[p][q], treedist[row + ioff][col + joff]));
				}
			}
		}
	}

	private TreeDifference getResult(TreeData tree1, TreeData tree2, TreeEditChain[][] treedist) {
		List<TreeEdit> edits = new ArrayList<TreeEdit>();
		LinkedList<TreeEditChain> queue = new LinkedList<TreeEditChain>();
		Map<ITree, ITree> mapping = new HashMap<ITree, ITree>();
		Set<ITree> added = new HashSet<ITree>();
		Set<ITree> removed = new HashSet<ITree>();
		// The root-pair cell holds the full edit chain. Both trees have at least their root, so
		// the index is never -1.
		queue.add(treedist[tree1.nodes.length - 1][tree2.nodes.length - 1]);
		while (!queue.isEmpty()) {
			TreeEditChain editChain = queue.pop();
			TreeEdit edit = editChain.fEdit;
			TreeEdit.Operation operation = edit.getOperation();
			if (operation != TreeEdit.Operation.NO_CHANGE) {
				// Prepending, together with the depth-first walk, lists edits roughly from
				// predecessors to successors. NO_CHANGE steps are omitted from the list but can
				// still contribute to the mapping.
				edits.add(0, edit);
			}
			if (operation == TreeEdit.Operation.INSERTION) {
				added.add(edit.getNode());
			}
			if (operation == TreeEdit.Operation.DELETION) {
				removed.add(edit.getNode());
			}
			// Only CHANGE candidates give TreeEdit two nodes. These are kept even when their cost
			// was 0 and they became NO_CHANGE, so unchanged pairs still appear in the mapping.
			if (edit.getNode() != null && edit.getOtherNode() != null) {
				mapping.put(edit.getOtherNode(), edit.getNode());
			}
			for (final TreeEditChain e : editChain.fPredecessors) {
				if (e != null) {
					// Pushing at the front turns the list into a stack, so each chain is walked
					// depth-first. Null predecessors come from the empty corner forestdist[0][0].
					queue.add(0, e);
				}
			}
		}
		return new TreeDifference(treedist[tree1.nodes.length - 1][tree2.nodes.length - 1].fCost, edits, mapping, added, removed);
	}

	private TreeEditChain min(TreeEditChain... candidates) {
		TreeEditChain smallest = candidates[0];
		for (int i = 1; i < candidates.length; i++) {
			// Strict comparison keeps the earlier candidate on ties, so with equal costs deletion
			// beats insertion and insertion beats change.
			if (smallest.fCost > candidates[i].fCost) {
				smallest = candidates[i];
			}
		}
		return smallest;
	}

	private TreeEditChain anEdit(TreeEdit.Operation op, ITree node1, ITree node2, ICost cost, TreeEditChain... predecessors) {
		int c = 0;
		switch (op) {
			case CHANGE :
				c = cost.change(node1, node2);
				// A zero-cost change is recorded as NO_CHANGE, which keeps it out of the reported
				// edits.
				if (c == 0) {
					op = TreeEdit.Operation.NO_CHANGE;
				}
				break;
			case INSERTION :
				c = cost.insertion(node1);
				break;
			case DELETION :
				c = cost.deletion(node1);
				break;
			default :
				// nothing to do
				break;
		}
		return new TreeEditChain(new TreeEdit(op, node1, node2), c, predecessors);
	}

	private static class TreeEditChain {
		/**
		 * Predecessor arrays and chains are shared between many cells. This is why SizeChecker
		 * tracks what it has seen by identity and counts each object once.
		 */
		private final TreeEditChain[] fPredecessors;
		private final TreeEdit fEdit;
		private final int fCost;

		public TreeEditChain(TreeEdit edit, int cost, TreeEditChain... predecessors) {
			fPredecessors = predecessors;
			fEdit = edit;
			// Cost is cumulative: the step's own cost plus the totals of its predecessors. A null
			// predecessor counts as 0, as in the first row and column of forestdist.
			for (final TreeEditChain p : predecessors) {
				if (p != null) {
					cost += p.fCost;
				}
			}
			fCost = cost;
		}
	}

}
