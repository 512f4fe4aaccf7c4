package com.jallelor.sdk.pipeline

/** The preview that the pipeline draws. */
interface PreviewSession
