/*
 * Collects one card record in a form and submits it to the server as a GET request, with the
 * values packed into path segments. Two fields come from other screens through onActivityResult.
 * Request 1 (BlankDepositActivity) returns the blankname text, and request 2 (AreaChooseActivity)
 * returns a province/city/town triple. The card type comes from an AlertDialog with two messages.
 * Save checks the fields in a fixed order, shows a LoadingDialog, builds the path and calls json.
 * json's callback dismisses the dialog and closes the screen only when the server's error field is
 * "1".
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.application.Myapplication;
import dw.com.dialog.AlertDialog;
import dw.com.entity.BlankaddEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;

public class BlankAddActivity extends Activity {

    private TextView topCenter;
    private TextView topRight;
    private Myapplication myapplication;

    private RelativeLayout relative_area;
    private AlertDialog adialog;

    /**
     * These inputs feed the username, knum and kname path segments on save; each is trimmed first,
     * so whitespace-only input counts as empty.
     */
    private EditText name, kanum, kaihu;
    private TextView texttype, blanknameT, text_namearea;

    /**
     * These are set only by a request-2 result and stay null until an area is picked; they are
     * placed into the URL as they are.
     */
    private String province, city, town;

    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_add);
        myapplication = (Myapplication) getApplicationContext();
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.blank_add);
        topRight = (TextView) findViewById(R.id.top_Right);
        topRight.setText(R.string.save);
        topRight.setOnClickListener(Onclick);

        findViewById(R.id.relative_blank).setOnClickListener(Onclick);
        findViewById(R.id.relative_score_more).setOnClickListener(Onclick);

        blanknameT = (TextView) findViewById(R.id.text_blankname);
        blanknameT.setText(getResources().getText(R.string.choose));

        name = (EditText) findViewById(R.id.edit_add_blank_name);
        kanum = (EditText) findViewById(R.id.edit_add_blank_kanum);
        kaihu = (EditText) findViewById(R.id.edit_add_blank_kai);

        relative_area = (RelativeLayout) findViewById(R.id.relative_area);
        text_namearea = (TextView) findViewById(R.id.text_namearea);
        texttype = (TextView) findViewById(R.id.text_type);

        relative_area.setOnClickListener(Onclick);
    }


    /**
     * Handles the back button, the two picker rows, the type row and save; the request codes 1 and
     * 2 used here must match the checks in onActivityResult.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.relative_blank:
                    Intent intent = new Intent(BlankAddActivity.this, BlankDepositActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.relative_score_more:
                    // A new dialog is built on each tap and kept in adialog so that
                    // onClickListener can dismiss it once a type is chosen.
                    adialog = new AlertDialog(BlankAddActivity.this);
                    adialog.setTitle(R.string.choose_types);
                    adialog.setMessage(R.string.cuxu_card);
                    adialog.setMessagetwo(R.string.xiny_cards);
                    adialog.setMessageOnclick(onClickListener);
                    break;
                case R.id.relative_area:
                    Intent intent1 = new Intent(BlankAddActivity.this, AreaChooseActivity.class);
                    startActivityForResult(intent1, 2);
                    break;
                case R.id.top_Right:
                    String names = name.getText().toString().trim();
                    String kanums = kanum.getText().toString().trim();
                    String kaihus = kaihu.getText().toString().trim();
                    String blanks = blanknameT.getText().toString().trim();
                    String types = texttype.getText().toString().trim();
                    // Each check shows one toast and stops, so the first failing field wins; for
                    // example, an empty name hides an empty card number.
                    if (names.equals("")) {
                        Toast.makeText(BlankAddActivity.this, "开户名不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (kanums.equals("")) {
                        Toast.makeText(BlankAddActivity.this, "卡号不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (kaihus.equals("")) {
                        Toast.makeText(BlankAddActivity.this, "开户行不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (text_namearea.length() == 0) {
                        Toast.makeText(BlankAddActivity.this, "请选择开户行所在区域", Toast.LENGTH_SHORT).show();
                    } else if (blanks.equals("") || blanks.equals(getString(R.string.choose))) {
                        Toast.makeText(BlankAddActivity.this, "银行不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (types.equals("储蓄卡") || types.equals("信用卡")) {
                        dialog = new LoadingDialog(BlankAddActivity.this, R.style.AlertDialogStyle, "正在加载");
                        dialog.show();
                        // Example: uid 7, name "A B" and knum 123 give
                        // "/uid/7/username/A%20B/knum/123/province/…", continuing in the same
                        // key/value order; only names and kaihus go through Uri.encode.
                        String param = "/uid/" + myapplication.getUid() + "/username/" + Uri.encode(names) + "/knum/" + kanums +
                                "/province/" + province + "/city/" + city + "/town/" + town + "/kname/" + Uri.encode(kaihus) +
                                "/yinhang/" + blanks + "/yhtype/" + types;
                        json(param);
                    } else {
                        Toast.makeText(BlankAddActivity.this, "类型不能为空！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Receives clicks from the type dialog's two message views and copies the chosen resource text
     * into texttype, which the save check then compares.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.message:
                    texttype.setText(getString(R.string.cuxu_card));
                    adialog.dismiss();
                    break;
                case R.id.message_two:
                    texttype.setText(getString(R.string.xiny_cards));
                    adialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier selections stay in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String blankname = data.getStringExtra("blankname");
                blanknameT.setText(blankname);
            }
            if (requestCode == 2) {
                province = data.getStringExtra("pro");
                city = data.getStringExtra("city");
                town = data.getStringExtra("town");
                // An empty town gives a two-part label such as "P-C"; otherwise the label is
                // "P-C-T".
                if (town.equals("")) {
                    text_namearea.setText(province + "-" + city);
                } else {
                    text_namearea.setText(province + "-" + city + "-" + town);
                }
            }
        }
    }

    /**
     * Appends the path and ".html" to the endpoint; for example, "/uid/7/…" becomes
     * "…/bdbank/uid/7/….html".
     */
    private void json(String params) {
        String url = "http://www.shop-server.example/index.php?s=/Home/Appdefault/bdbank" + params + ".html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<BlankaddEntity>() {

                    @Override
                    public BlankaddEntity parseNetworkResponse(Response response) throws Exception {
                        // The whole response body is read as a string and mapped onto
                        // BlankaddEntity by Gson before onResponse receives it.
                        return new Gson().fromJson(response.body().string(), BlankaddEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Both outcomes dismiss the LoadingDialog created by the save handler, so
                        // json must only be called after dialog has been set.
                        dialog.dismiss();
                        ConfigErrorInfo.getError(BlankAddActivity.this, e);
                    }

                    @Override
                    public void onResponse(BlankaddEntity response) {
                        dialog.dismiss();
                        // An error value of "1" is treated as success: the server's content is
                        // shown and the screen closes. Any other value shows the content and keeps
                        // the form open for correction.
                        if (response.getError().equals("1")) {
                            Toast.makeText(BlankAddActivity.this, response.getContent(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(BlankAddActivity.this, response.getContent(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
