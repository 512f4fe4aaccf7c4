package com.jallelor.sdk.core

import org.json.JSONObject

/** The server's result payload of a session. */
class SessionPayload(val json: JSONObject)
