package com.ibm.team.foundation.common.internal;

import com.ibm.team.foundation.common.IArtifactType;
import com.ibm.team.foundation.common.IArtifactTypeManager;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.ExtensionRegistryReader;
import com.ibm.team.repository.common.util.NLS;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Maps elements and identifiers to IArtifactTypes, as contributed through the artifact type
 * extension point. An artifact type may be associated with a default Icon and a textual label.
 * 
 * @see IArtifactType
 */
public abstract class AbstractArtifactTypeManager implements IArtifactTypeManager {
	
	protected static final String EXT_POINT_ARTIFACT_CLASS = "artifactClass"; //$NON-NLS-1$
    protected static final String EXT_ATTRIBUTE_DEFAULT_ICON_URI = "defaultIconUri"; //$NON-NLS-1$
    protected static final String EXT_ATTRIBUTE_NAME = "name"; //$NON-NLS-1$
    protected static final String EXT_ATTRIBUTE_ID = "id"; //$NON-NLS-1$
    protected static final String ARTIFACT_TYPE_EXTENSION_POINT = "artifactType"; //$NON-NLS-1$
    protected static final String EXT_ATTRIBUTE_CLASS = "class"; //$NON-NLS-1$
    
    /**
     * Keys are fully qualified names as returned by Class.getName(); a class named by two
     * extensions maps to whichever was added last.
     */
    private Map<String, ArtifactType> fClassnameToType = new HashMap<String, ArtifactType>();
	private Map<String, ArtifactType> fIdToType = new HashMap<String, ArtifactType>();
	/**
	 * Guards both maps so that an extension's id and class names are added or removed together.
	 */
	private Object fModelLock = new Object();
	private ExtensionRegistryReader<IArtifactType> fRegistryReader;
	private boolean fIsDisposed = false;
	private boolean fIsInitialized = false;
	
	/**
	 * Given a plugin-relative icon uri, turn it into an absolute URL.
	 * 
	 * @param pluginRelativeUri the icon uri relative to the contributing plugin
	 * @param extensionElement the extension element declaring the icon
	 * @return the absolute URL of the icon
	 */
	protected abstract URL createAbsoluteUrl(String pluginRelativeUri,
			IConfigurationElement extensionElement) throws MalformedURLException;

    protected AbstractArtifactTypeManager() {
    }
    
    /**
     * Called lazily by the lookup methods. fIsInitialized is set only after the reader has
     * started.
     */
    public synchronized void init() {
		if (fIsInitialized)
			return;
		fRegistryReader = new ExtensionRegistryReader<IArtifactType>(FoundationCommonPlugin.PLUGIN_ID, ARTIFACT_TYPE_EXTENSION_POINT){
				protected IArtifactType handleExtensionAdded(IConfigurationElement extensionElement) throws Exception {
					String id = extensionElement.getAttribute(EXT_ATTRIBUTE_ID);
					String name = extensionElement.getAttribute(EXT_ATTRIBUTE_NAME);
					String pluginRelativeUri = extensionElement.getAttribute(EXT_ATTRIBUTE_DEFAULT_ICON_URI);
					URL url = null;
					try {
						// A bad icon path rejects the whole extension, and the error names its id.
						url = createAbsoluteUrl(pluginRelativeUri, extensionElement);
					} catch (MalformedURLException ex) {
						throw new Exception(NLS.bind(Messages.getString("AbstractArtifactTypeManager.ERROR_UNABLE_INIT_ARTIFACT"), id), ex); //$NON-NLS-1$
					}
					final ArtifactType type = new ArtifactType(id, name, url);
					IConfigurationElement[] children = extensionElement.getChildren(EXT_POINT_ARTIFACT_CLASS);
					// Both maps are updated under one lock, so a lookup never sees the id without
					// its class names.
					synchronized (fModelLock) {
						fIdToType.put(type.getId(), type);
						for (IConfigurationElement classConfig : children) {
						    String classname = classConfig.getAttribute(EXT_ATTRIBUTE_CLASS);
						    fClassnameToType.put(classname, type);        
						}
					}
					return type;
				}
				// Drops the descriptor's id and every class name that this element lists.
				protected void handleExtensionRemoved(IConfigurationElement extensionElement, IArtifactType descriptor) throws Exception {
					String id = descriptor.getId();
					IConfigurationElement[] children = extensionElement.getChildren(EXT_POINT_ARTIFACT_CLASS);
					synchronized (fModelLock) {
						fIdToType.remove(id);
						for (IConfigurationElement child : children) {
							String classname = child.getAttribute(EXT_ATTRIBUTE_CLASS);
							fClassnameToType.remove(classname);        
						}		
					}
				}
			};
			fRegistryReader.start();
			fIsInitialized = true;
    }

	public boolean isDisposed() {
		return fIsDisposed;
	}
    
	
	/**
	 * You are required to call dispose() when you are done with the object.  It removes
	 * any listeners on the extension registry.
	 */
	public void dispose() {
		// A second call does nothing. After this call, both lookup methods throw
		// IllegalStateException.
		if (!isDisposed()) {
			if (fRegistryReader != null)
				fRegistryReader.stop();
			fIsDisposed = true;
			synchronized (fModelLock) {
				fClassnameToType.clear();
			}			
		}
	}
	
    /**
     * Maps an element to its type.  This method handles inheritance - the artifact type returned is the type
     * of the closest class or interface extended (or implemented) by the incoming element.
     * 
     * @param element The element to find the type for
     * @return The type of the specified element.
     * @exception TeamRepositoryException Thrown when no type is registered for the element.
     */
    public IArtifactType mapElementToType(Object element) throws TeamRepositoryException {
    	if (isDisposed()) {
    		throw new IllegalStateException(Messages.getString("AbstractArtifactTypeManager.ERROR_TYPEMAPPING_DISPOSED")); //$NON-NLS-1$
    	}
		 	
        if (element == null) {
            throw new IllegalArgumentException(Messages.getString("AbstractArtifactTypeManager.ERROR_ELEMENT_NULL")); //$NON-NLS-1$
        }
        
        if (!fIsInitialized) {
            init();  
        }
        
        // Example: for C extends B implements I, where B implements J, the search order is C, I,
        // B, J, Object.
        Class currentType = element.getClass();
        List<Class> allTypes = new ArrayList<Class>();
        fillTypes(allTypes, currentType);
       
        synchronized (fModelLock) {
            for (Class type : allTypes) {
                // The first registered name in that order wins, so an interface of a class beats that
                // class's superclass.
                IArtifactType artifactType = fClassnameToType.get(type.getName());
                if (artifactType != null)
                    return artifactType;
            }
        }
        
       
        // The message names the element's runtime class, not the type that was matched.
        throw new TeamRepositoryException(NLS.bind(Messages.getString("AbstractArtifactTypeManager.ERROR_TYPE_NOT_FOUND"), element.getClass().getName())); //$NON-NLS-1$
    }
    
    /**
     * Returns the IArtifactType for the passed in String ID.
     * 
     * @param id The identifier for the IArtifactType to find.
     * @return The IArtifactType for the passed in id.
     * @exception IllegalArgumentException Thrown when the id parameter is null.
     * @exception TeamRepositoryException Thrown when the IArtifactType could not be found for the specified identifier.
     */
    public IArtifactType getTypeFromId(String id) throws TeamRepositoryException {
		 if (isDisposed()) {
			 throw new IllegalStateException(Messages.getString("AbstractArtifactTypeManager.ERROR_TYPEMAPPING_DISPOSED")); //$NON-NLS-1$
		 }
		 	        	    	
        if (id == null) {
            throw new IllegalArgumentException(Messages.getString("AbstractArtifactTypeManager.ERROR_ID_NULL")); //$NON-NLS-1$
        }
        
        // Ids are only known after init has started the reader, so this runs before the lookup.
        if (!fIsInitialized) {
            init();  
        }
        
        IArtifactType artifactType;
        synchronized (fModelLock) {
            artifactType = fIdToType.get(id);
        }
        if (artifactType == null) {
            throw new TeamRepositoryException(NLS.bind(Messages.getString("AbstractArtifactTypeManager.ERROR_FIND_TYPE"), id)); //$NON-NLS-1$
        }
        return artifactType;
    }
    
    /**
     * This is a depth-first walk: the class itself, then its interfaces, then its superclass. An
     * interface reached twice keeps its first position, but its ancestors are walked again.
     */
    private void fillTypes(List<Class> tofill, Class currentType) {
        if (!tofill.contains(currentType))
            tofill.add(currentType);
        Class[] interfaces = currentType.getInterfaces();
        for (Class interfacee : interfaces) {
            fillTypes(tofill, interfacee);
        }
        Class superclass = currentType.getSuperclass();
        if (superclass != null)
            fillTypes(tofill, superclass);
    }
}
