/*
 * Full-width popup for picking a photo source. The camera and album entries call the caller's
 * listener, which tells them apart by view id, and the third entry dismisses the popup.
 */
package dw.com.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import dw.com.test.R;

/*
* 选择头像弹出框
* */
public class Popwindow extends PopupWindow {

    public Popwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = context.getLayoutInflater().inflate(R.layout.pop_photo, null);
        view.findViewById(R.id.window_person_head_camer).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.window_person_head_album).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.window_person_head_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input such as back; the transparent background drawable
        // leaves only the inflated view visible.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
