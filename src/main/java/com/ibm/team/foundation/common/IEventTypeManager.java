package com.ibm.team.foundation.common;

import java.util.Collection;

/**
 * Manager which lists which {@link IEventGroup event groups} and which {@link IEventType event types} the RTC client can find on the client's class path.
 */
public interface IEventTypeManager {

    /**
     * @return all event types the client can find on the client's class path.
     */
    public Collection<IEventType> getEventTypes();
    
    /**
     * @return all event groups the client can find on the client's class path.
     */
    public Collection<IEventGroup> getEventGroups();
}
