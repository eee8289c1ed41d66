/*
 * Gallery that advances its selection every 3000 ms, wrapping from the last item to the first,
 * while the timer runs between startTimer and stopTimer.
 */
package dw.com.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Gallery;

/*
* 自动轮播的Gallery
* */
public class CustomGallery extends Gallery {
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (getCount() > 0) {
                // For example, with 4 items at position 3 the selection moves to (3+1)%4 = 0.
                setSelection((getSelectedItemPosition() + 1) % getCount(), true);
            }
            // Reposts even when there are no items, so the timer keeps running until stopTimer.
            handler.postDelayed(this, 3000);
        }
    };

    public CustomGallery(Context context) {
        super(context);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startTimer() {
        // Clearing first stops a second startTimer from queuing a second runnable and doubling the
        // pace.
        stopTimer();
        handler.postDelayed(runnable, 3000);
    }

    public void stopTimer() {
        handler.removeCallbacks(runnable);
    }
}
