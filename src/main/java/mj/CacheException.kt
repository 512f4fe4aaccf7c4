/*
 * A plain Exception subclass that carries a message and no cause.
 */
package mj

class CacheException(message: String) : Exception(message)
