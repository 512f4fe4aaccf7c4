package com.jallelor.sdk.config

import com.jallelor.sdk.processing.ProcessingConfig

/** The capture configuration that the server provides. */
class ConfigProvider(val config: ProcessingConfig)
