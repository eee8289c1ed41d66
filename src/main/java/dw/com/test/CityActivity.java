/*
 * Lets the user narrow a shop search by province, city, town and category, then runs a keyword
 * search and hands the results on to ShopActivity. Four horizontal RecyclerViews form a cascade.
 * jsoncity fills the province row, a province tap loads its cities through jsoncityid, and a city
 * tap loads its towns through jsoncityid2. Each tap stores the chosen id and sets the ids below it
 * back to 0. The category row is built from the list already held in Myapplication. The finish
 * button sends the four ids, the keyword and the stored coordinates to the server, and a
 * successful reply is put into Myapplication before ShopActivity starts.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.GridView2Adapter;
import dw.com.adapter.GridView3Adapter;
import dw.com.adapter.GridView4Adapter;
import dw.com.adapter.GridViewAdapter;
import dw.com.application.Myapplication;
import dw.com.entity.CityEntity;
import dw.com.entity.CityEntity2;
import dw.com.entity.CityEntity3;
import dw.com.entity.ShopListEntity;
import dw.com.util.ConfigErrorInfo;
import dw.com.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CityActivity extends Activity {

    private TextView topCenter;
    private RecyclerView mRecyclerView,mRecyclerView2,mRecyclerView3,mRecyclerView4;
    private GridViewAdapter mAdapter;
    private GridView2Adapter mAdapter2;
    private GridView3Adapter mAdapter3;
    private GridView4Adapter mAdapter4;
    private List<CityEntity.ContentBean> list;
    private List<CityEntity2.ContentBean> cityList;
    private List<ShopListEntity.ContentBean> searchlist;
    private List<CityEntity3.ContentBean> townList;
    private Myapplication myapplication;
    private LoadingDialog dialog;
    /**
     * These are the ids sent with the search, and 0 means nothing is chosen at that level. 0 is
     * the Java default before any tap and is set again when a higher level changes. For example,
     * picking a new province sets cityid and townid back to 0 even if a city and town were chosen
     * before.
     */
    private int provaceid,cityid,categoryid,townid;
    /**
     * These are the containers made visible as city and town data arrive; jsoncityid also hides
     * the second one.
     */
    private RelativeLayout relative_recycle1,relative_recycle2;
    private EditText keywordET;
    private TextView text_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        myapplication= (Myapplication) getApplicationContext();

        list=new ArrayList<>();
        cityList=new ArrayList<>();
        townList=new ArrayList<>();
        searchlist=new ArrayList<>();
        jsoncity();
        initView();
        recyclerViewone();
        recyclerViewtwo();
        recyclerViewthree();
        recyclerViewfour();

    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Besides back and the title, this listener retries the province load from the
           // no-network view. It also runs the search with whatever ids are selected at that
           // moment.
           switch (v.getId()) {
               case R.id.top_back:
                   finish();
                   break;
               case R.id.linear_nowifi:
                   jsoncity();
                   break;
               // Tapping the title opens ShopListActivity directly, without passing any of the
               // current filters.
               case R.id.top_Center:
                   Intent intent=new Intent(CityActivity.this,ShopListActivity.class);
                   startActivity(intent);
                   break;
               case R.id.btn_finish:
                   // The keyword may be empty. Ids that were never chosen are sent as 0.
                   String keyword = keywordET.getText().toString();
                   jsonkeyword(provaceid, cityid, townid, categoryid, keyword);
                   break;
           }
        }
    };

    private void initView(){
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.shop_search);
        topCenter.setOnClickListener(Onclick);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        relative_recycle1=(RelativeLayout)findViewById(R.id.relative_city_two);
        relative_recycle2=(RelativeLayout)findViewById(R.id.relative_city_three);
        findViewById(R.id.btn_finish).setOnClickListener(Onclick);
        keywordET=(EditText)findViewById(R.id.edit_keyword);
    }

    private void recyclerViewone(){
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置adapter
        mAdapter = new GridViewAdapter(this,list);
        mAdapter.setOnItemClickLitener(new GridViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Loads the tapped province's cities and records the province. City and town are
                // reset so that a choice made under an earlier province is not sent with the
                // search. The request is asynchronous, so these ids are set before its reply
                // arrives.
                if(list!=null) {
                    jsoncityid(list.get(position).getId() + "");
                    provaceid=list.get(position).getId();
                    cityid=0;
                    townid=0;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }
    private void recyclerViewtwo(){
        mRecyclerView2 = (RecyclerView)findViewById(R.id.id_recyclerview_horizontal2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView2.setLayoutManager(linearLayoutManager2);
        mAdapter2 = new GridView2Adapter(this,cityList);
        mAdapter2.setOnItemClickLitener(new GridView2Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {


                // Loads the tapped city's towns and clears any earlier town choice, keeping the
                // province.
                jsoncityid2(cityList.get(position).getId()+"");
                cityid=cityList.get(position).getId();
                townid=0;
            }
        });
        mRecyclerView2.setAdapter(mAdapter2);

    }
    private void recyclerViewthree(){
        mRecyclerView3 = (RecyclerView)findViewById(R.id.id_recyclerview_horizontal3);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView3.setLayoutManager(linearLayoutManager3);
        mAdapter3 = new GridView3Adapter(this,townList);
        mAdapter3.setOnItemClickLitener(new GridView3Adapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
               // Town is the last level, so a tap only records its id and makes no request.
               townid=townList.get(position).getId();
            }
        });
        mRecyclerView3.setAdapter(mAdapter3);

    }
    private void recyclerViewfour(){
        mRecyclerView4 = (RecyclerView)findViewById(R.id.id_recyclerview_horizontal4);
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this);
        linearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView4.setLayoutManager(linearLayoutManager4);
        // The category row gets an adapter only when Myapplication already holds a non-empty
        // category list at creation time. Otherwise the row stays empty and categoryid stays 0 for
        // every search.
        if(myapplication.getList()!=null&&myapplication.getList().size()!=0) {
            mAdapter4 = new GridView4Adapter(this, myapplication.getList());
            mAdapter4.setOnItemClickLitener(new GridView4Adapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is resolved against the list held in Myapplication at the time
                    // of the tap.
                    categoryid = myapplication.getList().get(position).getId();
                }
            });
            mRecyclerView4.setAdapter(mAdapter4);
        }

    }


    private void jsoncity(){
        OkHttpUtils.get().url("http://www.shopserver.example/index.php?s=/Home/Appdefault/chinashq.html")
                .build()
                .execute(new Callback<CityEntity>(){
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Only the province load and the keyword search show the loading dialog;
                        // the city and town loads run without one. The dialog field is replaced on
                        // each of these requests.
                        dialog = new LoadingDialog(CityActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public CityEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), CityEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(CityActivity.this,e);
                    }

                    @Override
                    public void onResponse(CityEntity response) {
                        if(response.getError().equals("1")){
                            if(response.getContent()!=null) {
                                // The field is reassigned as well as passed to the adapter,
                                // because the province click handler reads this field by position.
                                list=response.getContent();
                                mAdapter.updata(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the cities under a province id. The id goes straight into the path, so a province id
     * of 12 becomes the segment regionid/12.
     */
    private void jsoncityid(String regionid){
        String url = "http://www.shopserver.example/index.php?s=/Home/Appdefault/changeregion/regionid/"+regionid+".html";
        OkHttpUtils.get().url(url)
                .build()
                .execute(new Callback<CityEntity2>(){

                    @Override
                    public CityEntity2 parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), CityEntity2.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(CityActivity.this,e);
                    }

                    @Override
                    public void onResponse(CityEntity2 response) {
                        if(response.getError().equals("1")){
                            if(response.getContent()!=null) {
                                // A new province shows the city row, hides the town row and
                                // empties the town list. It also resets both the city and town
                                // adapters' selected id to -1 before the new cities are shown.
                                relative_recycle1.setVisibility(View.VISIBLE);
                                relative_recycle2.setVisibility(View.GONE);
                                townList.clear();
                                mAdapter2.setSelected_id(-1);
                                mAdapter3.setSelected_id(-1);
                                // cityList is reassigned rather than filled, so the city click
                                // handler indexes into the new content.
                                cityList=response.getContent();
                                mAdapter2.updata(cityList);
                                mAdapter2.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
    /**
     * Fetches the towns under a city id through the same request as jsoncityid; only the entity
     * type and the row it fills differ.
     */
    private void jsoncityid2(String regionid){
        String url = "http://www.shopserver.example/index.php?s=/Home/Appdefault/changeregion/regionid/"+regionid+".html";
        OkHttpUtils.get().url(url)
                .build()
                .execute(new Callback<CityEntity3>(){

                    @Override
                    public CityEntity3 parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), CityEntity3.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(CityActivity.this,e);
                    }

                    @Override
                    public void onResponse(CityEntity3 response) {
                        if(response.getError().equals("1")){

                            if(response.getContent()!=null) {
                                // Shows the town row and resets its selected id; the city row and
                                // its selection stay as they are.
                                relative_recycle2.setVisibility(View.VISIBLE);
                                mAdapter3.setSelected_id(-1);
                                townList=response.getContent();
                                mAdapter3.updata(townList);
                                mAdapter3.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * The arguments come from the selected-id fields; the categoryid parameter shadows the field
     * of the same name.
     */
    private void jsonkeyword(int province,int citri,int town,int categoryid,String keyword){

        // The path carries the province, city (under the cirt segment), town and category ids, the
        // keyword, and then longitude and latitude joined by a comma under thiscode. Uri.encode
        // percent-encodes the keyword, so the keyword tea shop is sent as tea%20shop, and
        // non-ASCII text is encoded the same way.
        String url = "http://www.shopserver.example/index.php?s=/Home/Appdefault/saerch_shuser/province/"+province+"/cirt/"+citri+"/town/"+town+"/categoryid/"
                +categoryid+"/keyword/"+Uri.encode(keyword)+"/thiscode/"+myapplication.getLontitude()+","+myapplication.getLatitude()+".html";
        OkHttpUtils.get().url(url)
                .build()
                .execute(new Callback<ShopListEntity>(){
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        dialog = new LoadingDialog(CityActivity.this, "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public ShopListEntity parseNetworkResponse(Response response) throws Exception {
                        return new Gson().fromJson(response.body().string(), ShopListEntity.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ConfigErrorInfo.getError(CityActivity.this,e);
                    }

                    @Override
                    public void onResponse(ShopListEntity response) {
                        if(response.getError().equals("1")){
                            // Null content means there are no matches: a short toast is shown and
                            // the screen stays open. Non-null content, even an empty list, is
                            // handed on.
                            if(response.getContent()==null){
                                Toast.makeText(CityActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                            }else {
                                searchlist = response.getContent();
                                // The results are stored in Myapplication rather than put in the
                                // Intent, and the UI value 1 is set there before ShopActivity
                                // starts.
                                myapplication.setLists(searchlist);
                                myapplication.setUi(1);
                                Intent intent=new Intent(CityActivity.this,ShopActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });

    }
}
