/*
 * Extends the player listener with a callback for HTTP data source failures.
 */
package app.player

import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException

interface HttpErrorListener : PlayerListener {
    fun onHttpError(exception: HttpDataSourceException?)
}
