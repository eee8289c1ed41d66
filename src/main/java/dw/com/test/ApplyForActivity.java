/*
 * Collects a shop application: the industry category and the region are picked on other screens
 * through startActivityForResult, the contact name and phone are typed in, and up to seven photos
 * come from the camera or the album. On submit, the required fields are checked in order and a
 * loading dialog is shown. A background task then rewrites each photo's path to a local file, and
 * only after it finishes are the form fields and photos posted as one multipart request. The
 * response callback dismisses the dialog and either shows the server's message or reports success
 * and closes screens. mPhotoList is the one list shared by the grid adapter, the picker callback,
 * the compression task and the upload.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.builder.PostFormBuilder;
import com.norlavex.library.callback.StringCallback;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import dw.com.adapter.ChoosePhotoListAdapter;
import dw.com.application.Myapplication;
import dw.com.util.BitmapUtil;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;
import dw.com.widget.Popwindow;
import dw.com.widget.UILImageLoader;
import dw.com.widget.UILPauseOnScrollListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ApplyForActivity extends Activity {


	private Myapplication myapplication;
	private EditText name, phone;
	private TextView category;
	/**
	 * These start empty, and submit tests categoryid, pro and city for emptiness; town is never
	 * checked, so it may stay empty.
	 */
	private String categoryid = "", pro = "", city = "", town = "";
	private TextView topCenter, text_apply_area;
	private Button btn_commits;
	private LoadingDialog dialog;
	private GridView gridView;
	/**
	 * The grid adapter is built on this list object. The picker callback refills it in place, the
	 * compression task rewrites its paths, and jsonsave reads the results.
	 */
	private List<PhotoInfo> mPhotoList;
	private Popwindow popWindow;
	private ChoosePhotoListAdapter mChoosePhotoListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_apply_for);
		myapplication = (Myapplication) getApplicationContext();
		mPhotoList = new ArrayList<>();
		initView();
	}

	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView) findViewById(R.id.top_Center);
		topCenter.setText(R.string.apply_shop);
		findViewById(R.id.top_Right).setVisibility(View.GONE);
		findViewById(R.id.relative_apply_for_area).setOnClickListener(Onclick);
		text_apply_area = (TextView) findViewById(R.id.text_apply_area);
		category = (TextView) findViewById(R.id.edit_category);
		category.setOnClickListener(Onclick);
		name = (EditText) findViewById(R.id.edit_name);
		phone = (EditText) findViewById(R.id.edit_phone);
		gridView = (GridView) findViewById(R.id.lv_photo2);
		mChoosePhotoListAdapter = new ChoosePhotoListAdapter(this, mPhotoList);
		gridView.setAdapter(mChoosePhotoListAdapter);
		mChoosePhotoListAdapter.setlistener(new ChoosePhotoListAdapter.OnClick() {
			@Override
			public void onclicklisenter(int position) {
				// A position equal to the photo count lies one past the last photo and opens the
				// camera/album popup at the bottom of the screen; taps on existing photos do
				// nothing here.
				if (position == mPhotoList.size()) {
					popWindow = new Popwindow(ApplyForActivity.this, popOnClick);
					popWindow.showAtLocation((View) findViewById(R.id.text_apply_area),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		// ImageLoader must be initialised before submit, because compressPhotoSend reads its disc
		// cache for photos with http paths.
		initImageLoader(this);
		btn_commits = (Button) findViewById(R.id.btn_commits);
		btn_commits.setOnClickListener(Onclick);
	}


	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.top_back:
					finish();
					break;
				case R.id.relative_apply_for_area://地区选择
					Intent intent = new Intent(ApplyForActivity.this, AreaChooseActivity.class);
					// Request code 1 is what onActivityResult treats as a region result.
					startActivityForResult(intent, 1);
					break;
				case R.id.btn_commits:
					String names = name.getText().toString();
					String phones = phone.getText().toString();
					// The checks run in order, and only the first empty field gets its prompt. For
					// example, with no category and no name, only the category prompt appears.
					if (categoryid.equals("")) {
						Toast.makeText(ApplyForActivity.this, "请选择行业类型", Toast.LENGTH_SHORT).show();
					} else if (names.equals("")) {
						Toast.makeText(ApplyForActivity.this, "请输入负责人姓名", Toast.LENGTH_SHORT).show();
					} else if (phones.equals("")) {
						Toast.makeText(ApplyForActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
					} else if (pro.equals("") || city.equals("")) {
						Toast.makeText(ApplyForActivity.this, "请选择地区", Toast.LENGTH_SHORT).show();
					} else {
						// Kept in a field so that MyStringCallback can dismiss it when the upload
						// ends.
						dialog = new LoadingDialog(ApplyForActivity.this, "正在加载");
						dialog.show();
						Map<String, String> params = new HashMap<String, String>();
						params.put("uid", myapplication.getUid());
						params.put("username", names);
						params.put("province", pro);
						params.put("city", city);
						params.put("town", town);
						params.put("phone", phones);
						params.put("categoryid", categoryid);
						// The upload does not start here; compressPhotoSend calls jsonsave once
						// every path has been rewritten.
						compressPhotoSend(params);
					}
					break;
				case R.id.edit_category:
					Intent intent1 = new Intent(ApplyForActivity.this, CategaryActivity.class);
					// Request code 0 is what onActivityResult treats as a category result.
					startActivityForResult(intent1, 0);
					break;
			}
		}

	};
	/**
	 * Passed to GalleryFinal with each open call; the result callback receives them but handles
	 * camera and gallery results the same way.
	 */
	final private int REQUEST_CODE_GALLERY = 1403;
	final private int REQUEST_CODE_CAMERA = 1404;
	/**
	 * Rebuilds and re-initialises the GalleryFinal configuration on every tap, so each picker
	 * session starts from the current mPhotoList.
	 */
	View.OnClickListener popOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			popWindow.dismiss();
			FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
			cn.finalteam.galleryfinal.ImageLoader imageLoader = new UILImageLoader();
			PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
			functionConfigBuilder.setMutiSelectMaxSize(7);
			functionConfigBuilder.setEnableEdit(false);
			// Preselecting the current photos makes the picker return the whole selection rather
			// than only new picks, which is why the success callback replaces the list instead of
			// appending.
			functionConfigBuilder.setSelected(mPhotoList);
			final FunctionConfig functionConfig = functionConfigBuilder.build();
			ThemeConfig theme = ThemeConfig.CYAN;
			CoreConfig coreConfig = new CoreConfig.Builder(ApplyForActivity.this, imageLoader, theme)
					.setFunctionConfig(functionConfig).setPauseOnScrollListener(pauseOnScrollListener).setNoAnimcation(false)
					.build();
			// GalleryFinal.init has to run before openCamera or openGalleryMuti so that they use
			// this config and image loader.
			GalleryFinal.init(coreConfig);
			switch (v.getId()) {
				case R.id.window_person_head_camer:
					GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
					break;
				case R.id.window_person_head_album:
					GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
					break;
				default:
					break;
			}
		}
	};


	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null result leaves the selection unchanged. Otherwise the list is cleared and
			// refilled instead of reassigned, so the object the adapter and the upload hold stays
			// the same.
			if (resultList != null) {
				mPhotoList.clear();
				mPhotoList.addAll(resultList);
				mChoosePhotoListAdapter.updateAp(mPhotoList);
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			Toast.makeText(ApplyForActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * 压缩图片，压缩后发送至服务器
	 *
	 * @param param
	 */
	private void compressPhotoSend(final Map<String, String> param) {
		AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// Each path is replaced in place. A path not starting with "http" is a local
				// image, which BitmapUtil compresses into a new file. An http path is swapped for
				// the file that ImageLoader's disc cache keeps for that URL.
				for (int i = 0; i < mPhotoList.size(); i++) {
					if (!mPhotoList.get(i).getPhotoPath().startsWith("http")) {
						Log.v("tag", "no http:" + mPhotoList.get(i).getPhotoPath());
						String newPath = BitmapUtil.compressImageAndSave(ApplyForActivity.this, mPhotoList.get(i).getPhotoPath(), false);
						mPhotoList.get(i).setPhotoPath(newPath);
						Log.v("tag", "new http: " + newPath);
					} else {
						String path = ImageLoader.getInstance().getDiscCache()
								.get(mPhotoList.get(i).getPhotoPath()).getPath();
						mPhotoList.get(i).setPhotoPath(path);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// onPostExecute runs on the UI thread after the loop, so jsonsave sees only
				// rewritten paths.
				jsonsave(param);
				super.onPostExecute(result);
			}
		};
		asyncTask.execute("");
	}


	/**
	 * 初始化imageLoder配置
	 *
	 * @param context
	 */
	private void initImageLoader(Context context) {
		// Configures the global ImageLoader singleton, which is used both for photo display and
		// for resolving http photos to cached files.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// LIFO makes the most recently requested images load first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		// Cached files go to an unlimited disk cache in the hzsm folder on external storage, and
		// compressPhotoSend looks up http photos there.
		config.discCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory().getPath() + "/hzsm/")));
		ImageLoader.getInstance().init(config.build());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so earlier selections stay in place.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				pro = data.getStringExtra("pro");
				city = data.getStringExtra("city");
				town = data.getStringExtra("town");
				// The parts are joined with no separator; pro "A", city "B" and town "" display as
				// "AB".
				text_apply_area.setText(pro + city + town);
			}
			if (requestCode == 0) {
				String categorys = data.getStringExtra("category");
				categoryid = data.getStringExtra("categoryid");
				category.setText(categorys);
			}
		}
	}

	/**
	 * Handles the upload result. Both outcomes dismiss the loading dialog created at submit.
	 */
	public class MyStringCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e) {
			dialog.dismiss();
			ConfigErrorInfo.getError(ApplyForActivity.this, e);
		}

		@Override
		public void onResponse(String response) {
			dialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(response);
				// An "error" value of "1" means success; any other value shows the server's
				// "message" and stops.
				if (!jsonObject.getString("error").equals("1")) {
					Toast.makeText(ApplyForActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Toast.makeText(ApplyForActivity.this, "申请成功!", Toast.LENGTH_SHORT).show();
			// Waits 1000 ms so the success toast can be seen, then closes this screen and also
			// ShopLianMengActivity through its static activity field.
			btn_commits.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
					ShopLianMengActivity.activity.finish();
				}
			}, 1000);

		}
	}

	/**
	 * The uid goes both into the URL path and into the form params. Photo parts are named by index
	 * plus one, so three photos are sent as img1, img2 and img3.
	 */
	private void jsonsave(Map<String, String> params) {
		String url = "http://www.shop-portal.example/index.php?s=/Home/Appdefault/sqonline/uid/"
				+ myapplication.getUid() + ".html";
		PostFormBuilder postFormBuilder = OkHttpUtils.post();
		for (int i = 0; i < mPhotoList.size(); i++) {
			File file = new File(mPhotoList.get(i).getPhotoPath());
			if (file != null) {
				postFormBuilder.addFile("img" + (i + 1), file.getName(), file);
			}
		}
		postFormBuilder
				.url(url)
				.params(params)
				.build()
				.execute(new MyStringCallback());

	}
}
