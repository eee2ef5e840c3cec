package memorycache

import java.util.LinkedList
import v1.MemoryTrimmable
import v1.MemoryTrimmableRegistry
import v1.MemoryTrimType

class TrimmableRegistry : MemoryTrimmableRegistry {
    /**
     * Duplicates are allowed, so an instance registered twice is trimmed twice per call.
     */
    private val trimmables = LinkedList<MemoryTrimmable>()
    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) {
        trimmables.add(trimmable)
    }
    @Synchronized
    fun trimAll(trimType: MemoryTrimType) {
        // Every registered trimmable gets the same trim type, in registration order.
        trimmables.forEach { it.trim(trimType) }
    }
}
