package com.jallelor.sdk.crop

import com.jallelor.sdk.utils.StoppableCoroutineScope

/** A part of the session that runs while frames are streamed. */
interface SessionState : StoppableCoroutineScope
