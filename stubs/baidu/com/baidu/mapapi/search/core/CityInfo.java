/*
 * Stand-in for the Baidu search SDK: a city suggested when a keyword is found elsewhere.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
