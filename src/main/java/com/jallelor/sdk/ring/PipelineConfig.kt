package com.jallelor.sdk.ring

/**
 * The pipeline's settings that each shader effect is built with.
 */
class PipelineConfig
