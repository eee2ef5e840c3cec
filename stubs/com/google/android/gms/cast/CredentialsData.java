/*
 * Stand-in for the Cast SDK's launch credentials, which no registry here serves: the credentials
 * and their type that a receiver application is launched with.
 */
package com.google.android.gms.cast;

public class CredentialsData {
    private String credentials;
    private String credentialsType;

    public String getCredentials() {
        return credentials;
    }

    public String getCredentialsType() {
        return credentialsType;
    }

    public static class Builder {
        private final CredentialsData data = new CredentialsData();

        public Builder setCredentials(String credentials) {
            data.credentials = credentials;
            return this;
        }

        public Builder setCredentialsType(String credentialsType) {
            data.credentialsType = credentialsType;
            return this;
        }

        public CredentialsData build() {
            // Returns one shared object, so later setters change it; the SDK builds anew.
            return data;
        }
    }
}
