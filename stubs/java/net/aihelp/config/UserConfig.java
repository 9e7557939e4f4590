// Stand-in for the support-chat SDK (net.aihelp.config.UserConfig): what the chat knows of the user.
package net.aihelp.config;

public class UserConfig {
    private final String userTags;

    private UserConfig(Builder builder) {
        this.userTags = builder.userTags;
    }

    public String getUserTags() {
        return userTags;
    }

    public static class Builder {
        private String userTags;

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
