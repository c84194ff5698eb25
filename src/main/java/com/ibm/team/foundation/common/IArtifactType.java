/*
 * Describes an artifact type by its id, display name and icon URL.
 */
package com.ibm.team.foundation.common;

import java.net.URL;

public interface IArtifactType {
	public String getId();
	public String getName();
	public URL getDefaultIconUri();
}
