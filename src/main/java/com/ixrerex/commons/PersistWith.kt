package com.ixrerex.commons

/**
 * Names the key under which a model is persisted.
 */
@Target(AnnotationTarget.CLASS)
annotation class PersistWith(val value: String)
