package device

import android.content.Context
import app.core.ids.AppPrefs

/**
 * The device helper for Android 11 (API 30) and newer, reading from the context and the prefs.
 */
class DeviceHelperApi30(context: Context, prefs: AppPrefs) : DeviceHelper
