/*
 * Shows the user's referral QR image, link and code fetched from the server. It lets the user copy
 * or share the link, open the referral manager screen, or save the QR image to external storage.
 * jsonmytg keeps a loading dialog up between onBefore and onAfter, and onResponse fills the views
 * and sets shareUrl, which the share button reads. A long press on the image opens a save popup
 * that grabs the image view's drawing cache and hands the bitmap to SaveImageviewTsk, which writes
 * a JPEG in the background and reports the outcome in a toast.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.entity.MyTGEntity;
import dw.com.util.ShareUntils;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;
import dw.com.widget.SavePopwindow;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class TuiGuangActivity extends Activity {
	private Myapplication application;
	private TextView topCenter,topRight,tuijianid;
	private ImageView tgcode;
	private EditText tgurl;
	private Button copy;
	private LoadingDialog dialog;
	private SavePopwindow popWindow;
	View.OnClickListener Onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.top_back:
				TuiGuangActivity.this.finish();
				break;
			case R.id.top_Right:
				 // shareUrl is empty until a successful response, so sharing before then passes
				 // the empty string as both link arguments.
				 ShareUntils.showShare(TuiGuangActivity.this, "邀请注册", shareUrl, shareUrl);
				break;
			case R.id.btn_tgmanger:
				Intent intent = new Intent(TuiGuangActivity.this,TGMangerActivity.class);
				startActivity(intent);
				break;
			case R.id.linear_nowifi:
				jsonmytg();
				break;
			case R.id.btn_copy:
				// Copies whatever the link field holds now, including any edits by the user,
				// rather than shareUrl.
				String data = tgurl.getText().toString();
				ClipboardManager cm = (ClipboardManager) TuiGuangActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(data);
				Toast.makeText(TuiGuangActivity.this, "复制成功", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Set only by onResponse, from the content's extend url.
	 */
	private String shareUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuiguang);
		application = (Myapplication) getApplication();
		// The request goes out before initView looks up tgurl and tuijianid, which onResponse
		// writes, so it depends on the reply arriving after onCreate.
		jsonmytg();
		initView();
	}
	private void initView() {
		findViewById(R.id.top_back).setOnClickListener(Onclick);
		topCenter = (TextView)findViewById(R.id.top_Center);
		topCenter.setText(R.string.tuiguang_me);
		topRight = (TextView)findViewById(R.id.top_Right);
		topRight.setText(R.string.share);
		topRight.setOnClickListener(Onclick);
		tuijianid = (TextView) findViewById(R.id.text_tuijian);
		findViewById(R.id.btn_tgmanger).setOnClickListener(Onclick);
		tgcode = (ImageView) findViewById(R.id.img_tgcode);
		tgurl = (EditText)findViewById(R.id.edit_tgurl);
		copy = (Button)findViewById(R.id.btn_copy);
		copy.setOnClickListener(Onclick);
		tgcode.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				popWindow = new SavePopwindow(TuiGuangActivity.this,popOnClick);
				// 显示窗口
				popWindow.showAtLocation(
						(View) TuiGuangActivity.this.findViewById(R.id.top_back),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
				return true;
			}
		});
	}
View.OnClickListener popOnClick = new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		popWindow.dismiss();
		// The cache is enabled to get a bitmap of what the image view shows. It stays on until
		// onPostExecute, because disabling it frees the cached bitmap that the task is still
		// writing.
		tgcode.setDrawingCacheEnabled(true);
		Bitmap imageBitmap = tgcode.getDrawingCache();
		// With no cache bitmap, nothing is saved and no toast is shown.
		if (imageBitmap != null) {
			new SaveImageviewTsk().execute(imageBitmap);
		}
	}
};
private class SaveImageviewTsk extends AsyncTask<Bitmap, Void, String> {
	@Override
	protected String doInBackground(Bitmap... params) {
		// Starts as the failure message, so any exception below leaves it as the result.
		String result = getResources().getString(R.string.save_picture_failed);
		try {
			String sdcard = Environment.getExternalStorageDirectory().toString();
			File file = new File(sdcard + "/hzsm");
			if (!file.exists()) {
				file.mkdirs();
			}
			// Files are named by local time to the second, so a save at 14:05:09 gives a name
			// ending in 140509.jpg, and two saves in the same second write to the same file.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			String fileName = formatter.format(curDate);
			File imageFile = new File(file.getAbsolutePath(), fileName
					+ ".jpg");
			FileOutputStream outStream = new FileOutputStream(imageFile);
			try {
				Bitmap image = params[0];
				// Quality 100 is the highest JPEG setting, and the finally block closes the stream
				// even if compression throws.
				image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
			} finally {
				outStream.close();
			}
			// The success message is formatted with the folder path, not the file name.
			result = getResources().getString(R.string.save_picture_success,
					file.getAbsolutePath());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT)
				.show();
		tgcode.setDrawingCacheEnabled(false);
	}
}
	private void jsonmytg() {
		String url = "http://www.shop-server.example/index.php?s=/Home/Appdefault/myextend/uid/"+application.getUid()+".html";
		 OkHttpUtils.get().url(url).build().execute(new Callback<MyTGEntity>() {

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				dialog = new LoadingDialog(TuiGuangActivity.this, "正在加载");
		    	dialog.show();
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Dismisses the dialog created in onBefore; each request creates its own dialog
				// and overwrites the field.
				dialog.dismiss();
			}

			@Override
			public MyTGEntity parseNetworkResponse(Response response)
					throws Exception {
				return new Gson().fromJson(response.body().string(), MyTGEntity.class);
			}

			@Override
			public void onError(Call call, Exception e) {
				if (e instanceof SocketTimeoutException)
		        {
					Toast.makeText(TuiGuangActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
		        } else if (e instanceof ConnectException)
		        {
		        	Toast.makeText(TuiGuangActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
		        } else if(e instanceof UnknownHostException){
		        	// Passing Onclick makes a tap on the panel reach the linear_nowifi case, which
		        	// calls jsonmytg again.
		        	Untils.nowifi(TuiGuangActivity.this, R.id.linear_nowifi, Onclick);
		        } 
		        else
		        {
		        	Log.e("error", e.toString());
		        }
			}

			@Override
			public void onResponse(MyTGEntity response) {
				Untils.nowifigone(TuiGuangActivity.this, R.id.linear_nowifi);
				if(response.getError().equals("1")){
					if(response.getContent() != null){
						MyTGEntity.ContentBean bean = response.getContent();
						// AQuery loads the QR image url into the image view, with both memory and
						// file caching turned on.
						new AQuery(TuiGuangActivity.this).id(R.id.img_tgcode).image(bean.getPhpcodeimg(), true, true, 0, 0, null, 0, 0.0F);
						shareUrl = bean.getExtendurl();
						tgurl.setText(bean.getExtendurl());
						tuijianid.setText(bean.getTgcode());
						// The referral code is stored in the shared application object through
						// setPhone.
						application.setPhone(bean.getTgcode());
					}
				}
			}
			
		});
	}

}
