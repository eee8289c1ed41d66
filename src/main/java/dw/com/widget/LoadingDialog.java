/*
 * Loading dialog that shows a message in dialog_loading, uses the AlertDialogStyle theme by
 * default and stays open when the user touches outside it.
 */
package dw.com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import dw.com.test.R;

/*
* 加载对话框
* */
public class LoadingDialog extends Dialog {
    private Context context;

    public LoadingDialog(Context context, String message) {
        this(context, R.style.AlertDialogStyle, message);
    }

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.text_loading)).setText(message);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Calls made when the dialog is not showing, or after the owning Activity is destroyed,
        // are ignored, so late request callbacks can dismiss without checking first.
        if (!isShowing() || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        super.dismiss();
    }
}
