package dw.com.widget;

import cn.finalteam.galleryfinal.ImageLoader;

/*
* GalleryFinal 图片加载器
* */
public class UILImageLoader implements ImageLoader {
}
