package com.jallelor.sdk.analysis

/** The outcome of matching a face against a feature. */
class MatchResult
