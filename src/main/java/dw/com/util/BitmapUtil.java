/*
 * saveBitmap writes a bitmap as a PNG to a path, creating parent folders; it returns at once on
 * null input and swallows errors. compressImageAndSave shrinks an image file until its longest
 * side is at most 1280 pixels and writes it as a quality-80 JPEG to a new temp file in the cache.
 * It returns that file's path, or the input path on any failure.
 */
package dw.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

	public static void saveBitmap(String path, Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String compressImageAndSave(Context ctx, String path, boolean b) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int side = Math.max(opts.outWidth, opts.outHeight);
			opts.inSampleSize = 1;
			// Doubles the sample size while the sampled longest side stays at least 1280. For
			// example, a 5000x3000 file gets 2 and decodes to about 2500x1500, which the exact
			// scaling below turns into 1280x768.
			while (side / (opts.inSampleSize * 2) >= 1280) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(path, opts);
			side = Math.max(bmp.getWidth(), bmp.getHeight());
			if (side > 1280) {
				Bitmap scaled = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 1280 / side, bmp.getHeight() * 1280 / side, true);
				bmp.recycle();
				bmp = scaled;
			}
			File file = File.createTempFile("img", ".jpg", ctx.getCacheDir());
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			bmp.recycle();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		}
	}
}
