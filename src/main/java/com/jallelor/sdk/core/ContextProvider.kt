/*
 * Interface that supplies an Android Context and a SignedSource-typed settings value.
 */
package com.jallelor.sdk.core

import android.content.Context
import com.jallelor.sdk.crop.SignedSource

interface ContextProvider {

    val context: Context

    val settings: SignedSource
}
