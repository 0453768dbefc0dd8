package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's report of a tracked event.
 */
public class AdjustEventSuccess {
    public String eventToken;
    public String message;

    AdjustEventSuccess(String eventToken, String message) {
        this.eventToken = eventToken;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Event Success eventToken:" + eventToken + " message:" + message;
    }
}
