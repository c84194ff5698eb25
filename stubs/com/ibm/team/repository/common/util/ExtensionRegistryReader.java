/*
 * Stand-in for the repository layer, which is outside code that can't be had here: only the members
 * that this plug-in calls.
 */
package com.ibm.team.repository.common.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryEventListener;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the configuration elements contributed to one extension point, and follows the
 * contributions added and removed later until {@link #stop()}.
 *
 * @param <T> the descriptor kept for each element
 */
public abstract class ExtensionRegistryReader<T> {

	private final String fExtensionPointId;
	private final Map<IConfigurationElement, T> fDescriptors = new HashMap<IConfigurationElement, T>();
	private IExtensionRegistry fRegistry;

	private final IRegistryEventListener fListener = new IRegistryEventListener() {
		public void added(IExtension[] extensions) {
			for (IExtension extension : extensions)
				add(extension.getConfigurationElements());
		}

		public void removed(IExtension[] extensions) {
			for (IExtension extension : extensions)
				remove(extension.getConfigurationElements());
		}

		public void added(IExtensionPoint[] extensionPoints) {
		}

		public void removed(IExtensionPoint[] extensionPoints) {
		}
	};

	public ExtensionRegistryReader(String namespace, String extensionPointName) {
		fExtensionPointId = namespace + '.' + extensionPointName;
	}

	/**
	 * Returns the descriptor of a newly contributed element.
	 */
	protected abstract T handleExtensionAdded(IConfigurationElement element) throws Exception;

	/**
	 * Called for an element whose contribution was removed, with the descriptor made for it.
	 */
	protected void handleExtensionRemoved(IConfigurationElement element, T descriptor) throws Exception {
	}

	/**
	 * Hands every element already contributed to handleExtensionAdded, then follows the registry.
	 */
	public synchronized void start() {
		fRegistry = Platform.getExtensionRegistry();
		fRegistry.addListener(fListener, fExtensionPointId);
		add(fRegistry.getConfigurationElementsFor(fExtensionPointId));
	}

	public synchronized void stop() {
		fRegistry.removeListener(fListener);
		fDescriptors.clear();
	}

	private synchronized void add(IConfigurationElement[] elements) {
		for (IConfigurationElement element : elements) {
			try {
				fDescriptors.put(element, handleExtensionAdded(element));
			} catch (Exception e) {
				log(element, e);
			}
		}
	}

	private synchronized void remove(IConfigurationElement[] elements) {
		for (IConfigurationElement element : elements) {
			if (!fDescriptors.containsKey(element))
				continue;
			try {
				handleExtensionRemoved(element, fDescriptors.remove(element));
			} catch (Exception e) {
				log(element, e);
			}
		}
	}

	private void log(IConfigurationElement element, Exception e) {
		LogFactory.getLog(ExtensionRegistryReader.class).error(fExtensionPointId + ": " + element.getName(), e); //$NON-NLS-1$
	}
}
