/*
 * Dialog built from dialog_alert with a title and four message rows, shown as soon as it is built.
 * setMessage, setMessagetwo and setMessagethree set a row's text from a string resource and make
 * that row visible. One click listener serves all four rows, and the get*Text methods return the
 * rows' current text.
 */
package dw.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dw.com.test.R;

/*
* 选择对话框
* */
public class AlertDialog extends Dialog {
    private TextView title, message, message_two, message_three, message_four;

    public AlertDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_alert);
        title = (TextView) findViewById(R.id.text_dialog_title);
        message = (TextView) findViewById(R.id.message);
        message_two = (TextView) findViewById(R.id.message_two);
        message_three = (TextView) findViewById(R.id.message_three);
        message_four = (TextView) findViewById(R.id.message_four);
        // show runs inside the constructor, so the setters afterwards change a dialog already on
        // screen.
        show();
    }

    @Override
    public void setTitle(int resId) {
        // Writes into the layout's own title view rather than the window title.
        title.setText(resId);
    }

    public void setMessage(int resId) {
        setRow(message, resId);
    }

    public void setMessagetwo(int resId) {
        setRow(message_two, resId);
    }

    public void setMessagethree(int resId) {
        setRow(message_three, resId);
    }

    private void setRow(TextView row, int resId) {
        row.setText(resId);
        // Visibility is set here each time, so a row gets text and becomes visible in one call.
        row.setVisibility(View.VISIBLE);
    }

    public void setMessageOnclick(View.OnClickListener listener) {
        message.setOnClickListener(listener);
        message_two.setOnClickListener(listener);
        message_three.setOnClickListener(listener);
        // All four rows share one listener, which can tell them apart by the clicked view's id or
        // by its text.
        message_four.setOnClickListener(listener);
    }

    public String getMessageViewText() {
        return message.getText().toString();
    }

    public String getMessagetwoText() {
        return message_two.getText().toString();
    }

    public String getMessageThreeText() {
        return message_three.getText().toString();
    }

    public String getMessageFourText() {
        return message_four.getText().toString();
    }
}
