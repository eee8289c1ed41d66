/*
 * Turns a network exception into a short toast message. getError picks a code from the exception's
 * class, and hintInfo shows the text for that code.
 */
package dw.com.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 *         网络请求的错误判断
 */
public class ConfigErrorInfo {
	/**
	 * @param type
	 *            参数说明 type=0 请求失败，请稍后再试. type=1 连接服务器超时. type=2 服务器出现异常啦.
	 *            type=3 当前无网络连接.
	 */
	public static void hintInfo(int type, Context ctx) {
		// Codes outside 0 to 3 fall to default and show nothing.
		switch (type) {
		case 0:
			Toast.makeText(ctx, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(ctx, "连接服务器超时", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(ctx, "服务器出现异常啦，请稍后再试.", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(ctx, "当前无网络连接，请检查网络", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public static void getError(Context ctx, Exception e) {
		int type;
		// Each check compares the exception's class, and the first match decides the code.
		if (e instanceof SocketTimeoutException) {
			// 超时啦
			type = 1;
		} else if (e instanceof ConnectException) {
			// 请求失败
			type = 0;
		} else if (e instanceof UnknownHostException) {
			// 无网络连接
			type = 3;
		} else {
			// 其他异常只记录日志
			Log.e("error", e.toString());
			// Returning here skips hintInfo, so unmatched exceptions show no toast.
			return;
		}
		hintInfo(type, ctx);
	}
}
