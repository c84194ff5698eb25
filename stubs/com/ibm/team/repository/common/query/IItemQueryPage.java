/*
 * Stand-in for the repository layer, which is outside code that can't be had here: only the members
 * that this plug-in calls.
 */
package com.ibm.team.repository.common.query;

import java.util.List;

/**
 * One page of a query's results.
 */
public interface IItemQueryPage {
	/** The items of this page. */
	List getItemHandles();

	/** Whether further results follow this page. */
	boolean hasNext();

	/** Names the query result, for fetching the pages after this one. */
	String getToken();

	/** The position of the first result after this page. */
	int getNextStartPosition();

	/** The page size that was asked for. */
	int getSize();
}
