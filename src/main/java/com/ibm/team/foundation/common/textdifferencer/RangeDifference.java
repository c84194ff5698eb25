package com.ibm.team.foundation.common.textdifferencer;

/**
 * A run of ranges, in tokens, that is either unchanged or changed between the left and the right
 * side.
 */
class RangeDifference {

	static final int NOCHANGE = 0;
	static final int CHANGE = 2;

	private final int fKind;
	private final int fLeftStart;
	private final int fLeftLength;
	private final int fRightStart;
	private final int fRightLength;

	RangeDifference(int kind, int leftStart, int leftLength, int rightStart, int rightLength) {
		fKind = kind;
		fLeftStart = leftStart;
		fLeftLength = leftLength;
		fRightStart = rightStart;
		fRightLength = rightLength;
	}

	int kind() {
		return fKind;
	}

	int leftStart() {
		return fLeftStart;
	}

	int leftLength() {
		return fLeftLength;
	}

	int rightStart() {
		return fRightStart;
	}

	int rightLength() {
		return fRightLength;
	}
}
