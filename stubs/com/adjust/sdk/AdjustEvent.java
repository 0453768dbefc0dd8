package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Adjust SDK's event: token, revenue and callback parameters.
 */
public class AdjustEvent {
    final String eventToken;
    private Double revenue;
    private String currency;
    private final Map<String, String> callbackParameters = new LinkedHashMap<String, String>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    /**
     * Null or empty keys and values are kept here; the Adjust SDK drops them.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return "AdjustEvent[token=" + eventToken + ", revenue=" + revenue + ", currency=" + currency
                + ", callbackParameters=" + callbackParameters + "]";
    }
}
