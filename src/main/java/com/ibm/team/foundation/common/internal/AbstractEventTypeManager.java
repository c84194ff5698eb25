/*
 * Collects the event types and event groups contributed to the "events" extension point into two
 * sets, using a registry reader created in readContributions. For each contributed element, the
 * subclass's createAbsoluteUrl first resolves the icon URI, and then the element name decides
 * whether an event type or a group is recorded; any other name is dropped. The getters return the
 * live sets, which stay empty until readContributions runs. dispose stops the reader once and then
 * marks the manager disposed.
 */
package com.ibm.team.foundation.common.internal;

import com.ibm.team.foundation.common.IEventGroup;
import com.ibm.team.foundation.common.IEventType;
import com.ibm.team.foundation.common.IEventTypeManager;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.common.util.NLS;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;

public abstract class AbstractEventTypeManager implements IEventTypeManager {

	private static final String EVENTS_EXTENSION_POINT = "events"; //$NON-NLS-1$
	
	private static final String EVENT_TYPE_ID = "eventType"; //$NON-NLS-1$
	
	private static final String EVENT_GROUP_ID = "eventGroup"; //$NON-NLS-1$
	
	private static final String EVENT_TYPE_REFERENCE_ID = "eventTypeReference"; //$NON-NLS-1$

	protected static final String EXT_ID = "id"; //$NON-NLS-1$
	
	protected static final String EXT_ICONURI_ID = "iconUri"; //$NON-NLS-1$
	
	protected static final String EXT_VISIBLE_BY_DEFAULT = "isVisibleByDefault"; //$NON-NLS-1$

	/**
	 * Subclasses turn the plugin-relative icon URI into an absolute URL; a MalformedURLException
	 * from here is rethrown as a plain Exception whose message carries the element id.
	 */
	protected abstract URL createAbsoluteUrl(String pluginRelativeUri, IConfigurationElement element) throws MalformedURLException;
	
	private ExtensionRegistryReader fRegistryReader;
	
	private final Set<IEventType> fEventTypes = new HashSet<IEventType>();
	
	private final Set<IEventGroup> fEventGroups = new HashSet<IEventGroup>();
	
	private boolean fIsDisposed;

	protected void readContributions() {
		fRegistryReader = new ExtensionRegistryReader(FoundationCommonPlugin.PLUGIN_ID, EVENTS_EXTENSION_POINT) {
			protected Object handleExtensionAdded(IConfigurationElement element) throws Exception {
				String id = element.getAttribute(EXT_ID);
				String pluginRelativeIconUri = element.getAttribute(EXT_ICONURI_ID);
				URL pluginAbsoluteIconUrl = null;
				try {
					// The icon is resolved before the element name is checked, so a bad icon URI
					// fails types and groups alike.
					pluginAbsoluteIconUrl = createAbsoluteUrl(pluginRelativeIconUri, element);
				} catch(MalformedURLException e) {
					throw new Exception(NLS.bind(Messages.getString("AbstractEventTypeManager.ERROR_INIT_EVENT_TYPE"), id), e); //$NON-NLS-1$
				}
				if (EVENT_TYPE_ID.equals(element.getName())) {
					handleEventTypeAdded(id, pluginAbsoluteIconUrl, element);
				} else if (EVENT_GROUP_ID.equals(element.getName())) {
					handleEventGroupAdded(id, pluginAbsoluteIconUrl, element);
				}
				return null;
			}

			private void handleEventTypeAdded(String id, URL pluginAbsoluteIconUrl, IConfigurationElement element) throws Exception {
				fEventTypes.add(new EventType(id, pluginAbsoluteIconUrl, element));
			}

			private void handleEventGroupAdded(String id, URL pluginAbsoluteIconUrl, IConfigurationElement element) throws Exception {
				String visibleByDefault = element.getAttribute(EXT_VISIBLE_BY_DEFAULT);
				IConfigurationElement[] eventTypeReferences = element.getChildren(EVENT_TYPE_REFERENCE_ID);
				// A reference child with no id attribute adds null to this list.
				List<String> eventTypeIds = new ArrayList<String>(eventTypeReferences.length);
				for (IConfigurationElement eventTypeReference : eventTypeReferences) {
					String eventTypeId = eventTypeReference.getAttribute(EXT_ID);
					eventTypeIds.add(eventTypeId);
				}
				// A missing isVisibleByDefault attribute means visible; "TRUE" gives true, while
				// any other value, such as "yes", gives false.
				EventGroup group = new EventGroup(id, pluginAbsoluteIconUrl, (visibleByDefault == null) || Boolean.valueOf(visibleByDefault), eventTypeIds, element);
				fEventGroups.add(group);
			}
		};
		fRegistryReader.start();
	}
	
	public Collection<IEventType> getEventTypes() {
		// This is the internal set itself, not a copy, so callers see entries added later.
		return fEventTypes;
	}
	
	public Collection<IEventGroup> getEventGroups() {
		return fEventGroups;
	}
	
	public boolean isDisposed() {
		return fIsDisposed;
	}
	
	public void dispose() {
		// Requires that readContributions has already run, since fRegistryReader is assigned only
		// there; the flag makes a second dispose call do nothing.
		if (!isDisposed()) {
			fRegistryReader.stop();
			fIsDisposed = true;
		}
	}

}
