/*
 * Maps an artifact object, or a type id, to its artifact type; both lookups may fail with
 * repository exceptions.
 */
package com.ibm.team.foundation.common;

import com.ibm.team.repository.common.TeamRepositoryException;

public interface IArtifactTypeManager {

	public IArtifactType mapElementToType(Object artifact) throws TeamRepositoryException;

	public IArtifactType getTypeFromId(String id) throws TeamRepositoryException;

}
