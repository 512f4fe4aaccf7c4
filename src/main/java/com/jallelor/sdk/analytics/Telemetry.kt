package com.jallelor.sdk.analytics

/** The session's analytics. */
class Telemetry
