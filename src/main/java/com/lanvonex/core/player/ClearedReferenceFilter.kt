/*
 * Predicate that matches weak references whose transfer listener has been garbage-collected, so a
 * list can drop them with removeIf.
 */
package com.lanvonex.core.player

import com.google.android.exoplayer2.upstream.TransferListener
import java.lang.ref.WeakReference
import java.util.function.Predicate

internal object ClearedReferenceFilter : Predicate<WeakReference<TransferListener>> {
    override fun test(weakReference: WeakReference<TransferListener>): Boolean {
        return weakReference.get() == null
    }
}
