/*
 * Splash screen that waits 3000 ms and then opens the login screen or the main screen, depending
 * on whether a uid is stored in the "DW_USER" preferences. The back key is swallowed while the
 * splash is showing.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import dw.com.application.Myapplication;

public class WelcomeActivity extends Activity {
    private Myapplication myapplication;
    private SharedPreferences MyPreferences;
    private String PREFERENCES_NAME = "DW_USER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        myapplication = ((Myapplication) getApplicationContext());
        // 延迟3秒后跳转到登录页或主页
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                // The preferences are read when the delay ends, not in onCreate.
                MyPreferences = getSharedPreferences(PREFERENCES_NAME,
                        Context.MODE_PRIVATE);

                // 将SharedPreferences中存储的数据取出
                String uid = MyPreferences.getString("uid", "");
                // The default "" stands for no saved uid. Otherwise the uid is copied into the
                // application so that other screens can read it through getUid.
                if (uid.equals("")) {
                    intent.setClass(WelcomeActivity.this, LoginActivity.class);
                } else {
                    myapplication.setUid(uid);
                    intent.setClass(WelcomeActivity.this, MainActivity.class);
                }
                startActivity(intent);
                // Finishing the splash means Back on the next screen does not return to it. The
                // animation override that follows applies a left slide.
                finish();
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        }, 3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming Back keeps the splash from closing before the delayed jump.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
