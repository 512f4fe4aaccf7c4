/*
 * Serializable type with no fields, so its instances carry no state.
 */
package com.ixrerex.core.data.document

import java.io.Serializable

class PhysicalDocumentType : Serializable
