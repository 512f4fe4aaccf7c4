/*
 * Gives the text form of the config and of the payload's JSON, through their toString.
 */
package com.jallelor.sdk.utils

import com.jallelor.sdk.config.ConfigProvider
import com.jallelor.sdk.core.SessionPayload

fun ConfigProvider.describe(): String = config.toString()

fun SessionPayload.describe(): String = json.toString()
