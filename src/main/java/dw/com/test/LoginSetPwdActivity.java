/*
 * First step of password reset. It reads a phone number, accepts it only when its trimmed length
 * is 11, and passes it in the "phone" extra to LoginSetPwd2Activity. It stores itself in the
 * static activity field so that LoginSetPwd3Activity can close it after a successful reset.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/*************************************
 * 功能描述:  重设密码
 **************************************/public class LoginSetPwdActivity extends Activity {
    private TextView topCenter;
    private  EditText phoneET;
    /**
     * Set in onCreate; LoginSetPwd3Activity calls finish on it once the reset succeeds.
     */
    public  static  Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        activity=this;
        initView();

    }
    private  void  initView(){
        findViewById(R.id.top_back).setOnClickListener(Onclick);
        topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(R.string.set_pwd);
        findViewById(R.id.top_Right).setVisibility(View.GONE);
        findViewById(R.id.btn_next_one).setOnClickListener(Onclick);
        phoneET=(EditText) findViewById(R.id.edit_forget_phone);

    }
    /*
    * 点击事件
    *
    * */
    View.OnClickListener Onclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.top_back:
                    finish();
                    break;
                case R.id.btn_next_one:
                    String phone = phoneET.getText().toString().trim();
                    // Only the length is checked, not the characters: any 11 characters pass,
                    // while 10 or 12 characters show the error toast.
                    if(phone.length()!=11){
                        Toast.makeText(LoginSetPwdActivity.this, "手机号不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                        break;
                    }else {
                        Intent intent1 = new Intent(LoginSetPwdActivity.this,LoginSetPwd2Activity.class);
                        intent1.putExtra("phone",phone);
                        // This screen stays on the back stack until the reset succeeds or the user
                        // leaves it.
                        startActivity(intent1);
                    }
                    break;

            }

        }
    };
}
