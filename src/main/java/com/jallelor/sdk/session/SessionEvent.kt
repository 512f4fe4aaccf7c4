package com.jallelor.sdk.session

/** An event of the session, which a combiner of the session waits for. */
class SessionEvent
