package com.jallelor.sdk.core

/** The session's assurance mode: the one that config.ConfigProvider and flow2 name ResultEvent. */
typealias Mode = com.jallelor.sdk.assurance.ResultEvent
