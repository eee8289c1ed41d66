// Stand-in for the Baidu map bitmap: a drawable id or a View, resolved when shown (stubs/lib).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int resId;
    final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    /**
     * Empty here; Baidu's recycle frees the bitmap behind the descriptor.
     */
    public void recycle() {
    }
}
