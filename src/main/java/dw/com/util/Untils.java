/*
 * Provides helpers that show or hide a no-network layout in an activity and load a bitmap from a
 * file path.
 */
package dw.com.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import java.io.FileInputStream;

public class Untils {

	/*
	 * 设置无网络的时候所需要做的处理
	 */

	public static void nowifi(Activity activity, int viewId, android.view.View.OnClickListener Onclick) {
		// viewId must name a LinearLayout in the activity's current layout, otherwise the cast or
		// the calls below fail.
		LinearLayout nowifis = (LinearLayout) activity.findViewById(viewId);
		nowifis.setVisibility(View.VISIBLE);
		nowifis.setOnClickListener(Onclick);
	}

	// 隐藏无网络提示
	public static void nowifigone(Activity activity, int viewId) {
		LinearLayout nowifis = (LinearLayout) activity.findViewById(viewId);
		nowifis.setVisibility(View.GONE);
	}

	/**
	 * 加载本地图片
	 * 
	 * @param path
	 *            本地文件路径
	 * @return 图片，读取失败时为null
	 */
	public static Bitmap getLocalBitmap(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
			} finally {
				// Closing in finally releases the file even when decoding throws.
				fis.close();
			}
		} catch (Exception e) {
			// Any failure, such as a missing file, yields null, and decodeStream itself also
			// returns null for data it cannot decode.
			return null;
		}
	}

}
