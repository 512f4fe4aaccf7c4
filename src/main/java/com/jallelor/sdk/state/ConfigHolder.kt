package com.jallelor.sdk.state

/** A face-detection configuration, published as a result. */
class ConfigHolder
