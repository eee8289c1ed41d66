/*
 * Lets the user replace a head image by taking a photo or picking one from the gallery, then
 * passes that image to a system crop activity that writes a 300x300 square JPEG to external
 * storage. Control moves through three result-returning steps: a click starts the camera or the
 * picker, onActivityResult sends the returned image to cropImage, and the crop result ends the
 * activity with the cropped file's path. The file and URI fields carry state between these steps.
 * onSaveInstanceState saves them so they survive if the activity is recreated while another app is
 * in front.
 */
package dw.com.test;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

public class ModifyHeadActivity extends Activity {
	/**
	 * Request codes that onActivityResult uses to tell which of the three launched activities has
	 * returned.
	 */
	private static final int PHOTO_CAMER = 0;
	private static final int PHOTO_ALBUM = 1;
	private static final int CUT_IMAGE = 2;
	private Uri outPutUri; // 截图输出路径
	/**
	 * Where the camera is told to write its photo; it is also the crop input when the camera
	 * returns, because with EXTRA_OUTPUT set the returned data intent may carry no image.
	 */
	private Uri camerUrl;
	/**
	 * Crop output for the current crop; cropImage reassigns it with a new timestamp-named file on
	 * each call.
	 */
	private File tempFile;
	/**
	 * The camera's photo file, deleted once a crop succeeds so that only the cropped copy is kept.
	 */
	private File camerFile;

	private RelativeLayout window_person_head_camer,
			window_person_head_album, window_person_head_clone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_head);
		ininControl();
		// 相机或裁剪界面在前台时本界面可能被系统回收，恢复时取回保存的路径
		if (savedInstanceState != null) {
			camerUrl = savedInstanceState.getParcelable("camerUrl");
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
			camerFile = (File) savedInstanceState.getSerializable("camerFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate, or the restored fields stay null.
		outState.putParcelable("camerUrl", camerUrl);
		outState.putSerializable("tempFile", tempFile);
		outState.putSerializable("camerFile", camerFile);
	}

	// 初始化控件
	private void ininControl() {
		window_person_head_camer = (RelativeLayout) findViewById(R.id.window_person_head_camer);
		window_person_head_album = (RelativeLayout) findViewById(R.id.window_person_head_album);
		window_person_head_clone = (RelativeLayout) findViewById(R.id.window_person_head_clone);
		window_person_head_camer.setOnClickListener(clickListener);
		window_person_head_album.setOnClickListener(clickListener);
		window_person_head_clone.setOnClickListener(clickListener);
	}

	// 所有按钮的监听事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.window_person_head_camer:
				// 调用相机
				String basePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/teach/";
				// Every camera capture uses the same fixed file name, so a new photo overwrites
				// the previous one.
				camerFile = new File(basePath + "camer.jpg");
				camerUrl = Uri.fromFile(camerFile);
				Intent getImageByCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, camerUrl);
				startActivityForResult(getImageByCamera, PHOTO_CAMER);
				break;
			case R.id.window_person_head_album:
				// 调用相册
				File file = new File("");
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				sendBroadcast(intent);
				// ACTION_PICK on the external images collection lets the user choose one image;
				// its content URI comes back through data.getData().
				Intent getImage = new Intent(Intent.ACTION_PICK);
				getImage.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(getImage, PHOTO_ALBUM);
				break;
			case R.id.window_person_head_clone:
				// 取消
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results only reach super and change no state, so the user stays on
		// this screen.
		if (resultCode == RESULT_OK) { // resultCode就是设置好的值: RESULT_OK
			switch (requestCode) {
			case PHOTO_CAMER: // 相机返回调用裁剪功能
				cropImage(camerUrl);
				break;
			case PHOTO_ALBUM: // 相册返回
				cropImage(data.getData());
				break;
			case CUT_IMAGE:
				// camerFile is null when the image came only from the album, so nothing is deleted
				// in that case.
				if (camerFile != null && camerFile.exists()) {
					camerFile.delete();
				}
				Intent intent = new Intent();
				// tempFile is set by cropImage just before the crop starts, so it holds the
				// cropped output here.
				intent.putExtra("path", tempFile.getPath());
				// The caller receives result code 1 and the cropped file's path under the "path"
				// extra.
				setResult(1, intent);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void cropImage(Uri fileUri) {
		try {
			tempFile = getTempFile();
			outPutUri = Uri.fromFile(tempFile);
			// Aspect 1:1 with output 300x300 gives a square result; return-data false together
			// with EXTRA_OUTPUT makes the crop app write to tempFile instead of returning a bitmap
			// in the intent.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(fileUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, CUT_IMAGE);
		} catch (ActivityNotFoundException ex) {
			// When no app handles the crop action, tempFile is already set but no CUT_IMAGE result
			// will arrive, and the activity stays open.
			Toast.makeText(this, "未找到可裁剪图片的应用", Toast.LENGTH_SHORT).show();
		}
	}

	private File getTempFile() {
		// The millisecond timestamp gives each crop its own file name, so crops at least a
		// millisecond apart never overwrite each other.
		long timestamp = System.currentTimeMillis();
		String name = timestamp + ".jpg";
		String basePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/teach/";
		return new File(basePath + name);
	}
}
