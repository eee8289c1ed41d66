/*
 * Checks for a newer app version and offers it to the user. One shared instance fetches JSON with
 * OkHttpUtils and compares content.versionCode with the installed package's versionCode. If the
 * server's version is newer, it shows a dialog whose confirm button opens content.downloadurl.
 * Up-to-date and error feedback appear only when showMsg is 1, so a check started without that
 * flag stays silent unless an update exists.
 */
package dw.com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.StringCallback;

import org.json.JSONObject;

import dw.com.test.R;
import dw.com.util.ConfigErrorInfo;
import okhttp3.Call;

/*
* 检查更新
* */
public class UpdateManager {
    /**
     * Created on the first call to getUpdateManager and kept for the rest of the process.
     */
    private static UpdateManager updateManager;

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * A showMsg of 1 marks a check the user asked for: only then do the up-to-date toast and error
     * reports appear. A newer version is offered whatever showMsg is.
     */
    public void checkAppUpdate(final Context ctx, final int showMsg, boolean b) {
        OkHttpUtils.get().url("http://www.app-server.example/index.php?s=/Home/Appdefault/appversion.html").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (showMsg == 1) {
                            ConfigErrorInfo.getError(ctx, e);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject content = new JSONObject(response).getJSONObject("content");
                            int code = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
                            // Example: server versionCode 12 against installed 11 shows the
                            // dialog. A server value of 11 or lower falls through to the
                            // up-to-date toast, and that toast is shown only when showMsg is 1.
                            if (content.getInt("versionCode") > code) {
                                final String url = content.getString("downloadurl");
                                new AlertDialog.Builder(ctx)
                                        .setTitle(ctx.getString(R.string.update_found) + content.getString("versionName"))
                                        .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // ACTION_VIEW on the parsed downloadurl hands the
                                                // link to another app; nothing is downloaded inside
                                                // this class.
                                                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                            }
                                        })
                                        .setNegativeButton(R.string.update_later, null)
                                        .show();
                            } else if (showMsg == 1) {
                                Toast.makeText(ctx, R.string.update_newest, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Bad JSON, missing keys or a failed package lookup all take the
                            // onError path with a null Call. So, like network errors, they are
                            // reported only when showMsg is 1.
                            onError(null, e);
                        }
                    }
                });
    }
}
