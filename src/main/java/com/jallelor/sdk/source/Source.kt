package com.jallelor.sdk.source

/** Where the session's data comes from, by name (the camera, the motion sensors). */
class Source(val names: List<String>)
