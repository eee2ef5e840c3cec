/*
 * Keeps each registered MemoryTrimmable in a list and trims all of them with the same trim type
 * when trimAll is called.
 */
package memorycache

import java.util.LinkedList
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry

class TrimmableRegistry : MemoryTrimmableRegistry {
    private val trimmables = LinkedList<MemoryTrimmable>()
    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) {
        // Duplicates are kept, so a trimmable registered twice is trimmed twice. remove drops only
        // the first matching entry.
        trimmables.add(trimmable)
    }
    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable) {
        trimmables.remove(trimmable)
    }
    @Synchronized
    fun trimAll(trimType: MemoryTrimType) {
        trimmables.forEach { it.trim(trimType) }
    }
}
