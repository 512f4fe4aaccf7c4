package ixrerex.camerax

/**
 * What gives the manager its CameraX provider.
 */
interface CameraProvider

/**
 * The bound camera as the manager holds it.
 */
interface CameraHandle
