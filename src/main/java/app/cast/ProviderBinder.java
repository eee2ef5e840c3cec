package app.cast;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

final class ProviderBinder extends SessionProviderStub {
    final SessionProvider provider;

    ProviderBinder(SessionProvider sessionProvider, ProviderOwner providerOwner) {
        this.provider = sessionProvider;
    }

    @Override
    @Nullable
    public final IObjectWrapper createSession(@Nullable String str) {
        DrmSessionManagerFactory drmSessionManagerFactoryCreateSession = this.provider.createSession(str);
        if (drmSessionManagerFactoryCreateSession == null) {
            return null;
        }
        return drmSessionManagerFactoryCreateSession.getWrappedSession();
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
