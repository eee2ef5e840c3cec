package device

import app.core.ids.AppPrefs
import platform.DeviceIdentity

/**
 * The device helper for Android versions before 11, using the stored device identity.
 */
class DeviceHelperLegacy(prefs: AppPrefs, deviceIdentity: DeviceIdentity) : DeviceHelper
