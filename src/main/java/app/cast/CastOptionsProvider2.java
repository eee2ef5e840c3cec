package app.cast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.List;

/** Provides basic configuration parameters for Google Cast Framework. */
public interface CastOptionsProvider2 {

    /**
     * Returns the CastOptions to use for the given context.
     */
    @NonNull
    CastOptions getCastOptions(@NonNull Context appContext);

    /**
     * Returns the additional session providers, or null if there are none.
     */
    @Nullable
    List<SessionProvider> getAdditionalSessionProviders(@NonNull Context appContext);
}
