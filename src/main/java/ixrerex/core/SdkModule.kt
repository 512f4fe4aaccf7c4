/*
 * Identifies each module so its own assets can be looked up.
 */
package ixrerex.core

/**
 * Modules that load assets of their own (see ModelAssets).
 */
enum class SdkModule {
    DOCFINDER,
    IXREREX_LIVENESS
}
