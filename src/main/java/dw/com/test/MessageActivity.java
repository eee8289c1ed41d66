/*
 * Shows the user's message center list with three filter tabs (all, unread, read). Each tab sends
 * a GET request whose JSON Gson turns into an InformationEntity, and the content of that answer
 * replaces the list. The tab listener, the request callbacks and the result handler share three
 * fields. type picks the filter sent in the URL and decides whether the unread marker changes.
 * list holds the rows that the swipe-delete and item-click handlers index by position. startLeft
 * tracks where the tab highlight sits. A row is removed only after the server confirms a
 * swipe-delete, and returning from the detail screen reloads the unread tab.
 */
package dw.com.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.NewAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.DelmsgEntity;
import dw.com.entity.InformationEntity;
import dw.com.swipemenu.SwipeMenu;
import dw.com.swipemenu.SwipeMenuCreator;
import dw.com.swipemenu.SwipeMenuItem;
import dw.com.swipemenu.SwipeMenuListView;
import dw.com.util.MoveBg;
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

/*
* 消息
* */
public class MessageActivity extends Activity {
    /**
     * Rows shown by the adapter; onResponse replaces this reference with the server's list, so
     * handlers read the field each time instead of holding an earlier list.
     */
    private List<InformationEntity.ContentBean> list;
    private SwipeMenuListView listView;
    private NewAdapter adapter;
    private Myapplication myapplication;
    private ImageView top_menu_bgimg;
    private View view;
    private int blue = Color.parseColor("#3598DC");
    private int black = Color.parseColor("#666666");
    private TextView textAll, textWei, textYi,topCenter;
    private String type = "";//空.全部消息．2.未读消息．3.已读消息
    private LinearLayout linear_nomsg;
    /**
     * False until the first list request in onCreate has been issued; onError shows nothing while
     * it is false.
     */
    private boolean flog = false;
    private ImageView imgw;
    /**
     * Pixel offset where the tab highlight currently sits; each tab click animates from here and
     * then stores the new offset.
     */
    private int startLeft;
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news);
        // The application object supplies the user id and the unread flag used below; the cast
        // requires Myapplication to be the app's application class.
        myapplication= (Myapplication) getApplicationContext();
        // The list must exist before initView, which hands it to the adapter.
        list=new ArrayList<InformationEntity.ContentBean>();
        initView();
        jsoninformation(myapplication.getUid(),type,"1");
        flog=true;
    }
    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter= (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.news_center);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        linear_nomsg= (LinearLayout) findViewById(R.id.linear_nomsg);
        textAll = (TextView) findViewById(R.id.text_news_all);
        textWei = (TextView) findViewById(R.id.text_news_wei);
        textYi = (TextView) findViewById(R.id.text_news_yi);
        top_menu_bgimg = (ImageView) findViewById(R.id.top_menu_bgimgs);
        imgw= (ImageView) findViewById(R.id.img_weidu);
        // The unread marker starts from the application's flag: hidden when it is 0, shown for any
        // other value; afterwards onResponse changes it only while the unread tab is active.
        if(myapplication.getMsg_is_read()==0){
            imgw.setVisibility(View.GONE);
        }else{
            imgw.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.linear_news_all).setOnClickListener(Onclick);
        findViewById(R.id.linear_news_wei).setOnClickListener(Onclick);
        findViewById(R.id.linear_news_yi).setOnClickListener(Onclick);
        listView= (SwipeMenuListView) findViewById(R.id.listview_msg);
        adapter=new NewAdapter(MessageActivity.this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClick);
        swipeCreator();
    }
    /*
    侧滑定义
    * */
    private void swipeCreator() {
        //侧滑定义
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void create(SwipeMenu menu) {
                // Each row gets a single delete item, so the delete action arrives as menu index
                // 0; its width is 90 dp converted to pixels by dp2px.
                SwipeMenuItem deleteItem = new SwipeMenuItem(MessageActivity.this);
                deleteItem.setBackground(R.color.swipe_red_background);
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        try{
                            // The id comes from the current list; if position is out of range for
                            // it, the exception is caught and no delete request is sent.
                            jsondelete(myapplication.getUid(),list.get(position).getId());
                        }catch (Exception e){

                        }
                        break;
                }
                return true;
            }
        });
    }
    /*
       DP转PX
    */
    private int dp2px(int dp) {
        // applyDimension scales dp by the screen density and the int cast truncates: 90 dp at
        // density 2.0 gives 180 px, at 1.5 gives 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Handles the back button, the three tabs and the retry view. Each tab moves the highlight
     * from startLeft to its own offset, recolors the labels, sets type, clears the list and loads
     * page 1.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The offsets assume all three tabs are as wide as the "all" tab: with a width of 240
            // px, the unread highlight moves to 240 and the read highlight to 480.
            int width=findViewById(R.id.linear_news_all).getWidth();
            switch (v.getId()){
                case R.id.top_back:
                    finish();
                    break;
                case R.id.linear_news_all:
                    MoveBg.moveFrontBg(top_menu_bgimg,startLeft,0,0,0);
                    startLeft=0;
                    textAll.setTextColor(blue);
                    textWei.setTextColor(black);
                    textYi.setTextColor(black);
                    type="";
                    list.clear();//清空
                    jsoninformation(myapplication.getUid(),type,"1");
                    break;
                case R.id.linear_news_wei:
                    MoveBg.moveFrontBg(top_menu_bgimg,startLeft,width,0,0);
                    startLeft=width;
                    textAll.setTextColor(black);
                    textWei.setTextColor(blue);
                    textYi.setTextColor(black);
                    type="2";
                    list.clear();//清空
                    jsoninformation(myapplication.getUid(),type,"1");
                    break;
                case R.id.linear_news_yi:
                    MoveBg.moveFrontBg(top_menu_bgimg,startLeft,width*2,0,0);
                    startLeft=width*2;
                    textAll.setTextColor(black);
                    textWei.setTextColor(black);
                    textYi.setTextColor(blue);
                    type="3";
                    list.clear();//清空
                    jsoninformation(myapplication.getUid(),type,"1");
                    break;
                // Retrying from the no-network view reloads the current filter. jsondelete also
                // installs this listener, so a retry after a failed delete reloads the list and
                // does not repeat the delete.
                case R.id.linear_nowifi:
                    jsoninformation(myapplication.getUid(),type,"1");
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
    }
    /*
    列表点击
    * */
    AdapterView.OnItemClickListener onItemClick= new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id travels as a string and MessageDetailActivity parses it back to an int;
            // request code 1 is what onActivityResult checks.
            Intent intent=new Intent(MessageActivity.this,MessageDetailActivity.class);
            intent.putExtra("msgid",""+list.get(position).getId());
            startActivityForResult(intent,1);
        }
    };
    /*
    消息中心列表
    * */
    private void jsoninformation(String uid,String type,String page){
        // Path segments are joined directly: uid 42, type "2" and page "1" give
        // .../newscenters/uid/42/type/2/page/1.html, while the all filter gives
        // .../type//page/1.html with an empty segment. Each request shows a loading dialog in
        // onBefore and dismisses it in onAfter.
        String url="http://www.server.example/index.php?s=/Home/Appdefault/newscenters/uid/"+uid+"/type/"+type+"/page/"+page+".html";
        OkHttpUtils.get().url(url).build()
                .execute(new Callback<InformationEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(MessageActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public InformationEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), InformationEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        // Errors are reported only once flog is true. A timeout or refused
                        // connection gets a toast, an unknown host shows the no-network view whose
                        // retry goes back to Onclick, and anything else is only logged.
                        if(flog){
                            if (error instanceof SocketTimeoutException) {
                                Toast.makeText(MessageActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ConnectException) {
                                Toast.makeText(MessageActivity.this, "请求失败，请稍后再试.", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof UnknownHostException) {
                                Untils.nowifi(MessageActivity.this, R.id.linear_nowifi, Onclick);
                            } else {
                                Log.e("error",error.toString());
                            }
                        }
                    }

                    @Override
                    public void onResponse(InformationEntity response) {
                        Untils.nowifigone(MessageActivity.this, R.id.linear_nowifi);
                        // Only the error code "1" updates the screen; any other code leaves the
                        // list, the marker and the empty-state view as they were.
                        if(response.getError().equals("1")){
                            list.clear();
                            if(response.getContent()!=null&&!response.getContent().equals("")){
                                // The field now points at the server's list, and updata passes
                                // that same list to the adapter, so later clears and removals act
                                // on it.
                                list=response.getContent();
                                adapter.updata(list);
                                adapter.notifyDataSetChanged();
                                // On the unread tab, a non-empty result shows the unread marker
                                // and an empty one hides it; on the other tabs the marker is left
                                // alone.
                                if(type.equals("2")){
                                    imgw.setVisibility(View.VISIBLE);
                                }
                            }else{//无消息时
                                adapter.notifyDataSetChanged();
                                if(type.equals("2"))
                                imgw.setVisibility(View.GONE);
                            }
                            // The empty-state view follows the final list: shown when it is null
                            // or empty, hidden otherwise.
                            if(list ==null||list.size()==0){
                                linear_nomsg.setVisibility(View.VISIBLE);
                            }else{
                                linear_nomsg.setVisibility(View.GONE);
                            }
                        }
                    }
                });


    }
    /*
    删除消息中心
    * */
    private void jsondelete(String uid,String msgid){
        // Asks the server to delete message msgid for this user; the row is removed locally only
        // if the server answers with the error code "1".
        String url="http://www.server.example/index.php?s=/Home/Appdefault/delnewscenter/uid/"+uid+"/id/"+msgid+".html";
        OkHttpUtils.get().url(url).build()
                .execute(new Callback<DelmsgEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(MessageActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public DelmsgEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), DelmsgEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception error) {
                        // Unlike the list request, a refused connection here shows the no-network
                        // view, and an unknown host is only logged.
                        if (error instanceof SocketTimeoutException) {
                            Toast.makeText(MessageActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else if (error instanceof ConnectException) {
                            Untils.nowifi(MessageActivity.this, R.id.linear_nowifi, Onclick);
                        }else {
                            Log.e("error",error.toString());
                        }
                    }

                    @Override
                    public void onResponse(DelmsgEntity response) {
                        Untils.nowifigone(MessageActivity.this, R.id.linear_nowifi);
                        if(response.getError().equals("1")){
                            //服务器删除成功后才移出列表
                            for(int i=0;i<list.size();i++){
                                if(list.get(i).getId().equals(msgid)){
                                    list.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // The server's content text is toasted whatever the error code, so it
                        // reports both success and failure.
                        Toast.makeText(MessageActivity.this,""+response.getContent(),Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with request code 1 counts, whatever its result code. The list is refetched
        // only while the unread tab is active, with type "2" and page "1".
        if(requestCode==1){
            if(type.equals("2")){
                jsoninformation(myapplication.getUid(),"2","1");
            }
        }
    }

}
