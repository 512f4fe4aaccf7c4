package com.ixrerex.analytics

/**
 * The details of an analytics event.
 */
class MetaInfo : LinkedHashMap<String, String>()
