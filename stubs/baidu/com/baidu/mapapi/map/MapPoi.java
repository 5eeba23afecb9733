/*
 * Stand-in for the Baidu map SDK: a point of interest tapped on the map's base layer. The stand-in
 * map draws no base layer, so none is ever made.
 */
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
