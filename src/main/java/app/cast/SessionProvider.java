/*
 * Base for classes that create sessions for one application id. Subclasses supply createSession
 * and isAvailable, and the ProviderBinder built in the constructor exposes them to Binder callers
 * through getBinder.
 */
package app.cast;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.common.internal.Preconditions;

public abstract class SessionProvider {
    private final ProviderBinder binder;
    private final String applicationId;
    private final Context context;

    protected SessionProvider(@NonNull Context context, @NonNull String applicationId) {
        this.binder = new ProviderBinder(this);
        // Keeps the application context rather than the one passed in; a null context throws here.
        this.context = Preconditions.checkNotNull(context).getApplicationContext();
        // A null or empty id throws, so getApplicationId never returns an empty string.
        this.applicationId = Preconditions.checkNotEmpty(applicationId);
    }

    @NonNull
    public final String getApplicationId() {
        return this.applicationId;
    }

    @NonNull
    public final Context getContext() {
        return this.context;
    }

    @NonNull
    public final IBinder getBinder() {
        return this.binder;
    }

    @Nullable
    public abstract Session createSession(@Nullable String str);

    public abstract boolean isAvailable();
}
