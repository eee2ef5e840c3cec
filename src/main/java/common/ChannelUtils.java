/*
 * A null first id never matches, not even another null id; otherwise String.equals decides.
 */
package common;

/** Channel id comparisons. */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    /** True when both ids name the same channel (no id names none). */
    public static boolean isSameChannel(String cid, String otherCid) {
        return cid != null && cid.equals(otherCid);
    }
}
