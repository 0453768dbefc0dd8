package com.facebook.share.model;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request content.
 */
public final class GameRequestContent {
    private final String title;
    private final String message;
    private final Filters filters;
    private final List<String> recipients;

    public enum Filters {
        APP_USERS,
        APP_NON_USERS
    }

    private GameRequestContent(Builder builder) {
        title = builder.title;
        message = builder.message;
        filters = builder.filters;
        recipients = builder.recipients;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Filters getFilters() {
        return filters;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    /**
     * The builder offers only title, message, filters and recipients, while the SDK's builder also
     * has setters such as setData and setObjectId.
     */
    public static class Builder {
        private String title;
        private String message;
        private Filters filters;
        private List<String> recipients;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
