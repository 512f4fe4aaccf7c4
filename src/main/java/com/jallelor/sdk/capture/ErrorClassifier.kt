/*
 * Tells whether an error reason is a user timeout or unsupported.
 */
@file:JvmName("ErrorClassifier")

package com.jallelor.sdk.capture

import com.jallelor.sdk.model.Message

fun isTimeoutOrUnsupported(info: Message.ErrorInfo): Boolean = info.reason == "user_timeout" || info.reason == "not_supported"
