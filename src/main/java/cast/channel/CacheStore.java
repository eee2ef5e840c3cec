/*
 * Client bound to the "CastApi.API" definition, built from a fresh client key and a LoginFormView
 * builder; its one call submits a namespace status query as a read task.
 */
package cast.channel;

import android.content.Context;

public final class CacheStore extends com.google.android.gms.common.api.c_2 {
    private static final com.google.android.gms.common.api.a_2.g_2 CLIENT_KEY = new com.google.android.gms.common.api.a_2.g_2<>();
    private static final com.google.android.gms.common.api.a_2.a_3 CLIENT_BUILDER = new LoginFormView();

    private static final com.google.android.gms.common.api.a_2 API = new com.google.android.gms.common.api.a_2<>(
            "CastApi.API",
            CLIENT_BUILDER,
            CLIENT_KEY);


    public CacheStore(Context context) {
        super(context, API, com.google.android.gms.common.api.a_2.d_2.b0, com.google.android.gms.common.api.c_2.a_2.c);
    }

    public final g8.i_2 getNamespaceStatus(String[] namespaces) {
        // The NamespaceStatusCall holding the namespaces is wrapped in a task through the chained
        // builder and handed to doRead, whose g8.i_2 result is returned.
        return doRead(com.google.android.gms.common.api.internal.h_2.a().b(new NamespaceStatusCall(this, namespaces)).d(v6.f_2.d).c(false).e(8425).a());
    }

}
