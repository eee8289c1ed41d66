/*
 * An ImageView that, after setOval(true), clips its drawing to the ellipse inscribed in its
 * bounds, which is a circle when width equals height. Without that call it draws like a plain
 * ImageView.
 */
package dw.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
* 圆形头像
* */
public class SelectableRoundedImageView extends ImageView {
    private boolean oval;
    /**
     * Reused and reset on every draw, so onDraw allocates no new path.
     */
    private Path path = new Path();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        // Forces a redraw so the new clip setting takes effect at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (oval) {
            path.reset();
            path.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // The clip is set before super.onDraw so that the image is painted inside it.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
