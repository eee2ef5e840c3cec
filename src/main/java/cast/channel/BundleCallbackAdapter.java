/*
 * Bridges binder callbacks to a g8.j_2 listener by passing each received Bundle, unchanged, to its
 * c method.
 */
package cast.channel;

import android.os.Bundle;

final class BundleCallbackAdapter extends BundleCallbackStub {
    final g8.j_2 listener;

    BundleCallbackAdapter(CacheStore cacheStore, g8.j_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onBundleReceived(Bundle data) {
        this.listener.c(data);
    }
}
