/*
 * Which camera, front or back, a capture should use.
 */
package com.ixrerex.sdk.enums

enum class IxrerexCameraFacing { FRONT, BACK }
