/*
 * Stand-in for the repository layer, which is outside code that can't be had here: only the members
 * that this plug-in calls.
 */
package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;

/**
 * Runs item queries and hands out their results in pages.
 */
public interface IQueryService {
	/** Runs the query and returns the first page of at most pageSize results. */
	IItemQueryPage queryItems(IItemQuery query, Object[] parameters, int pageSize) throws TeamRepositoryException;

	/** Returns the page of at most pageSize results from startPosition of the result named by token. */
	IItemQueryPage fetchPage(String token, int startPosition, int pageSize) throws TeamRepositoryException;
}
