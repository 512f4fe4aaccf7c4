/*
 * The two sides of a credential that a capture can cover.
 */
package com.ixrerex.sdk.enums

enum class IxrerexCredentialPart {
    FRONT,
    BACK
}
