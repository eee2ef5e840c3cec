/*
 * Stores the cast options, CastModule and CacheStore given to its constructor in final fields.
 * Each instance also creates its own Logger tagged "PrecacheManager".
 */
package app.cast;

import com.google.android.gms.cast.framework.CastOptions;

import app.internal.CacheStore;
import app.internal.Logger;

public class PrecacheManager {

    private final Logger logger = new Logger("PrecacheManager");
    private final CastOptions castOptions;
    private final CastModule module;
    private final CacheStore cache;

    public PrecacheManager(CastOptions castOptions, CastModule module, CacheStore cache) {
        this.castOptions = castOptions;
        this.module = module;
        this.cache = cache;
    }
}
