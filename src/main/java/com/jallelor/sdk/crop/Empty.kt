package com.jallelor.sdk.crop

import com.jallelor.sdk.utils.StoppableCoroutineScope

/** A part of the session that holds the camera. */
interface Empty : StoppableCoroutineScope
