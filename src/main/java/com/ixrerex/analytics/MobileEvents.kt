/*
 * Event value whose toString joins category, name and details with spaces; misc fixes the category
 * to "misc".
 */
package com.ixrerex.analytics

/**
 * An analytics event: its category, name and details.
 */
class MobileEvents(val category: String, val name: String, val metaInfo: MetaInfo) {
    override fun toString() = "$category $name $metaInfo"

    companion object {
        fun misc(name: String, metaInfo: MetaInfo) = MobileEvents("misc", name, metaInfo)
    }
}
