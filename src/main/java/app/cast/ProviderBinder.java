/*
 * Binder-side adapter that answers provider queries by delegating to the SessionProvider it is
 * built with. SessionProvider creates it in its own constructor and returns it from getBinder.
 */
package app.cast;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.dynamic.IObjectWrapper;

final class ProviderBinder extends SessionProviderStub {
    final SessionProvider provider;

    ProviderBinder(SessionProvider sessionProvider) {
        this.provider = sessionProvider;
    }

    @Override
    @Nullable
    public final IObjectWrapper createSession(@Nullable String str) {
        Session createdSession = this.provider.createSession(str);
        // If the provider cannot make a session, the caller gets null instead of a wrapper.
        if (createdSession == null) {
            return null;
        }
        return createdSession.getWrappedSession();
    }

    @Override
    public final boolean isSessionRecoverable() {
        return this.provider.isAvailable();
    }

    @Override
    public final String getSessionCategory() {
        return this.provider.getApplicationId();
    }
}
