/*
 * Stand-in for the repository's query service, which is outside code that can't be had here: it
 * serves the items it is given, in pages of the asked size.
 */
package com.ibm.team.repository.common.service;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link IQueryService} whose every query yields the items given to the constructor.
 */
public class InMemoryQueryService implements IQueryService {

	private final List<?> fItems;
	private final Map<String, List<?>> fResults = new HashMap<String, List<?>>();

	public InMemoryQueryService(List<?> items) {
		fItems = items;
	}

	public IItemQueryPage queryItems(IItemQuery query, Object[] parameters, int pageSize) throws TeamRepositoryException {
		String token = String.valueOf(fResults.size());
		fResults.put(token, new ArrayList<Object>(fItems));
		return fetchPage(token, 0, pageSize);
	}

	public IItemQueryPage fetchPage(String token, int startPosition, int pageSize) throws TeamRepositoryException {
		List<?> result = fResults.get(token);
		if (result == null)
			throw new TeamRepositoryException("Unknown query result: " + token); //$NON-NLS-1$
		int end = Math.min(result.size(), startPosition + pageSize);
		return new Page(token, result.subList(startPosition, end), end, end < result.size(), pageSize);
	}

	private static class Page implements IItemQueryPage {
		private final String fToken;
		private final List<?> fItemHandles;
		private final int fNextStartPosition;
		private final boolean fHasNext;
		private final int fSize;

		Page(String token, List<?> itemHandles, int nextStartPosition, boolean hasNext, int size) {
			fToken = token;
			fItemHandles = itemHandles;
			fNextStartPosition = nextStartPosition;
			fHasNext = hasNext;
			fSize = size;
		}

		public List getItemHandles() {
			return fItemHandles;
		}

		public boolean hasNext() {
			return fHasNext;
		}

		public String getToken() {
			return fToken;
		}

		public int getNextStartPosition() {
			return fNextStartPosition;
		}

		public int getSize() {
			return fSize;
		}
	}
}
