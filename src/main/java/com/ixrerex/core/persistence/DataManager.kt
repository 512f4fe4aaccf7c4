package com.ixrerex.core.persistence

/**
 * Keeps the data of a scan; handed to each extraction client when it is configured.
 */
class DataManager
