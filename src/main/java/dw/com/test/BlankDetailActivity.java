/*
 * Shows one saved card read-only, taken from the list BlankCardActivity stored on Myapplication.
 * The "position" extra arrives as a String and is parsed with Integer.valueOf to index that shared
 * list. The card shown therefore depends on the list still matching the one the user tapped. Only
 * the back button is active.
 */
package dw.com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dw.com.application.Myapplication;
import dw.com.dialog.AlertDialog;
import dw.com.entity.CardEntity;
import dw.com.widget.LoadingDialog;

import java.util.List;

public class BlankDetailActivity extends Activity {


    private TextView topCenter;
    private TextView topRight;

    private AlertDialog adialog;

    private TextView name, kanum, kaihu, blanknameT, texttype, textArea;
    private String position;
    private List<CardEntity.ContentBean> contentBeen;
    private Myapplication myapplication;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_detail);
        myapplication = (Myapplication) getApplicationContext();
        contentBeen = myapplication.getContentBeen();
        position = getIntent().getStringExtra("position");
        initView();
    }


    private void initView() {
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.blank_detail);
        topRight = (TextView) findViewById(R.id.top_Right);
        topRight.setVisibility(View.GONE);

        blanknameT = (TextView) findViewById(R.id.text_blankname);

        name = (TextView) findViewById(R.id.edit_add_blank_name);
        kanum = (TextView) findViewById(R.id.edit_add_blank_kanum);
        textArea = (TextView) findViewById(R.id.text_namearea);
        kaihu = (TextView) findViewById(R.id.edit_add_blank_kai);

        texttype = (TextView) findViewById(R.id.text_type);

        // A missing or non-numeric extra makes Integer.valueOf throw NumberFormatException; a
        // number outside the list's range makes get throw.
        int pos = Integer.valueOf(position);
        name.setText(contentBeen.get(pos).getUsername());
        blanknameT.setText(contentBeen.get(pos).getYinhang());
        kanum.setText(contentBeen.get(pos).getKnum());
        // Only city and town are joined, for example "C-T"; the province is not shown, and an
        // empty town leaves "C-".
        textArea.setText(contentBeen.get(pos).getCity()+"-"+contentBeen.get(pos).getTown());
        kaihu.setText(contentBeen.get(pos).getKname());
        texttype.setText(contentBeen.get(pos).getYhtype());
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


}
