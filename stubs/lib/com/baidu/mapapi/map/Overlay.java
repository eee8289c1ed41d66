// Stand-in for the Baidu map overlay type (stubs/lib).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
