/*
 * Shows a fixed picker whose rows are built from two parallel arrays of drawable and string ids,
 * and returns the chosen row's text to the caller. Each row map holds the "blankpic" and
 * "blankname" ids for BlankDepositAdapter. A tap sends the resolved string back under "blankname"
 * with RESULT_OK, which BlankAddActivity reads for request code 1.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import dw.com.adapter.BlankDepositAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BlankDepositActivity extends Activity {

    private TextView topCenter;
    private BlankDepositAdapter adapter;
    private ListView listView;

    /**
     * blankPic and blankName are parallel arrays, each with 11 entries, and index i of one pairs
     * with index i of the other. The loop is bounded by blankPic.length, so both arrays must keep
     * the same length.
     */
    private int[] blankPic = {R.drawable.zhaoshang, R.drawable.gongshang, R.drawable.nongye, R.drawable.jianse,
            R.drawable.jiaotong, R.drawable.zhongxin, R.drawable.huaxia,
            R.drawable.fufa, R.drawable.mingsheng, R.drawable.xingye, R.drawable.guangda};
    private int[] blankName = {R.string.zhaoshang, R.string.gongshang, R.string.nongye, R.string.jianse, R.string.jiaotong, R.string.zhongxin, R.string.huaxia,
            R.string.pufa, R.string.mingsheng, R.string.xingye, R.string.guangda};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_blank);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.blank_deposit);
        findViewById(R.id.top_Right).setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listview_blank_deposit);

        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        adapter = new BlankDepositAdapter(BlankDepositActivity.this,listItem);

        for (int i = 0; i < blankPic.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The maps hold resource ids (ints), not text; the adapter is left to resolve them.
            map.put("blankpic", blankPic[i]);
            map.put("blankname", blankName[i]);
            listItem.add(map);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;

            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The tapped position indexes blankName directly, which works because rows were added
            // in array order; getString turns the id into the text the caller shows.
            intent.putExtra("blankname", getString(blankName[position]));
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    };
}
