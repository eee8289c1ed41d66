/*
 * ListView that can measure every row at full height, for use inside a ScrollView.
 * setHaveScrollbar(false) turns this on and hides the vertical scrollbar, while the default of
 * true keeps normal ListView measuring.
 */
package dw.com.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/*
* 嵌套在ScrollView中的ListView
* */
public class CustomListView extends ListView {
    private boolean haveScrollbar = true;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
        setVerticalScrollBarEnabled(haveScrollbar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!haveScrollbar) {
            // Shifting right by two gives the largest size a MeasureSpec can hold, since its top
            // two bits hold the mode; AT_MOST lets the list grow to fit all its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
