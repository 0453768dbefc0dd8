package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's report of an event that could not be tracked.
 */
public class AdjustEventFailure {
    public String eventToken;
    public String message;

    AdjustEventFailure(String eventToken, String message) {
        this.eventToken = eventToken;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Event Failure eventToken:" + eventToken + " message:" + message;
    }
}
