/*
 * Builds ExoPlayer data source factories whose HTTP requests report transfer events to a shared
 * bandwidth meter and, optionally, to a caller's listener. Each HTTP factory gets its own
 * MultiTransferListener holding the meter plus the given listener, and sends a User-Agent built
 * once from the app's package version and the Android release. The general factory wraps that HTTP
 * factory, so the same listeners see its network traffic.
 */
package com.lanvonex.core.player

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener

class DataSourceFactoryProvider(private val context: Context) {

    private val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

    /**
     * Computed on first use and then reused for every factory; a failed package lookup puts "?" in
     * place of the version.
     */
    private val userAgent by lazy(UserAgentProvider())

    fun createDataSourceFactory(transferListener: TransferListener?): DataSource.Factory {
        // The outer factory gets no listener of its own; transfer events reach listeners only
        // through the wrapped HTTP factory.
        return DefaultDataSourceFactory(
            context,
            null as TransferListener?,
            createHttpDataSourceFactory(transferListener)
        )
    }

    fun createHttpDataSourceFactory(transferListener: TransferListener? = null): HttpDataSource.Factory {
        // A new fan-out listener per factory. The meter is registered first, so it receives each
        // event before the caller's listener. References are weak, so the caller must keep its own
        // listener alive or it gets pruned.
        val multiTransferListener = MultiTransferListener()
        multiTransferListener.addListener(bandwidthMeter)
        if (transferListener != null) {
            multiTransferListener.addListener(transferListener)
        }
        return DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(multiTransferListener)
    }

    private inner class UserAgentProvider : () -> String {
        override fun invoke(): String {
            var versionName: String?
            try {
                // API 33 added the PackageInfoFlags overload; older releases use the int-flags
                // form.
                val info = if (Build.VERSION.SDK_INT >= 33) {
                    context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    )
                } else {
                    context.packageManager.getPackageInfo(context.packageName, 0)
                }
                versionName = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                versionName = "?"
            }
            return "ExamplePlayer/$versionName " +
                "(Linux;Android ${Build.VERSION.RELEASE}) " +
                "ExoPlayerLib/2.18.1"
        }
    }
}
