package connection

/**
 * The network connection's configuration, shared by the HTTP client and the connection status.
 */
class ConfigProvider
