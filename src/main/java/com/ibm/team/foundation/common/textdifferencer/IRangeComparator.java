package com.ibm.team.foundation.common.textdifferencer;

/**
 * Internal interface for the object that are used by a RangeComparator
 * 
 * The indices used by various methods are soft indices, where each range has a
 * start index and a length (end = start + length). If length = 0, it is an
 * insert.
 */
interface IRangeComparator {
	/**
	 * Number of ranges
	 * 
	 * @return length of the end of the range
	 */
	int getRangeCount();

	/**
	 * Compares the provided range
	 * 
	 * @param thisIndex
	 *            index of this range
	 * @param other
	 *            IRangeComparator to compare against
	 * @param otherIndex
	 *            other range being compared to this range
	 * @return whether the two afformentioned ranges are the same
	 */
	boolean rangesEqual(int thisIndex, IRangeComparator other, int otherIndex);

	/**
	 * Gets the index of the range
	 * 
	 * @param ixA
	 *            index of the range
	 * @return rangeStart
	 */
	int getRangeStart(int ixA);

	/**
	 * Gets the range length
	 * 
	 * @param ixA
	 *            index of the range
	 * @return rangeLength
	 */
	int getRangeLength(int ixA);
}
