package com.ibm.team.foundation.common;

import java.net.URL;

/**
 * A description of the types of events that can exist. All events must be defined in {@link IEventType event types}. 
 */
public interface IEventType {
    /**
     * @return the ID of the EventType {@link IEventGroup event groups} default category.
     */
    public String getCategoryId();

    /**
     * @return the URL of the icon data used to represent this even type.
     */
    public URL getIconUrl();
    
    /**
     * @return a user readable name for this event type.
     */
    public String getName();
}
