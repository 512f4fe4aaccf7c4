package com.jallelor.sdk.core

import com.jallelor.sdk.dependencies.Dependencies

/** Handles the errors of the session's parts. */
class ErrorHandler(dependencies: Dependencies)
