package com.ibm.team.foundation.common;

import java.net.URL;
import java.util.Collection;

/**
 * Groups many {@link IEventType event types}. Groups are displayed in the user defined Feeds.
 */
public interface IEventGroup {
	/**
	 * @return the ID of this event group.
	 */
	public String getId();

	/**
	 * @return the URL of the icon data used to represent this event group.
	 */
	public URL getIconUrl();

	/**
	 * @return a user readable name for this event group.
	 */
	public String getName();

	/**
	 * @return true if this group should be rendered by default in an IEventGroup viewer.  false otherwise.
	 */
	public boolean isVisibleByDefault();

	/**
	 * @return the IDs of all IEventType categories which are part of this event group.
	 */
	public Collection<String> getEventTypeIds();
}
