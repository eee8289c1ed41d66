/*
 * Shows one of two record lists, picked by the moni flag in Myapplication: 1 loads wallet account
 * entries from yemoneyinfo into PayDetailAdapter, and any other value loads point records from
 * yjpointinfo with type "1" into RecordScoreDetailAdapter. isYJ records which list is active so
 * that the no-network panel's retry click repeats the right request. Each successful response
 * hands the new list to its adapter and toggles the empty-message panel. Timeouts and refused
 * connections show toasts, an unknown host shows the retry panel, and other errors are only
 * logged.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.PayDetailAdapter;
import dw.com.adapter.RecordScoreDetailAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.PayDetailEntity;
import dw.com.entity.YjscoreEntity;
import dw.com.util.Untils;
import dw.com.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CashDetailActivity extends Activity {
    /**
     * Point records for RecordScoreDetailAdapter; replaced by each successful yjpointinfo
     * response.
     */
    private List<YjscoreEntity.ContentBean> list;
    /**
     * Wallet records for PayDetailAdapter; replaced only when a yemoneyinfo response has a
     * non-empty list.
     */
    private List<PayDetailEntity.ContentBean> payDetailList;
    private Myapplication myapplication;
    private RecordScoreDetailAdapter adapter;
    private PayDetailAdapter payDetailAdapter;
    private ListView listView;
    /**
     * 1 for the point list, 2 for the wallet list; set in initView and set again on each
     * successful response.
     */
    private int isYJ;
    private TextView topCenter;
    private LoadingDialog dialog;
    private  LinearLayout nomsgLinear;
    private View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_detail_cash);
        // The cast assumes the application object is a Myapplication, which supplies the uid and
        // the moni flag.
        myapplication = (Myapplication) getApplicationContext();
        // Both lists start empty so each adapter has data before any request returns.
        list = new ArrayList<>();
        payDetailList = new ArrayList<>();
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        topCenter = (TextView) findViewById(R.id.top_Center);
        nomsgLinear = (LinearLayout) findViewById(R.id.linear_nomsg);
        listView = (ListView) findViewById(R.id.rich_record_detail_listview2);
        // moni is set to 1 by BuyScoreActivity after a successful payment; other values fall to
        // the point list.
        if (myapplication.getMoni()==1){
            topCenter.setText(R.string.qd_accounts_detail);
            isYJ=2;
            payDetailAdapter = new PayDetailAdapter(CashDetailActivity.this,payDetailList);
            listView.setAdapter(payDetailAdapter);
            // The jsonPayDetail callback has no onBefore, so the dialog is shown here and
            // dismissed in its onError or onResponse.
            dialog=new LoadingDialog(this,"正在加载");
            dialog.show();
            jsonPayDetail();
        }else{
            topCenter.setText(R.string.cash_accounts_detail);
            isYJ=1;
            adapter = new RecordScoreDetailAdapter(CashDetailActivity.this,list);
            listView.setAdapter(adapter);
            json(myapplication.getUid(),"1");
        }
    }

    View.OnClickListener Onclick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.top_back:
                    finish();
                    break;
                // Untils.nowifi attaches this listener to the retry panel when a request fails
                // with UnknownHostException.
                case R.id.linear_nowifi:
                    if (isYJ==1){
                        json(myapplication.getUid(),"1");
                    }else{
                        jsonPayDetail();
                    }
            }
        }
    };

    /**
     * type is passed into the path; initView and the retry both use "1".
     */
    private void json(String uid,String type){
        String url="http://www.shop-backend.example/index.php?s=/Home/Appdefault/yjpointinfo/uid/"+uid+"/type/"+type+".html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<YjscoreEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                         // Unlike jsonPayDetail, this request makes its own dialog in onBefore and
                         // dismisses it in onAfter.
                         dialog = new LoadingDialog(CashDetailActivity.this,"正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public YjscoreEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), YjscoreEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        // Only an unknown host leads to the retry panel; timeout and connect
                        // errors give a toast, and anything else is only logged.
                        if(error instanceof SocketTimeoutException) {
                            Toast.makeText(CashDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else if(error instanceof ConnectException){
                            Toast.makeText(CashDetailActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                        }else if(error instanceof UnknownHostException){
                            Untils.nowifi(CashDetailActivity.this,R.id.linear_nowifi,Onclick);
                        } else{
                            Log.e("error",error.toString());
                        }
                    }

                    @Override
                    public void onResponse(YjscoreEntity response) {
                        // Any parsed response hides the no-network panel, even one whose error
                        // field is not "1".
                        Untils.nowifigone(CashDetailActivity.this,R.id.linear_nowifi);
                        if(response.getError().equals("1")){
                           isYJ=1;
                            // A null content keeps the previous list in the adapter.
                            if(response.getContent()!=null){
                                list = response.getContent();
                                adapter.updata(list);
                                adapter.notifyDataSetChanged();
                            }
                            // For example an empty array from the server shows the empty-message
                            // panel, while one record hides it.
                            if(response.getContent()==null||response.getContent().isEmpty()){
                                nomsgLinear.setVisibility(View.VISIBLE);
                            }else{
                                nomsgLinear.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 请求钱袋账号明细
     */
    private void jsonPayDetail(){
        String url="http://www.shop-backend.example/index.php?s=/Home/Appdefault/yemoneyinfo/uid/"+myapplication.getUid()+".html";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new Callback<PayDetailEntity>() {
                    @Override
                    public PayDetailEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), PayDetailEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        dialog.dismiss();
                        if(error instanceof SocketTimeoutException) {
                            Toast.makeText(CashDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else if(error instanceof ConnectException){
                            Toast.makeText(CashDetailActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                        }else if(error instanceof UnknownHostException){
                            Untils.nowifi(CashDetailActivity.this,R.id.linear_nowifi,Onclick);
                        }else{
                            Log.e("error",error.toString());
                        }
                    }

                    @Override
                    public void onResponse(PayDetailEntity response) {
                        dialog.dismiss();
                        // Unlike json, a reply whose error is not "1" shows the server's message.
                        if (response.getError().equals("1")){
                            isYJ=2;
                            if (response.getContent()==null||response.getContent().isEmpty()){
                                nomsgLinear.setVisibility(View.VISIBLE);
                            }else{
                                nomsgLinear.setVisibility(View.GONE);
                                // The adapter only gets new data when the list is non-empty, so an
                                // empty reply leaves the earlier rows in place behind the
                                // empty-message panel.
                                payDetailList = response.getContent();
                                payDetailAdapter.updata(payDetailList);
                                payDetailAdapter.notifyDataSetChanged();
                            }
                        }else{
                            Toast.makeText(CashDetailActivity.this, ""+response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
