/*
 * Static helpers that build a channel namespace by prefixing a name, and that reject a null
 * namespace.
 */
package cast.channel;

/**
 * Namespace helpers of the cast channels: a namespace is its name behind the Cast URN prefix.
 */
public final class CastUtils {
    private static final String NAMESPACE_PREFIX = "urn:x-cast:";

    private CastUtils() {
    }

    public static String toNamespace(String name) {
        return NAMESPACE_PREFIX + name;
    }

    /**
     * Throws instead of returning a result, so callers use it as a guard before they send.
     */
    public static void checkNotNull(String namespace) {
        if (namespace == null) {
            throw new IllegalArgumentException("Namespace cannot be null");
        }
    }
}
