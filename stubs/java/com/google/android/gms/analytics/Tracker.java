package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker (play-services-analytics is not served by any registry
 * here): each hit sent is kept, with the screen name set at that time, and goes nowhere else.
 */
public class Tracker {

    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        hit.put("&cd", screenName);
        hits.add(hit);
    }
}
