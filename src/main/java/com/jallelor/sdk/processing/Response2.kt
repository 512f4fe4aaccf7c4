package com.jallelor.sdk.processing

/** A case of the exposure model, which the connection reports to the server as JSON. */
typealias Response2 = ProcessingResult
