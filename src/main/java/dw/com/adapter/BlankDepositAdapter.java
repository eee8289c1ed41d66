/*
 * Shows rows from maps the caller builds, each with an Integer drawable id under "blankpic" and an
 * Integer string resource id under "blankname".
 */
package dw.com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import dw.com.test.R;

public class BlankDepositAdapter extends BeanAdapter<HashMap<String, Object>> {
    public BlankDepositAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        super(context, list, R.layout.item_blank_deposit);
    }

    @Override
    void bind(View row, int position) {
        // A missing key yields null, and unboxing it for either setter throws
        // NullPointerException.
        HashMap<String, Object> map = list.get(position);
        ((ImageView) view(row, R.id.item_blank_pic)).setImageResource((Integer) map.get("blankpic"));
        ((TextView) view(row, R.id.item_blank_name)).setText((Integer) map.get("blankname"));
    }
}
