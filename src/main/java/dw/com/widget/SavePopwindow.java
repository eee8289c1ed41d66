/*
 * Builds a full-width popup, as tall as its content, from the pop_save layout. Its save button
 * runs the listener passed in, and its cancel button only dismisses the popup.
 */
package dw.com.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import dw.com.test.R;

/*
* 保存图片弹出框
* */
public class SavePopwindow extends PopupWindow {

    public SavePopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = context.getLayoutInflater().inflate(R.layout.pop_save, null);
        view.findViewById(R.id.btn_save_picture).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is shown.
        setFocusable(true);
        // A fully transparent drawable (alpha zero), so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
