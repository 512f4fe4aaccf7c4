package com.ixrerex.core.util

/**
 * Whether the SDK runs for quality assurance (the system property ixrerex.qa).
 */
fun getQA(): Boolean = System.getProperty("ixrerex.qa").toBoolean()
