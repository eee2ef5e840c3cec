/*
 * Supplies memory cache parameters for the image pipeline, sized from this process's memory class.
 */
package memorycache

import android.app.ActivityManager
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams

class ActivityManagerCacheFactory(private val activityManager: ActivityManager) : Supplier<MemoryCacheParams> {
    private fun computeCacheSize(): Int {
        // memoryClass is in megabytes. A class of 192 gives 201326592 bytes, and a sixth of that,
        // 33554432, is the cache size. Below 32 MB the size is fixed at 4 MB, and below 64 MB at 6
        // MB.
        val availableMem = Math.min(activityManager.memoryClass * 1024 * 1024, Int.MAX_VALUE)
        return when {
            availableMem < 32 * 1024 * 1024 -> 4 * 1024 * 1024
            availableMem < 64 * 1024 * 1024 -> 6 * 1024 * 1024
            else -> availableMem / 6
        }
    }
    override fun get() = MemoryCacheParams(computeCacheSize(), 256, Int.MAX_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
}
