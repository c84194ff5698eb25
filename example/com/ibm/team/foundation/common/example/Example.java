package com.ibm.team.foundation.common.example;

import com.ibm.team.foundation.common.DetectedTextLink;
import com.ibm.team.foundation.common.IArtifactType;
import com.ibm.team.foundation.common.IEventGroup;
import com.ibm.team.foundation.common.IEventType;
import com.ibm.team.foundation.common.LinkDetector;
import com.ibm.team.foundation.common.TextLinkDetectorManager;
import com.ibm.team.foundation.common.internal.AbstractArtifactTypeManager;
import com.ibm.team.foundation.common.internal.AbstractEventTypeManager;
import com.ibm.team.foundation.common.text.XMLString;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * Does the host's part for this plug-in: the Eclipse extension registry, run without OSGi, with
 * this plug-in's plugin.xml and one client's contributions, and the managers' concrete subclasses.
 * Then it prints what the plug-in finds through them.
 */
public class Example {

	/** The registry's master token, which allows adding and removing contributions. */
	public static final Object TOKEN = new Object();

	private static final String PLUGIN_ID = "com.ibm.team.foundation.common"; //$NON-NLS-1$
	private static final String CLIENT_ID = "com.example.client"; //$NON-NLS-1$

	private static final String CLIENT_XML = "<plugin>" //$NON-NLS-1$
			+ "<extension point=\"com.ibm.team.foundation.common.artifactType\">" //$NON-NLS-1$
			+ "<artifactType id=\"com.example.client.document\" name=\"Document\" defaultIconUri=\"icons/document.gif\">" //$NON-NLS-1$
			+ "<artifactClass class=\"com.ibm.team.foundation.common.example.Example$Document\"/>" //$NON-NLS-1$
			+ "</artifactType></extension>" //$NON-NLS-1$
			+ "<extension point=\"com.ibm.team.foundation.common.events\">" //$NON-NLS-1$
			+ "<eventType id=\"com.example.client.created\" name=\"Document created\" iconUri=\"icons/created.gif\"/>" //$NON-NLS-1$
			+ "<eventType id=\"com.example.client.deleted\" name=\"Document deleted\" iconUri=\"icons/deleted.gif\"/>" //$NON-NLS-1$
			+ "<eventGroup id=\"com.example.client.documents\" name=\"Documents\" iconUri=\"icons/documents.gif\">" //$NON-NLS-1$
			+ "<eventTypeReference id=\"com.example.client.created\"/>" //$NON-NLS-1$
			+ "<eventTypeReference id=\"com.example.client.deleted\"/>" //$NON-NLS-1$
			+ "</eventGroup></extension>" //$NON-NLS-1$
			+ "<extension point=\"com.ibm.team.foundation.common.textLinkDetectors\">" //$NON-NLS-1$
			+ "<textLinkDetector class=\"com.example.client.MissingLinkDetector\" name=\"Missing Link Detector\"/>" //$NON-NLS-1$
			+ "</extension></plugin>"; //$NON-NLS-1$

	/** An artifact of the client. */
	public static class Document {
	}

	/** Resolves a plug-in relative icon path against the contributing plug-in's folder. */
	static URL iconUrl(String pluginRelativeUri, IConfigurationElement element) throws MalformedURLException {
		if (pluginRelativeUri == null)
			return null;
		return new URL(new URL("file:/plugins/" + element.getContributor().getName() + "/"), pluginRelativeUri); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static class ArtifactTypeManager extends AbstractArtifactTypeManager {
		protected URL createAbsoluteUrl(String pluginRelativeUri, IConfigurationElement extensionElement) throws MalformedURLException {
			return iconUrl(pluginRelativeUri, extensionElement);
		}
	}

	public static class EventTypeManager extends AbstractEventTypeManager {
		public EventTypeManager() {
			readContributions();
		}

		protected URL createAbsoluteUrl(String pluginRelativeUri, IConfigurationElement element) throws MalformedURLException {
			return iconUrl(pluginRelativeUri, element);
		}
	}

	/**
	 * Creates the extension registry with this plug-in's plugin.xml and makes it the default one.
	 */
	public static IExtensionRegistry startRegistry() throws CoreException {
		// Registry events are delivered at once, in the thread that changed the registry.
		RegistryStrategy strategy = new RegistryStrategy(null, null) {
			public void scheduleChangeEvent(Object[] listeners, Map<String, ?> deltas, Object registry) {
				processChangeEvent(listeners, deltas, registry);
			}
		};
		final IExtensionRegistry registry = RegistryFactory.createRegistry(strategy, TOKEN, null);
		addContribution(registry, PLUGIN_ID, Example.class.getResourceAsStream("/plugin.xml")); //$NON-NLS-1$
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		return registry;
	}

	/**
	 * Adds a contributor's plugin.xml text to the registry.
	 */
	public static void addContribution(IExtensionRegistry registry, String contributor, String pluginXml) {
		addContribution(registry, contributor, new ByteArrayInputStream(pluginXml.getBytes(StandardCharsets.UTF_8)));
	}

	private static void addContribution(IExtensionRegistry registry, String contributor, InputStream pluginXml) {
		registry.addContribution(pluginXml, ContributorFactorySimple.createContributor(contributor), false, contributor, null, TOKEN);
	}

	public static void main(String[] args) throws Exception {
		IExtensionRegistry registry = startRegistry();
		addContribution(registry, CLIENT_ID, CLIENT_XML);

		String richText = args.length > 0 ? args[0]
				: "<p>Read <b>www.example.com</b> &amp; <a href=\"http://docs.example.org/a?b=1&amp;c=2\">http://docs.example.org/a?b=1&amp;c=2</a></p>"; //$NON-NLS-1$
		System.out.println("Rich text: " + richText); //$NON-NLS-1$
		LinkDetector detector = TextLinkDetectorManager.getDefault().createLinkDetector();
		for (DetectedTextLink link : detector.match(XMLString.createFromXMLText(richText))) {
			int end = link.getOffset() + link.getLength();
			System.out.println("Link at " + link.getOffset() + ".." + end + " \"" + richText.substring(link.getOffset(), end) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "\": " + link.createURI() + (link.isInStructuredLink() ? " (inside an anchor)" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		detector.dispose();

		ArtifactTypeManager artifactTypes = new ArtifactTypeManager();
		IArtifactType byId = artifactTypes.getTypeFromId("com.example.client.document"); //$NON-NLS-1$
		System.out.println("Artifact type by id: " + byId.getId() + ", " + byId.getName() + ", " + byId.getDefaultIconUri()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		System.out.println("Artifact type of a Document: " + artifactTypes.mapElementToType(new Document()).getId()); //$NON-NLS-1$
		artifactTypes.dispose();

		EventTypeManager eventTypes = new EventTypeManager();
		for (IEventType type : eventTypes.getEventTypes())
			System.out.println("Event type: " + type.getCategoryId() + ", " + type.getName() + ", " + type.getIconUrl()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (IEventGroup group : eventTypes.getEventGroups())
			System.out.println("Event group: " + group.getId() + ", " + group.getName() + ", visible: " + group.isVisibleByDefault() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ ", types: " + group.getEventTypeIds()); //$NON-NLS-1$
		eventTypes.dispose();
	}
}
