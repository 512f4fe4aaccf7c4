/*
 * An abstract base whose only member, isRateLimitExceeded, subclasses must implement.
 */
package com.ixrerex.core.network

/**
 * A download listener that can ask to hold further downloads back.
 */
abstract class RateLimitAwareListener {
    abstract fun isRateLimitExceeded(): Boolean
}
