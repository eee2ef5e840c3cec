/*
 * Shared constants for the channel code: six client keys, a UTF-8 charset alias and the multizone
 * namespace string.
 */
package cast.channel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CastChannelConstants {
    /**
     * Each key is a separate instance, created once when the class loads and shared by every user
     * of that field.
     */
    public static final com.google.android.gms.common.api.Api.ClientKey KEY_A = new com.google.android.gms.common.api.Api.ClientKey<>();
    public static final com.google.android.gms.common.api.Api.ClientKey KEY_B = new com.google.android.gms.common.api.Api.ClientKey<>();
    public static final com.google.android.gms.common.api.Api.ClientKey KEY_C = new com.google.android.gms.common.api.Api.ClientKey<>();
    public static final com.google.android.gms.common.api.Api.ClientKey KEY_D = new com.google.android.gms.common.api.Api.ClientKey<>();
    public static final com.google.android.gms.common.api.Api.ClientKey KEY_E = new com.google.android.gms.common.api.Api.ClientKey<>();
    public static final com.google.android.gms.common.api.Api.ClientKey KEY_F = new com.google.android.gms.common.api.Api.ClientKey<>();

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    /**
     * Computed at class load by passing the raw namespace through CastUtils.toNamespace rather
     * than used as written.
     */
    public static final String MULTIZONE_NAMESPACE = CastUtils.toNamespace("com.google.cast.multizone");
}
