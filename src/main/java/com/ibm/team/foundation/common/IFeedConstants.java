package com.ibm.team.foundation.common;

import com.ibm.team.repository.common.IFeedServiceConstants;

/**
 * Placeholder interface to hold constants.
 */
public interface IFeedConstants {

	/**
	 * Reuses the repository constant so both name the same service.
	 */
	public static final String SERVICE_NAME = IFeedServiceConstants.SERVICE_NAME;
	/** system feed category */
	public static final String SYSTEM_FEED_CATEGORY = "com.ibm.team.feed.core.SystemFeed"; //$NON-NLS-1$

	/** Feed extension xml name space URI */
	public static final String FEED_EXTENSION_NAMESPACE_URI = "http://www.ibm.com/team/Feed"; //$NON-NLS-1$
	/** Feed extension xml name space prefix */
	public static final String FEED_EXTENSION_PREFIX = "team.feed"; //$NON-NLS-1$

	/** default syndication extension xml name space URI */
	public static final String DEFAULT_EXTENSION_NAMESPACE_URI = "http://www.ibm.com/jazz/0.1.0/syndication"; //$NON-NLS-1$
	/** default syndication extension xml name space prefix */
	public static final String DEFAULT_EXTENSION_PREFIX = "syndication"; //$NON-NLS-1$
	
	/* Below are the list of globally unique subject relationships */
	public static final String SUBJREL_UNKNOWN = "unknown"; //$NON-NLS-1$
	/**
	 * The creator, owner and modifier values are the same strings as the matching custom tags
	 * below.
	 */
	public static final String SUBJREL_CREATOR = "creator"; //$NON-NLS-1$
	public static final String SUBJREL_OWNER = "owner"; //$NON-NLS-1$
	public static final String SUBJREL_SUBSCRIBER = "subscriber"; //$NON-NLS-1$
	public static final String SUBJREL_MODIFIER = "modifier"; //$NON-NLS-1$
	public static final String SUBJREL_CONSUMER = "consumer"; //$NON-NLS-1$
	public static final String SUBJREL_CONTRIBUTOR = "contributor"; //$NON-NLS-1$
	
	/* Below are the list of custom tags */
	public static final String CUSTOM_TAG_CREATOR = "creator"; //$NON-NLS-1$
	public static final String CUSTOM_TAG_OWNER = "owner"; //$NON-NLS-1$
	public static final String CUSTOM_TAG_MODIFIER = "modifier"; //$NON-NLS-1$
	/**
	 * The indexed tags end in an underscore and act as prefixes. The count tags begin with the
	 * same prefix, so a plain prefix match also picks up the count tag.
	 */
	public static final String CUSTOM_TAG_CONSUMER_INDEXED = "consumer_"; //$NON-NLS-1$
	public static final String CUSTOM_TAG_CONSUMER_COUNT = "consumer_count"; //$NON-NLS-1$
	public static final String CUSTOM_TAG_SUBSCRIBER_INDEXED = "subscriber_"; //$NON-NLS-1$
	public static final String CUSTOM_TAG_SUBSCRIBER_COUNT = "subscriber_count"; //$NON-NLS-1$
	public static final String CUSTOM_TAG_SEVERITY = "severity";
	
	/**
	 * Allowed values for CUSTOM_TAG_SEVERITY.
	 */
	public static final String SEVERITY_MINOR = "minor";
	public static final String SEVERITY_NORMAL = "normal";
	public static final String SEVERITY_MAJOR = "major";
	public static final String SEVERITY_CRITICAL = "critical";
	public static final String SEVERITY_BLOCKER = "blocker";

	/**
	 * Fixed titles for a feed without a title and for a feed that is still loading.
	 */
	public static final String NO_FEED_TITLE = "No Title";
	public static final String LOADING_FEED_TITLE = "Loading...";

	/*
	 * These tags are used for parsing reportable item payload via property
	 * manager.
	 */
	public static final String CUSTOM_TAG_DEFAULT_REPOSITORY_URL = "repositoryURL";//$NON-NLS-1$
	public static final String CUSTOM_TAG_DEFAULT_TYPE_NAMESPACE = "typeNamespace";//$NON-NLS-1$
	public static final String CUSTOM_TAG_DEFAULT_TYPE_NAME = "typeName";//$NON-NLS-1$
	public static final String CUSTOM_TAG_DEFAULT_ITEMID = "itemId";//$NON-NLS-1$
	public static final String CUSTOM_TAG_DEFAULT_TAG_STATEID = "stateId";//$NON-NLS-1$
	public static final String CUSTOM_TAG_DEFAULT_REFTYPES = "reference_types";//$NON-NLS-1$
	
	/**
	 * Contains braces and a dollar sign, which are special in regular expressions and replacement
	 * strings. Quote it before using it there.
	 */
	public static final String USER_VARIABLE = "{$user}";
	/**
	 * Charset lookup by name ignores case, so the lower-case name resolves.
	 */
	public static final String DEFAULT_ENCODING = "utf-8";
	
	public static final String AUTHOR_EMAIL = "team.feed.authorEmail"; //$NON-NLS-1$

}
