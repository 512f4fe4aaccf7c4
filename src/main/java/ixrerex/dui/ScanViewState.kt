/*
 * Lists the scan view states of the default UI; SCAN is the only one.
 */
package ixrerex.dui

/**
 * What the default UI shows of the scan.
 */
enum class ScanViewState {
    SCAN
}
