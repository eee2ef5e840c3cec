/*
 * Lists the four backend environments that API URLs can be built for.
 */
package environment;

/**
 * Backend environment the API URLs are built for.
 */
public enum ZapiEnvironment {
    PRODUCTION, STAGING, QA, SANDBOX
}
