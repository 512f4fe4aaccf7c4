package com.jallelor.sdk.core

/** What the host says of the session, passed to the server as it is. */
class SessionInfo
