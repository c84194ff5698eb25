package com.ibm.team.foundation.common.internal.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IItemQueryPage;
import com.ibm.team.repository.common.service.IQueryService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Simple iterator to be used with lists of items queries are executed with
 * unknown, but possibly large, size of the result list.
 * <p>
 * For example, loading lists of objects can be accomplished like:
 * 
 * <pre>
 * 
 * public List loadWork(IQueryService querySvc, IItemQuery query, Object[] params) throws TeamRepositoryException {
 * 	ItemQueryIterator it = new ItemQueryIterator(querySvc, query, params);
 * 	return it.getAllItems();
 * }
 * 
 * </pre>
 * 
 * or, if you need to process items in a more memory efficient manner you can do
 * it like:
 * 
 * <pre>
 * public static void main(String[] arg) {
 * 	IQueryService querySvc = null;
 * 	Query query = Query.create(Query.PROJECT_CONTEXT, null);
 * 	ItemQueryIterator iter =
 * 			new ItemQueryIterator(querySvc, query, (Object[]) null);
 * 	while (iter.hasNext()) {
 * 		Object obj = iter.next();
 * 		// process object
 * 	}
 * 
 * }
 * </pre>
 */
public class ItemQueryIterator<T> {
    /**
     * A null page means the results are exhausted; once it is null, hasNext() returns false
     * without calling the service again.
     */
    private final IQueryService fQueryService;

    private IItemQueryPage fCurrentPage;

    private Iterator<T> fResultIterator;

    /**
     * create iterator for query
     * 
     * @param queryService
     *            query service used for query and later page fetches
     * @param query
     *            query to be executed
     * @param parameters
     *            parameters to be used with query
     * @throws TeamRepositoryException
     */
    @SuppressWarnings({ "unchecked" })
    public ItemQueryIterator(IQueryService queryService, IItemQuery query, Object[] parameters)
            throws TeamRepositoryException {
        // The default page size is 512 items per fetch.
        this(queryService, query, parameters, 512);
    }

    /**
     * create iterator for query
     * 
     * @param queryService
     *            query service used for query and later page fetches
     * @param query
     *            query to be executed
     * @param parameters
     *            parameters to be used with query
     * @param pageSize
     *            page size
     * @throws TeamRepositoryException
     */
    @SuppressWarnings({ "unchecked" })
    public ItemQueryIterator(IQueryService queryService, IItemQuery query, Object[] parameters, int pageSize)
            throws TeamRepositoryException {
        fQueryService = queryService;

        // The first page is fetched here, so constructing the iterator already runs the query and
        // may throw.
        fCurrentPage = fQueryService.queryItems(query, parameters, pageSize);
        fResultIterator = fCurrentPage.getItemHandles().iterator();
    }

    /**
     * @return true if there is another entry in the result list
     * @throws TeamRepositoryException
     */
    public boolean hasNext() throws TeamRepositoryException {
        // The current page's iterator is drained first, and a new page is fetched only when it is
        // empty.
        if (fResultIterator != null && fResultIterator.hasNext() || fetchNextPage())
            return true;
        else
            return false;
    }

    /**
     * @return return the next element, or null if no element exists
     * @throws TeamRepositoryException
     */
    public T next() throws TeamRepositoryException {
        // At the end this returns null rather than throwing, so callers should rely on hasNext()
        // to detect the end.
        return hasNext() ? fResultIterator.next() : null;
    }

    /**
     * This recurses through hasNext(). An empty page that has a successor triggers another fetch,
     * one stack frame per empty page, until items arrive or the last page is reached.
     */
    private boolean fetchNextPage() throws TeamRepositoryException {
        if (fCurrentPage == null)
            return false;

        if (fCurrentPage.hasNext()) {
            // The next page reuses the current page's token and size, starting at its next start
            // position.
            fCurrentPage = fQueryService.fetchPage(fCurrentPage.getToken(), fCurrentPage
                    .getNextStartPosition(), fCurrentPage.getSize());
            fResultIterator = fCurrentPage.getItemHandles().iterator();
        } else {
            // Clearing both fields makes every later hasNext() return false without a service
            // call.
            fResultIterator = null;
            fCurrentPage = null;
        }

        return hasNext();
    }

    /**
     * @return All elements for the query
     * @throws TeamRepositoryException
     */
    public List<T> getAllItems() throws TeamRepositoryException {
        // This collects only the items not yet consumed by next(), and keeps all of them in
        // memory.
        List<T> result = new ArrayList<T>();

        while (hasNext())
            result.add(next());

        return result;
    }
}
