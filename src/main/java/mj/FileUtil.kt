/*
 * Deletes a file, or a directory and everything under it, through Kotlin's deleteRecursively.
 */
package mj

import java.io.File

object FileUtil {
    fun deleteRecursive(file: File) {
        file.deleteRecursively()
    }
}
