/*
 * Wraps one extension configuration element as an event type: category id and icon URL are fixed
 * at construction, the name is read from the element, and equality rests on the category id alone.
 */
package com.ibm.team.foundation.common.internal;

import com.ibm.team.foundation.common.IEventType;

import java.net.URL;

import org.eclipse.core.runtime.IConfigurationElement;

public class EventType implements IEventType {

    private static final String EXT_NAME_ID = "name"; // $NON-NLS-1$
    private final URL fIconUrl;
    private final String fCategoryId;
    private final IConfigurationElement fElement;

    public EventType(String categoryId, URL iconUrl, IConfigurationElement element) {
        fCategoryId = categoryId;
        fIconUrl = iconUrl;
        fElement = element;
    }

    @Override
    public String getCategoryId() {
        return fCategoryId;
    }

    @Override
    public URL getIconUrl() {
        return fIconUrl;
    }

    @Override
    public String getName() {
        // Read on each call, not cached; null when the element lacks the attribute.
        return fElement.getAttribute(EXT_NAME_ID);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id contributes 0, so its hash is 31 × 1 + 0 = 31.
        result = prime * result + ((fCategoryId == null) ? 0 : fCategoryId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EventType other = (EventType) obj;
        // Icon URL and element are ignored, so two types sharing a category id compare equal.
        if (fCategoryId == null) {
            if (other.fCategoryId != null)
                return false;
        } else if (!fCategoryId.equals(other.fCategoryId))
            return false;
        return true;
    }
}
