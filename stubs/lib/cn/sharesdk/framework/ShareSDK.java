// Stand-in for ShareSDK: nothing to set up, sharing goes through the platform chooser (stubs/lib).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
