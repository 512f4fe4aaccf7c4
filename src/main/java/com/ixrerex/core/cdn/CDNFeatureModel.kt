/*
 * Keeps a name-keyed map of encrypted CDN feature entries and hands storing, lookup, removal and
 * loading to a private cache, whose asset manager, progress listener and directory are exposed
 * through delegating properties. setup must run before the name-based methods, because they return
 * null or false, or do nothing, for names not yet in the map. Every public method is synchronized
 * on the instance, so setup and lookups never interleave.
 */
package com.ixrerex.core.cdn

import android.content.res.AssetManager
import com.ixrerex.commons.PersistWith
import com.ixrerex.core.model.StaticModel
import java.io.File
import java.io.FileNotFoundException
import java.io.Serializable
import ixrerex.core.ChainedProgressListener
import ixrerex.core.JsonListParser
import mj.CacheException
import mj.FileUtil
import org.json.JSONArray
import org.json.JSONException

@PersistWith("CDNFeatureModel")
class CDNFeatureModel : Serializable, StaticModel {

    private val cache = CDNCache()

    var assetManager: AssetManager?
        get() = cache.assetManager
        set(value) { cache.assetManager = value }

    var cdnDownloadListener: ChainedProgressListener?
        get() = cache.cdnDownloadListener
        set(value) { cache.cdnDownloadListener = value }

    var directory: File
        get() = cache.directory
        set(value) { cache.directory = value }

    /**
     * Keyed by entry name, so a duplicate name in the array overwrites the earlier entry. No
     * method ever removes a key from this map.
     */
    private val featureMap = mutableMapOf<String, CDNEncryptedEntry>()

    @Synchronized
    @Throws(FileNotFoundException::class, CacheException::class, JSONException::class)
    fun setup(featureArray: JSONArray) {
        // fill the feature map from the json array
        JsonListParser.parse(featureArray) { entry: CDNEncryptedEntry -> featureMap[entry.name] = entry }

        // cleanup removed models
        val featureList = featureMap.keys.toList()
        // Deletes any top-level item in the directory whose name is not a feature name. If list()
        // returns null because the directory is missing or is not a directory, nothing is deleted.
        directory.list()?.filterNot { featureList.contains(it) }?.forEach { FileUtil.deleteRecursive(File(directory, it)) }

        // store existing model files into the cache
        featureMap.values.toList().forEach {
            // Example: name "faces" with file "a/v2/net.bin" gives "faces/model/net.bin".
            val modelFile = "${it.name}/model/${it.file.substringAfterLast("/")}"
            if (!File(directory, modelFile).exists()) {
                return@forEach
            }
            cache.store(File(directory, modelFile), it)

            // remove the model directory after storing
            val modelFileDir = modelFile.substringBeforeLast("/")
            // Deletes "faces/model" after storing, which leaves the "faces" directory itself in
            // place.
            FileUtil.deleteRecursive(File(directory, modelFileDir))
        }

        // cleanup not in cache models
        featureMap.values.toList().forEach {
            if (!cache.has(it)) {
                cache.remove(it)
            }
        }
    }

    @Synchronized
    fun clean(name: String) {
        val entry = featureMap[name] ?: return
        cache.remove(entry)
    }

    @Synchronized
    fun get(name: String): CDNEncryptedEntry? {
        return featureMap[name]
    }

    @Synchronized
    fun has(name: String): Boolean {
        val entry = featureMap[name] ?: return false
        return cache.has(entry)
    }

    @Synchronized
    fun load(name: String, timeout: Int = 30000) {
        val entry = featureMap[name] ?: return
        cache.load(entry, timeout)
    }
}
