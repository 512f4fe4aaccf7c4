package com.jallelor.sdk.assurance

/** The kinds of assessment a session's result is for. */
enum class ResultEvent { GENUINE_PRESENCE_ASSURANCE, LIVENESS }
