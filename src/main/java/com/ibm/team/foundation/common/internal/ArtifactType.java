/*
 * Holds an artifact type's id, display name and default icon URL exactly as given to the
 * constructor; all three fields are final and each getter returns its field unchanged, null
 * included.
 */
package com.ibm.team.foundation.common.internal;

import com.ibm.team.foundation.common.IArtifactType;

import java.net.URL;

/**
 * An artifact type as contributed through the artifact type extension point.
 */
public class ArtifactType implements IArtifactType {

	private final String fId;
	private final String fName;
	private final URL fDefaultIconUri;

	public ArtifactType(String id, String name, URL defaultIconUri) {
		fId = id;
		fName = name;
		fDefaultIconUri = defaultIconUri;
	}

	public String getId() {
		return fId;
	}

	public String getName() {
		return fName;
	}

	public URL getDefaultIconUri() {
		return fDefaultIconUri;
	}
}
