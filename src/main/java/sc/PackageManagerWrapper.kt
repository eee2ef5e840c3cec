/*
 * Launches an installed app through its launch intent.
 */
package sc

import android.content.Context
import android.content.Intent

/**
 * Starts other installed apps by their package.
 */
class PackageManagerWrapper(private val context: Context) {
    /** Does nothing when the package is not installed or has no launcher entry. */
    fun launchPackage(packageName: String) {
        context.packageManager.getLaunchIntentForPackage(packageName)?.also {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(it)
        }
    }
}
