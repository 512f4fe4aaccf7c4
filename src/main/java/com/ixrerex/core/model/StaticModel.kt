package com.ixrerex.core.model

/**
 * Configuration that the SDK loads once and keeps.
 */
interface StaticModel
