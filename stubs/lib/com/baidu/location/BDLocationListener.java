// Stand-in for the Baidu location listener (stubs/lib).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
