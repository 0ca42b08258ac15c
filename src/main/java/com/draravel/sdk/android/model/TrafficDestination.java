package com.draravel.sdk.android.model;

/**
 * What the ad traffic is for; sent with each ad request.
 */
public enum TrafficDestination {
    MONETIZATION
}
