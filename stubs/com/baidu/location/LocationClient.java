// Stand-in for Baidu Location's LocationClient: start() takes Android's last known location (GPS,
// then network) from LocationManager and posts it to every registered listener on the main looper;
// with no fix (or no location permission), or once stop() is called, no listener is called.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** The options tune Baidu's own positioning; Android's last known location takes none. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers at most one fix per call and none on failure, whereas Baidu's client reports
     * failures as a location carrying an error type.
     */
    public void start() {
        started = true;
        Location fix = lastKnownLocation();
        if (fix == null) return;
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        // Listeners unregistered before delivery get nothing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
