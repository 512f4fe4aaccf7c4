package com.ixrerex.core.data.document

/**
 * A kind of document that a country offers; the kinds sort among each other.
 */
interface DocumentType : Comparable<DocumentType>
