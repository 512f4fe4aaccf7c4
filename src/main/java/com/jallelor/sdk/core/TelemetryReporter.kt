package com.jallelor.sdk.core

import com.jallelor.sdk.analytics.Telemetry

/** Hands the analysis's reports to the session's telemetry. */
class TelemetryReporter(val telemetry: Telemetry)
