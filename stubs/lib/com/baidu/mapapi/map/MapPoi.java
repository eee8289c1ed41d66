// Stand-in for the Baidu map point of interest type (stubs/lib).
package com.baidu.mapapi.map;

/**
 * No members, unlike Baidu's MapPoi with getName and getPosition.
 */
public class MapPoi {
}
