package com.jallelor.sdk.flow2

/** The SDK's session options. */
class ConnectionConfig {
    /** The options that decide how the capture is processed. */
    class ResultStatus
}
