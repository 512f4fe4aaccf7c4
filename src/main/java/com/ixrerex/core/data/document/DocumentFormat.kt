/*
 * Document format enumeration; NONE is the only constant it defines.
 */
package com.ixrerex.core.data.document

enum class DocumentFormat {
    NONE
}
