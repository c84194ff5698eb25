/*
 * Holds one event group: its id, icon URL, default visibility and the ids of the event types it
 * groups. The display name is read from the group's extension element on each call rather than
 * stored. Equality and hash code use the id alone, so two groups with the same id are equal even
 * when their other fields differ.
 */
package com.ibm.team.foundation.common.internal;

import com.ibm.team.foundation.common.IEventGroup;

import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class EventGroup implements IEventGroup {

    private static final String EXT_NAME_ID = "name"; // $NON-NLS-1$
    private final String fId;
    private final URL fIconUrl;
    private final boolean fVisibleByDefault;
    /**
     * Stored as passed in and returned as is by getEventTypeIds, with no copy, so a caller's
     * changes to the list show up in this group.
     */
    private final List<String> fEventTypeIds;
    private final IConfigurationElement fElement;

    public EventGroup(String id, URL iconUrl, boolean visibleByDefault, List<String> eventTypeIds, IConfigurationElement element) {
        fId = id;
        fIconUrl = iconUrl;
        fVisibleByDefault = visibleByDefault;
        fEventTypeIds = eventTypeIds;
        fElement = element;
    }

    @Override
    public String getId() {
        return fId;
    }

    @Override
    public URL getIconUrl() {
        return fIconUrl;
    }

    @Override
    public String getName() {
        // Read from the extension element on every call, as EventType does.
        return fElement.getAttribute(EXT_NAME_ID);
    }

    @Override
    public boolean isVisibleByDefault() {
        return fVisibleByDefault;
    }

    @Override
    public Collection<String> getEventTypeIds() {
        return fEventTypeIds;
    }

    @Override
    public int hashCode() {
        // Gives 31 plus the id's hash, or 31 for a null id, which agrees with equals comparing ids
        // only.
        return 31 + ((fId == null) ? 0 : fId.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // EventGroup.
        if (obj == null || getClass() != obj.getClass())
            return false;
        // Identity is the id alone, as for EventType.
        String otherId = ((EventGroup) obj).fId;
        return fId == null ? otherId == null : fId.equals(otherId);
    }
}
