/*
 * Keeps model files on disk and downloads missing ones. Every method derives its path through
 * fileOf, so all agree on one file per entry. load writes to a .part file and renames it only
 * after the whole body is read, so has never counts a partial download.
 */
package com.ixrerex.core.cdn

import android.content.res.AssetManager
import ixrerex.core.CdnDownloadContext
import ixrerex.core.CdnDownloadRateLimiter
import ixrerex.core.ChainedProgressListener
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import mj.CacheException

/**
 * Model files of the CDN's features, kept as [directory]/<name>/<file name>.
 */
class CDNCache : Serializable {
    /**
     * Transient fields are skipped by serialization and come back null after deserialization, so
     * they must be set again.
     */
    @Transient
    var assetManager: AssetManager? = null

    @Transient
    var cdnDownloadListener: ChainedProgressListener? = null

    var directory: File = File("")

    /**
     * Uses only the last path segment of file, so name "doc" with file "a/b/model.bin" maps to
     * directory/doc/model.bin.
     */
    private fun fileOf(entry: CDNEncryptedEntry) = File(directory, "${entry.name}/${entry.file.substringAfterLast("/")}")

    fun store(file: File, entry: CDNEncryptedEntry) {
        try {
            file.copyTo(fileOf(entry), overwrite = true)
        } catch (e: IOException) {
            throw CacheException("Could not store ${entry.name}: $e")
        }
    }

    fun has(entry: CDNEncryptedEntry): Boolean = fileOf(entry).exists()

    fun remove(entry: CDNEncryptedEntry) {
        fileOf(entry).delete()
    }

    /**
     * Downloads the entry's file from [baseUrl], blocking, and reports progress to
     * [cdnDownloadListener]; a failure reaches the listener and is thrown.
     */
    fun load(entry: CDNEncryptedEntry, timeoutMs: Int) = runBlocking {
        // Read once, so one download reports to the same listener even if the property changes
        // meanwhile.
        val listener = cdnDownloadListener
        try {
            // The limit is checked before any connection is opened.
            if (CdnDownloadRateLimiter(CdnDownloadContext(this@CDNCache)).isRateLimitExceeded()) {
                throw CacheException("Download rate limit exceeded: ${entry.name}")
            }
            val connection = URL(baseUrl + entry.file).openConnection() as HttpURLConnection
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            // Reading responseCode performs the request; anything but 200 fails before any
            // directory or file is created.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw CacheException("Could not download ${entry.name}: HTTP ${connection.responseCode}")
            }
            val target = fileOf(entry)
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            val total = connection.contentLengthLong
            connection.inputStream.use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        done += count
                        // Progress is reported only when the length is known: for 20000 bytes, a
                        // first read of 8192 bytes reports 0.4096.
                        if (total > 0) listener?.onProgressUpdate(done.toFloat() / total)
                    }
                }
            }
            part.renameTo(target)
            listener?.onProgressDone(false)
        } catch (e: Exception) {
            listener?.onProgressException(e)
            throw e
        }
    }

    companion object {
        /**
         * The CDN's address, with a trailing slash: a setting, read from the system property
         * "ixrerex.cdn.url".
         */
        @JvmStatic
        var baseUrl: String = System.getProperty("ixrerex.cdn.url", "")
    }
}
