/*
 * Stand-in for the repository layer, which is outside code that can't be had here: only the members
 * that this plug-in calls.
 */
package com.ibm.team.repository.common;

/**
 * Constants of the repository's feed service.
 */
public interface IFeedServiceConstants {
	public static final String SERVICE_NAME = "com.ibm.team.repository.common.IFeedService"; //$NON-NLS-1$
}
