/*
 * Shows a list of categories fetched from the server and hands the one the user taps back to the
 * screen that opened it. onCreate starts the asynchronous fetch and then binds a CategoryAdapter
 * to the list field. The fetch callback swaps in the server's content and refreshes the adapter. A
 * row tap sets RESULT_OK with that row's name and id and closes the screen; the result reaches the
 * caller only if this activity was opened with startActivityForResult.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.CategoryAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.BusinessViewpagerEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CategaryActivity extends Activity {

    private TextView topCenter;
    private ListView listView;
    private CategoryAdapter adapter;
    /**
     * Rows shown by the adapter. onResponse replaces this field with the server content and the
     * item listener indexes into it, so it must always be the same data the adapter was last
     * given.
     */
    private List<BusinessViewpagerEntity.ContentBean> list;
    //加载等待提示框
    private LoadingDialog dialog;
    private Myapplication myapplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        myapplication= (Myapplication) getApplicationContext();
        list=new ArrayList<>();

        jsonviewpager();
        // Back closes without calling setResult, so the caller gets the default RESULT_CANCELED
        // and no extras.
        findViewById(R.id.top_back).setOnClickListener(onClickListener);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.choose_hangye);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview_category);
        adapter = new CategoryAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    // ListView item的监听
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra("category", list.get(position).getName());
            // The id is put in as text, so a receiver reads it with getStringExtra; an id of 7
            // arrives as the text 7, not as an int extra.
            intent.putExtra("categoryid",list.get(position).getId()+"");
            setResult(RESULT_OK,intent);
            finish();
        }
    };

    private void jsonviewpager(){
        OkHttpUtils.get().url("http://www.shopserver.example/index.php?s=/Home/Appdefault/categorylist.html")
                .build()
                .execute(new Callback<BusinessViewpagerEntity>(){

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // A new loading dialog is created for each request here and paired with
                        // the dismiss in onAfter.
                        dialog = new LoadingDialog(CategaryActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public BusinessViewpagerEntity parseNetworkResponse(Response response) throws Exception {
                        // Reads the whole body as one string and maps the JSON onto
                        // BusinessViewpagerEntity.
                        return new Gson().fromJson(response.body().string(), BusinessViewpagerEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(CategaryActivity.this,e);
                    }

                    @Override
                    public void onResponse(BusinessViewpagerEntity response) {
                        // The server marks success with an error value of "1". Any other value, or
                        // null content, leaves the current list and adapter untouched.
                        if(response.getError().equals("1")){
                            if(response.getContent()!=null) {
                                list=response.getContent();
                                adapter.updata(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

}
