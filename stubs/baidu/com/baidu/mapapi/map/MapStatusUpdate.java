/*
 * Stand-in for the Baidu map SDK: a camera change (a new zoom level or a new centre; null parts
 * leave the camera as it is).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    final Float zoom;
    final LatLng target;

    MapStatusUpdate(Float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}
