/*
 * Lists the user's saved cards, fetched from the banklist endpoint by uid, and lets the user open
 * one or, when none exist, add one. json runs in every onResume, so returning from
 * BlankAddActivity reloads the list. The fetched list is also stored on Myapplication through
 * setContentBeen, and BlankDetailActivity reads that shared list at the tapped position. The
 * title-bar add button is shown only when the response holds no cards.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.CardAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.CardEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BlankCardActivity extends Activity {

    private TextView topCenter;
    private TextView topRight;
    private Myapplication myapplication;

    private List<CardEntity.ContentBean> list;

    private boolean flog = false;

    private LoadingDialog dialog;

    private CardAdapter adapter;
    private ListView listView;

    private LinearLayout nomsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_cord);
        myapplication = (Myapplication) getApplicationContext();
        list = new ArrayList<>();
        flog = true;
        initView();
        // The loading dialog is shown only once here, while json runs on every onResume, so later
        // reloads show no loading indicator.
        dialog = new LoadingDialog(this, "正在加载");
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first start and after each return from another screen, so a card saved in
        // BlankAddActivity appears when the user comes back.
        json();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.blank_card);
        topRight = (TextView) findViewById(R.id.top_Right);
        // Hidden at first; the response decides whether adding is offered.
        topRight.setVisibility(View.GONE);
        topRight.setOnClickListener(Onclick);

        listView = (ListView) findViewById(R.id.rich_card_listviews);
        nomsg = (LinearLayout) findViewById(R.id.linear_nomsg);

        adapter = new CardAdapter(BlankCardActivity.this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BlankCardActivity.this,BlankDetailActivity.class);
                // The position is sent as a String. BlankDetailActivity parses it back and indexes
                // the list stored on Myapplication, so the adapter's row order must match that
                // list.
                intent.putExtra("position",position+"");
                startActivity(intent);
            }
        });
    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.top_Right:
                    Intent intent = new Intent(BlankCardActivity.this,BlankAddActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private void json() {
        String url = "http://www.shop-server.example/index.php?s=/Home/Appdefault/banklist/uid/" + myapplication.getUid()
                + ".html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<CardEntity>() {

                    @Override
                    public CardEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), CardEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        ConfigErrorInfo.getError(BlankCardActivity.this, e);
                    }

                    @Override
                    public void onResponse(CardEntity response) {
                        dialog.dismiss();
                        // A null content shows the add button but leaves the empty-state view and
                        // the adapter's list unchanged.
                        if (response.getContent() == null) {
                            topRight.setText(R.string.add);
                            topRight.setVisibility(View.VISIBLE);
                        } else {
                            // Shared copy for BlankDetailActivity, which looks up the tapped row
                            // in it.
                            myapplication.setContentBeen(response.getContent());
                            // A non-empty list hides both the add button and the empty-state view;
                            // an empty list shows both.
                            if (response.getContent().size() > 0) {
                                topRight.setVisibility(View.GONE);
                                nomsg.setVisibility(View.GONE);
                            } else {
                                topRight.setText(R.string.add);
                                topRight.setVisibility(View.VISIBLE);
                                nomsg.setVisibility(View.VISIBLE);
                            }
                            // The field is replaced by the new list, which is handed to the
                            // adapter before it redraws.
                            list = response.getContent();
                            adapter.updata(list);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }
}
