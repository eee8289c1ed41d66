/*
 * Passes both flags unchanged to GalleryFinal's PauseOnScrollListener and adds no behaviour of its
 * own.
 */
package dw.com.widget;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/*
* GalleryFinal 滑动暂停加载
* */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }
}
