package com.jallelor.sdk.dependencies

/** What the host hands to the session. */
class Dependencies
