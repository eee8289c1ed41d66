/*
 * Shows shops as a scrolling list and as map markers, and opens a shop's detail screen from either
 * one. The application object's getUi() picks the data source. Value 1 shows the list already held
 * in the application object. Value 2 fetches shops for the category passed in the intent, using
 * the stored longitude and latitude. A Baidu location client feeds the "my location" dot. Only the
 * first fix may recentre the map, and only when no shops are loaded. Marker taps show a bubble
 * whose click opens details, and both views pass the shop id as "shopid".
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.norlavex.library.OkHttpUtils;
import com.norlavex.library.callback.Callback;

import dw.com.adapter.ShopMapAdapter;
import dw.com.adapter.ShopMapAdapter2;
import dw.com.application.Myapplication;
import dw.com.entity.ShopListEntity;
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

public class ShopActivity extends Activity {

    private TextView topRight;
    private ImageView imgtopRight;
    private TextView textList, textMap;
    private LinearLayout linearLayoutList;// 列表
    private LinearLayout linearLayoutMap;// 地图
    private ListView listView;
    private ShopMapAdapter adapter;// 列表
    private List<ShopListEntity.ContentBean> lists;
    /**
     * Text colours for the list/map toggle: the selected tab gets blue text and the other gets
     * white.
     */
    private int blue = Color.parseColor("#3598DC");
    private int white = Color.parseColor("#ffffff");
    private MapView mMapView;// 地图宽高布局
    private BaiduMap mBaiduMap;// 地图实现
    private InfoWindow mInfoWindow;// 地图 气泡
    private LinearLayout nomsgLinear;



    private LoadingDialog dialog;
    private String category;// 分类id
    private Marker mMarkerA;
    /**
     * One icon is shared by every marker that initOverlay adds, and it is recycled in onDestroy
     * after the map view is gone.
     */
    private BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.maps);

    // 定位相关
    private LocationClient mLocClient;
    public BDLocationListener myListener = new MyLocationListenner();

    /**
     * Cleared on the first location callback, so later fixes (one about every second) only move
     * the location dot, not the camera.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Backing list for mode 1, where it comes from the application object. lists backs mode 2.
     */
    private List<ShopListEntity.ContentBean> searchlist;
    private Myapplication myapplication;
    private ShopMapAdapter2 searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        myapplication = (Myapplication) getApplicationContext();
        lists = new ArrayList<ShopListEntity.ContentBean>();
        searchlist = new ArrayList<ShopListEntity.ContentBean>();
        initView();
        initViewlist();
    }

    private void initView() {
        nomsgLinear = (LinearLayout) findViewById(R.id.linear_nomsg);
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topRight = (TextView) findViewById(R.id.top_Right);
        topRight.setVisibility(View.GONE);
        imgtopRight = (ImageView) findViewById(R.id.top_right_img);
        imgtopRight.setImageResource(R.drawable.search);
        imgtopRight.setOnClickListener(Onclick);
        textMap = (TextView) findViewById(R.id.text_top_map);
        textList = (TextView) findViewById(R.id.text_top_list);
        textMap.setOnClickListener(Onclick);
        textList.setOnClickListener(Onclick);
        linearLayoutList = (LinearLayout) findViewById(R.id.linear_shop_list);
        linearLayoutMap = (LinearLayout) findViewById(R.id.linear_shop_map);

        // 地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        // 地图初始化
        mBaiduMap = mMapView.getMap();
        // Starting zoom. The first location fix reapplies 14 when it centres the map.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms span makes the client report repeatedly, so onReceiveLocation keeps firing
        // until onDestroy stops the client.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // Started only after the options are set, so the first request already uses GPS and bd09ll
        // coordinates.
        mLocClient.start();

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open shop bubble.
                mBaiduMap.hideInfoWindow();
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads the bundle that initOverlay attached, using the same "name", "address" and
                // "id" keys.
                Bundle info = marker.getExtraInfo();
                String address = info.getString("address");
                final String name = info.getString("name");
                final String id = info.getString("id");

                final double latitue = marker.getPosition().latitude;
                final double lontitue = marker.getPosition().longitude;

                LayoutInflater inflater = LayoutInflater.from(ShopActivity.this);
                View layout = inflater.inflate(R.layout.layout_mapmaker, null);

                TextView postion = (TextView) layout.findViewById(R.id.my_postion);
                TextView text = (TextView) layout.findViewById(R.id.text_title);

                // Shifts the bubble's anchor slightly north-east of the marker, e.g. a marker at
                // (30.0, 120.0) anchors at (30.0004, 120.00005). The -47 y offset below lifts it
                // further in screen pixels.
                LatLng llInfo = new LatLng(latitue + 0.0004, lontitue + 0.00005);
                postion.setText(address);
                text.setText(name);

                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {
                        // Records 4 in the application object before opening details, while list
                        // taps record 2.
                        myapplication.setNum(4);
                        Intent intent = new Intent(ShopActivity.this,
                                ShopMessageActivity.class);
                        intent.putExtra("shopid", id);
                        startActivity(intent);
                    }
                };

                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(layout),
                        llInfo, -47, listener);

                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the marker tap as handled.
                return true;
            }


        });
    }

    /**
     * One listener serves the back button, the search icon, both toggle tabs and the retry view
     * that Untils.nowifi shows after an unknown-host error.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
                case R.id.top_right_img:// 搜索页面
                    Intent it = new Intent(ShopActivity.this, CityActivity.class);
                    startActivity(it);
                    break;

                // Map tab: swaps colours and backgrounds with the list tab, then hides the list
                // and shows the map.
                case R.id.text_top_map:
                    textMap.setTextColor(blue);
                    textList.setTextColor(white);
                    textMap.setBackgroundResource(R.drawable.btn_list_white_selected);
                    textList.setBackgroundResource(R.drawable.btn_map_blue_select);
                    linearLayoutList.setVisibility(View.GONE);
                    linearLayoutMap.setVisibility(View.VISIBLE);
                    break;

                case R.id.text_top_list:
                    textMap.setTextColor(white);
                    textList.setTextColor(blue);
                    textMap.setBackgroundResource(R.drawable.btn_list_blue_select);
                    textList.setBackgroundResource(R.drawable.btn_map_white_selected);
                    linearLayoutList.setVisibility(View.VISIBLE);
                    linearLayoutMap.setVisibility(View.GONE);
                    break;
                // Retry from the no-network view repeats the category fetch with the category read
                // in initViewlist.
                case R.id.linear_nowifi:
                    jsonkeyword(Integer.valueOf(category));
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 创建marker
     *
     * @param contentBeans 商家列表，address_code 为 "经度,纬度"
     */
    public void initOverlay(List<ShopListEntity.ContentBean> contentBeans) {
        // Walks the shops in order. Each marker animates the map to its own position, so the map
        // ends centred on the last shop that has coordinates.
        for (int i = 0; i < contentBeans.size(); i++) {

            // Runs for every entry, including ones skipped below, so the application object ends
            // holding the last shop in the list.
            myapplication.setBean(contentBeans.get(i));

            String adress = contentBeans.get(i).getAddress_code();
            // A shop with an empty address_code gets no marker and cannot be reached from the map.
            if (adress.equals("")) {
                continue;
            }else {
                // Splits "lng,lat": for "116.40,39.91" the text before the last comma gives 116.40
                // and the text after the first comma gives 39.91.
                String lngstr = adress.substring(0, adress.lastIndexOf(","));
                String latstr = adress.substring(adress.indexOf(",") + 1);
                double lontitue = Double.parseDouble(lngstr);
                double lantitue = Double.parseDouble(latstr);
                // LatLng takes latitude first, so the two parsed values are swapped back here.
                LatLng llA = new LatLng(lantitue, lontitue);
                MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9)
                        .draggable(true);
                mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLng(new LatLng(lantitue, lontitue)));
                Bundle bun = new Bundle();
                bun.putString("name", contentBeans.get(i).getNickname());
                bun.putString("address", contentBeans.get(i).getAddress());
                bun.putString("id", contentBeans.get(i).getId());
                // The id stored here is what the bubble click later sends to ShopMessageActivity.
                mMarkerA.setExtraInfo(bun);
            }

        }
    }

    /**
     * Mode 1 draws markers right away from the stored list, and mode 2 waits for jsonkeyword's
     * response. Any other getUi() value leaves the list without an adapter and the map without
     * markers.
     */
    private void initViewlist() {
        listView = (ListView) findViewById(R.id.shop_listView);
        if (myapplication.getUi() == 1) {
            searchlist = myapplication.getLists();
            searchAdapter = new ShopMapAdapter2(ShopActivity.this, searchlist);
            listView.setAdapter(searchAdapter);
            listView.setOnItemClickListener(onItemClickListener);
            initOverlay(searchlist);
        } else if (myapplication.getUi() == 2) {

            adapter = new ShopMapAdapter(ShopActivity.this, lists);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(onItemClickListener);

            category = getIntent().getStringExtra("shopcategory");
            // The "shopcategory" extra is a numeric string, parsed to int for the request URL.
            jsonkeyword(Integer.valueOf(category));

        }
    }

    /**
     * The position indexes whichever list backs the adapter in the current mode, searchlist for 1
     * and lists for 2.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            myapplication.setNum(2);
            Intent intent = new Intent(ShopActivity.this, ShopMessageActivity.class);
            if (myapplication.getUi() == 1) {
                intent.putExtra("shopid", searchlist.get(position).getId());
            } else if (myapplication.getUi() == 2) {
                intent.putExtra("shopid", lists.get(position).getId());
            }
            startActivity(intent);
        }

    };

    /**
     * Builds the query with the category and a "longitude,latitude" pair in that order. For
     * example, category 3 at (116.4, 39.9) ends in "/categoryid/3/thiscode/116.4,39.9.html".
     */
    private void jsonkeyword(int category) {
        String url = "http://www.shop-api.example/index.php?s=/Home/Appdefault/saerch_shuser/categoryid/" + category
                + "/thiscode/" + myapplication.getLontitude() + ","
                + myapplication.getLatitude() + ".html";
        OkHttpUtils.get().url(url)
                .build()
                .execute(new Callback<ShopListEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog is created per request here and dismissed in onAfter.
                        dialog = new LoadingDialog(ShopActivity.this,
                                "正在加载");
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public ShopListEntity parseNetworkResponse(Response response) throws
                            Exception {
                        // The body is read once as a string and mapped onto ShopListEntity with
                        // Gson.
                        String json = response.body().string();
                        ShopListEntity entity = new Gson().fromJson(json, ShopListEntity.class);
                        return entity;
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                        // Timeouts and refused connections only toast. An unknown host shows the
                        // retry view wired to Onclick, and any other failure is only logged.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ShopActivity.this, "连接服务器超时",
                                    Toast.LENGTH_SHORT).show();
                        } else if (e instanceof ConnectException) {
                            Toast.makeText(ShopActivity.this, "请求失败，请稍后再试.",
                                    Toast.LENGTH_SHORT).show();
                        } else if (e instanceof UnknownHostException) {
                            Untils.nowifi(ShopActivity.this, R.id.linear_nowifi, Onclick);
                        } else {
                            Log.e("error", e.toString());
                        }
                    }

                    @Override
                    public void onResponse(ShopListEntity entity) {
                        // 成功
                        Untils.nowifigone(ShopActivity.this, R.id.linear_nowifi);
                        // Acts only when error is "1" and content is present. Otherwise the
                        // current list and markers stay as they are.
                        if (entity.getError().equals("1")) {
                            if (entity.getContent() != null) {
                                if(myapplication.getUi() == 1){
                                    // The response list replaces the field, and updata hands the
                                    // same list to the adapter, so later item clicks index the new
                                    // data.
                                    searchlist = entity.getContent();
                                    searchAdapter.updata(searchlist);
                                    searchAdapter.notifyDataSetChanged();
                                    initOverlay(searchlist);
                                }else if(myapplication.getUi() == 2){
                                    lists = entity.getContent();
                                    adapter.updata(lists);
                                    adapter.notifyDataSetChanged();
                                    // An empty result shows the no-message view, and any result
                                    // hides it again.
                                    if (lists.size() == 0 || lists == null) {
                                        nomsgLinear.setVisibility(View.VISIBLE);
                                    } else {
                                        nomsgLinear.setVisibility(View.GONE);
                                    }
                                    initOverlay(lists);
                                }

                            }
                        }

                    }

                });
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Not an override. It is never called from this class and does nothing.
         */
        public void onReceivePoi(BDLocation location) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100, and accuracy comes from the fix's radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();

                // Centres on the user only if no shops are loaded yet. Otherwise the builder gets
                // no target or zoom, and the marker centring from initOverlay is left to stand.
                if (searchlist.size() == 0 && lists.size() == 0) {
                    builder.target(ll).zoom(14.0f);
                }

                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }
    }

    @Override
    protected void onPause() {
        // The map view follows the activity's pause and resume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Location is stopped and the layer disabled before the map view is destroyed and nulled,
        // which ends further handling in onReceiveLocation.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
        // 回收 bitmap 资源
        bdA.recycle();
    }


}
