package com.jallelor.sdk

/** Who cancelled a session. */
enum class Canceler { USER }
