package dw.com.util;

import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import dw.com.test.R;

public class ShareUntils {
	/**
	 * @param title
	 *            标题
	 * @param shareContent
	 *            内容
	 * @param shareUrl
	 *            网址
	 */
	public static void showShare(final Context ctx, String title, String shareContent, String shareUrl) {
		// The SDK is initialised on every call, before the share is built.
		ShareSDK.initSDK(ctx);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(title);
		// 标题的网络链接
		oks.setTitleUrl(shareUrl);
		// 分享文本
		oks.setText(shareContent);
		// The path is built from the external storage root on each call. Nothing here writes the
		// file, so it must already be there.
		String imagePath = Environment.getExternalStorageDirectory().getPath() + "/Asst/cache/hzlogo.png";
		oks.setImagePath(imagePath);// 确保SDcard下面存在此张图片
		// 分享链接
		oks.setUrl(shareUrl);
		// 分享此内容的网站名称
		oks.setSite(ctx.getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.show(ctx);
	}
}
