package com.ibm.team.foundation.common;

import com.ibm.team.foundation.common.internal.FoundationCommonPlugin;
import com.ibm.team.repository.common.util.NLS;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Access to registered {@link TextLinkDetector}s.
 * <p>
 * This {@link TextLinkDetectorManager} is not intended to be subclassed.
 * </p>
 * 
 * @see LinkDetector
 * @see TextLinkDetector
 */
public class TextLinkDetectorManager {

	private static final String EXTENSION_POINT = "com.ibm.team.foundation.common.textLinkDetectors"; //$NON-NLS-1$
	private static final String ELEMENT_NAME = "textLinkDetector"; //$NON-NLS-1$
	private static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
	private static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$

	private static TextLinkDetectorManager fgInstance;

	private TextLinkDetectorManager() {
		// private to avoid instantiation
	}

	/**
	 * Created lazily on first call. The manager keeps no detectors itself.
	 */
	public static TextLinkDetectorManager getDefault() {
		if (fgInstance == null) {
			fgInstance = new TextLinkDetectorManager();
		}
		return fgInstance;
	}

	/**
	 * Creates a {@link LinkDetector} from the text link detectors registered
	 * for the extension point <b>com.ibm.team.foundation.common.textLinkDetectors</b>
	 * <p>
	 * Default is a client configuration. For server configurations use {@link #createLinkDetector(boolean)}.
	 * 
	 * @return a {@link LinkDetector} instance
	 */
	public LinkDetector createLinkDetector() {
		return createLinkDetector(false);
	}

	/**
	 * Creates a {@link LinkDetector} from the text link detectors registered
	 * for the extension point <b>com.ibm.team.foundation.common.textLinkDetectors</b>
	 * <p>
	 * 
	 * @param isServer is the link detector used in the Jazz server. Default is a client configuration.
	 * @return a {@link LinkDetector} instance
	 */
	public LinkDetector createLinkDetector(boolean isServer) {
		// Each call creates new detector instances from the registry, so detectors are never
		// shared between LinkDetectors.
		LinkDetector ld = new LinkDetector();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(EXTENSION_POINT);
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			// Elements with any other name are skipped.
			if (ELEMENT_NAME.equals(element.getName())) {
				try {
					Object linkDetector = element.createExecutableExtension(CLASS_ATTRIBUTE);
					// A class that is not a TextLinkDetector is skipped without logging.
					if (linkDetector instanceof TextLinkDetector) {
						// The server flag is set before addTextLinkDetector, so it is already in
						// place when initialize runs.
						if (linkDetector instanceof IServerSensitiveLinkDetector) {
							IServerSensitiveLinkDetector serverSense = (IServerSensitiveLinkDetector)linkDetector;
							serverSense.setIsServer(isServer);
						}
						// initialize is not run through SafeRunner here, so an exception from it
						// ends this whole call.
						ld.addTextLinkDetector((TextLinkDetector) linkDetector);
					}
				} catch (CoreException e) {
					// Only instantiation failures are caught and logged with the element's name
					// attribute, and loading continues with the next element.
					FoundationCommonPlugin.log(NLS.bind(Messages.getString("TextLinkDetectorManager.ERROR_INSTANTIATE_DETECTOR"), //$NON-NLS-1$
							element.getAttribute(NAME_ATTRIBUTE)), e);
				}
			}
		}
		return ld;
	}
	
	/**
	 * A text link detector can implement this interface if behavior of the text link detector changes
	 * based on if it is running in a client or server environment.
	 *
	 */
	public interface IServerSensitiveLinkDetector {
		
		/**
		 * Sets whether or not we are running in the context of the server.  
		 *  
		 */
		public void setIsServer(boolean isServer);
	}
}
