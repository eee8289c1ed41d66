/*
 * Shows the member's collected shops, lets the user remove one, and opens a shop's detail screen
 * on tap. The list is fetched in onResume, so it reloads each time the screen comes back to the
 * front. The loading dialog is shown once, in onCreate, and is dismissed by the first reply or
 * error. A removal updates the local list at once and sends the delete request without waiting for
 * it. When the delete succeeds, the collect flag in Myapplication is set to "0". Network errors
 * are reported by type, and an unknown host brings up a no-network view whose tap retries the
 * load.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.CollectedAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.CancelCollectEntity;
import dw.com.entity.VipCollectEntity;
import dw.com.util.ConfigErrorInfo;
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

public class CollectActivity extends Activity {

    private TextView topCenter;
    private ListView listView;
    private CollectedAdapter adapter;
    private List<VipCollectEntity.ContentBean> list;
    private LinearLayout linear_nomsg;
    private LoadingDialog dialog;
    private Myapplication application;
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_collect);
        list=new ArrayList<>();
        application= (Myapplication) getApplication();

        initView();
        // The dialog is shown here rather than in onBefore, so only the first load is covered by
        // it. Later reloads from onResume call dismiss on a dialog that is already closed.
        dialog = new LoadingDialog(CollectActivity.this, "正在加载");
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, for example after the detail screen opened from this list is
        // closed.
        jsonvipcollect();

    }

    private void initView(){
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.mine_collect);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        linear_nomsg=(LinearLayout)findViewById(R.id.linear_nomsg);
        listView=(ListView)findViewById(R.id.collect_li_parent);
        listView.setOnItemClickListener(onItemClickListener);
        adapter=new CollectedAdapter(this,list);
        adapter.setlistener(new CollectedAdapter.OnClick() {
            @Override
            public void onclicklisenter(int postion) {
                // The shop id is read before the row is removed. Removing shifts later rows down
                // one place, so the same index would then point at the next shop.
                jsoncancelcollect(application.getUid(),list.get(postion).getShid());

                // The row is removed locally without waiting for the server. It is not put back if
                // the delete request fails.
                list.remove(postion);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);

    }
    View.OnClickListener Onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.top_back:
                    finish();
                    break;
                case R.id.linear_nowifi:
                    jsonvipcollect();
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sets the application-wide num to 3 before opening the detail screen, and passes the
            // shop id as text under shopid.
            application.setNum(3);
            Intent intent = new Intent(CollectActivity.this, ShopMessageActivity.class);
            intent.putExtra("shopid",list.get(position).getShid()+"");
            startActivity(intent);
        }
    };

    private void jsonvipcollect(){
        String url = "http://www.shopserver.example/index.php?s=/Home/Appdefault/mycollect/uid/"+application.getVipid()+".html";
        OkHttpUtils.get().url(url)
                .build()
                .execute(new Callback<VipCollectEntity>(){

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public VipCollectEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), VipCollectEntity.class);
                    }
                    @Override
                    public void onError(Call call, Exception error) {
                        dialog.dismiss();
                        // Timeouts and refused connections get a toast. An unknown host, as when
                        // there is no network, shows the no-network view wired to Onclick, whose
                        // linear_nowifi case calls jsonvipcollect again. Any other error is only
                        // logged.
                        if (error instanceof SocketTimeoutException) {
                            // 连接超时
                            Toast.makeText(CollectActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ConnectException) {
                            // 请求失败
                            Toast.makeText(CollectActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof UnknownHostException) {
                            Untils.nowifi(CollectActivity.this,R.id.linear_nowifi,Onclick);
                        } else {
                            Log.e("error", error.toString());
                        }
                    }

                    @Override
                    public void onResponse(VipCollectEntity response) {
                        dialog.dismiss();
                        // A successful reply hides the no-network view, even if an earlier attempt
                        // showed it.
                        Untils.nowifigone(CollectActivity.this,R.id.linear_nowifi);
                        if(response.getError().equals("1")){
                            // Null content is replaced by an empty list, so the adapter always
                            // receives a list. The field is swapped too, because the cancel and
                            // item handlers index into it.
                            list=response.getContent()!=null?response.getContent():new ArrayList<VipCollectEntity.ContentBean>();
                            if(list!=null) {
                                adapter.updata(list);
                                adapter.notifyDataSetChanged();
                            }
                            // After the line above, list is never null, so this check depends only
                            // on whether the server sent content. An empty array from the server
                            // hides the empty-state view and shows an empty list.
                            if(response.getContent()==null || list==null){
                                linear_nomsg.setVisibility(View.VISIBLE);
                            }else {
                                linear_nomsg.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    private void jsoncancelcollect(String uid,String shid){
        String url="http://www.shopserver.example/index.php?s=/Home/Appdefault/delcollect/uid/"+uid+"/shid/"+shid+".html";
        OkHttpUtils.get().url(url)
                .build()
                .execute(new Callback<CancelCollectEntity>(){

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public CancelCollectEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), CancelCollectEntity.class);
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(CollectActivity.this,e);
                    }

                    @Override
                    public void onResponse(CancelCollectEntity response) {
                        if(response.getError().equals("1")){
                            // Only a confirmed delete sets the collect flag to "0". A failure goes
                            // through ConfigErrorInfo, and the row removed earlier stays gone.
                            application.setCollect("0");
                        }
                    }
                });
    }
}
