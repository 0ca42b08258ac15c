package com.draravel.sdk.android.util;

import android.location.LocationListener;

/**
 * A LocationListener to subclass: only onLocationChanged needs a body.
 */
public abstract class LocationListenerAdapter implements LocationListener {
}
