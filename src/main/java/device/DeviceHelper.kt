package device

/**
 * Device facts, read in the way the device's Android version allows.
 */
interface DeviceHelper
