/*
 * Stand-in for the Baidu location SDK (a device: no positioning hardware or Baidu service here).
 * After start() it reports one fixed network fix in the city (Lianyungang, bd09ll coordinates) to
 * every registered listener, posted on the main looper as the real client calls back
 * asynchronously. One report per start(); nothing is reported once stop() has been called.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    // central Lianyungang
    private static final double CITY_LATITUDE = 34.596;
    private static final double CITY_LONGITUDE = 119.222;
    private static final float CITY_RADIUS = 40f;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation,
                        CITY_LATITUDE, CITY_LONGITUDE, CITY_RADIUS);
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
