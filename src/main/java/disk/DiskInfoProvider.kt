/*
 * Reports how many bytes the directory's storage has free for this app, or null when the directory
 * does not exist.
 */
package disk

import java.io.File

/**
 * The free space of the storage that holds the directory; unknown (null) while it does not exist.
 */
class DiskInfoProvider(private val directory: File) {
    fun getFreeSpaceInBytes(): Long? = directory.takeIf { it.exists() }?.usableSpace
}
