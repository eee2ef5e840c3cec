package platform

/**
 * The device's stored identity.
 */
class DeviceIdentity
