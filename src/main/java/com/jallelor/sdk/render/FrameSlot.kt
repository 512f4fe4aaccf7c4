package com.jallelor.sdk.render

/**
 * The effects to draw for a frame, in order.
 */
class FrameSlot(@JvmField val effects: ArrayList<ShaderEffect>)
