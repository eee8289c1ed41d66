/*
 * Shows the details of one recommender, passed in as the serialized intent extra "bean", in four
 * text views: nickname, phone, address and pctname. The back button closes the screen.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dw.com.entity.TGMangerEntity;

public class TuijianManActivity extends Activity {
    private TextView topCenter;
    private TextView text_tjm_name, text_tjm_phone, text_tjm_area, text_tjm_areadetail;
    private TGMangerEntity.ContentBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_man);
        // The bean has to be read before initView, because initView fills the text views from it.
        bean = (TGMangerEntity.ContentBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.tuijian_manger);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        text_tjm_name = (TextView) findViewById(R.id.text_tjm_name);
        text_tjm_phone = (TextView) findViewById(R.id.text_tjm_phone);
        text_tjm_area = (TextView) findViewById(R.id.text_tjm_area);
        text_tjm_areadetail = (TextView) findViewById(R.id.text_tjm_areadetail);

        text_tjm_name.setText(bean.getNickname());
        text_tjm_phone.setText(bean.getPhone());
        // The address goes into the area view, and pctname goes into the area-detail view.
        text_tjm_area.setText(bean.getAddress());
        text_tjm_areadetail.setText(bean.getPctname());
    }

    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back is the only click handled.
            switch (v.getId()) {
                case R.id.top_back:
                    finish();
                    break;
            }
        }
    };
}
