/*
 * A generic marker interface with no members, parameterised by T.
 */
package com.ixrerex.core.handler

interface CheckHandler<T>
