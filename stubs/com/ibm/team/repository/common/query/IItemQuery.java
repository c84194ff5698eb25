/*
 * Stand-in for the repository layer, which is outside code that can't be had here: only the members
 * that this plug-in calls.
 */
package com.ibm.team.repository.common.query;

/**
 * A query for items, run by an IQueryService.
 */
public interface IItemQuery {
}
