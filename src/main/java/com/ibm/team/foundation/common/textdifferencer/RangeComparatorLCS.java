package com.ibm.team.foundation.common.textdifferencer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Finds the differences between two range lists through a longest common subsequence.
 */
class RangeComparatorLCS {

	private RangeComparatorLCS() {
	}

	/**
	 * Returns the differences covering both range lists from start to end, in order: the
	 * unchanged runs of a longest common subsequence, and between them the changed ranges.
	 * 
	 * @param monitor told the work done, may be <code>null</code>
	 * @param left the old ranges
	 * @param right the new ranges
	 * @return the differences
	 */
	static RangeDifference[] findRanges(IProgressMonitor monitor, IRangeComparator left, IRangeComparator right) {
		int n = left.getRangeCount();
		int m = right.getRangeCount();
		if (monitor != null)
			monitor.beginTask("", n + 1); //$NON-NLS-1$
		// lcs[i][j] is the length of a longest common subsequence of left[i..] and right[j..].
		int[][] lcs = new int[n + 1][m + 1];
		for (int i = n - 1; i >= 0; i--) {
			for (int j = m - 1; j >= 0; j--) {
				if (left.rangesEqual(i, right, j))
					lcs[i][j] = lcs[i + 1][j + 1] + 1;
				else
					lcs[i][j] = Math.max(lcs[i + 1][j], lcs[i][j + 1]);
			}
			if (monitor != null)
				monitor.worked(1);
		}

		List<RangeDifference> result = new ArrayList<RangeDifference>();
		int i = 0, j = 0;
		while (i < n || j < m) {
			int leftStart = i, rightStart = j;
			if (i < n && j < m && left.rangesEqual(i, right, j)) {
				while (i < n && j < m && left.rangesEqual(i, right, j)) {
					i++;
					j++;
				}
				result.add(new RangeDifference(RangeDifference.NOCHANGE, leftStart, i - leftStart, rightStart, j - rightStart));
			} else {
				while (i < n || j < m) {
					if (i < n && j < m && left.rangesEqual(i, right, j))
						break;
					if (j == m || (i < n && lcs[i + 1][j] >= lcs[i][j + 1]))
						i++;
					else
						j++;
				}
				result.add(new RangeDifference(RangeDifference.CHANGE, leftStart, i - leftStart, rightStart, j - rightStart));
			}
		}
		if (monitor != null)
			monitor.done();
		return result.toArray(new RangeDifference[result.size()]);
	}
}
