// Stand-in for com.google.firebase.FirebaseOptions (not the real Firebase SDK).
package com.google.firebase;

/**
 * These options can be read only through toString, and the builder has no setGcmSenderId, unlike
 * the Firebase SDK, whose options have getters such as getApiKey and getProjectId.
 */
public final class FirebaseOptions {

    private final String apiKey;
    private final String applicationId;
    private final String databaseUrl;
    private final String storageBucket;
    private final String projectId;

    private FirebaseOptions(Builder builder) {
        apiKey = builder.apiKey;
        applicationId = builder.applicationId;
        databaseUrl = builder.databaseUrl;
        storageBucket = builder.storageBucket;
        projectId = builder.projectId;
    }

    @Override
    public String toString() {
        return "FirebaseOptions{applicationId=" + applicationId + ", projectId=" + projectId
                + ", databaseUrl=" + databaseUrl + ", storageBucket=" + storageBucket + "}";
    }

    public static final class Builder {

        private String apiKey;
        private String applicationId;
        private String databaseUrl;
        private String storageBucket;
        private String projectId;

        public Builder() {
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            this.storageBucket = storageBucket;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        /** Throws IllegalStateException when the application id or the API key is blank. */
        public FirebaseOptions build() {
            if (applicationId == null || applicationId.trim().isEmpty()) {
                throw new IllegalStateException("ApplicationId must be set.");
            }
            if (apiKey == null || apiKey.trim().isEmpty()) {
                throw new IllegalStateException("ApiKey must be set.");
            }
            return new FirebaseOptions(this);
        }
    }
}
