// Stand-in for GalleryFinal: hands camera and gallery picking to the platform via GalleryProxyActivity (stubs/lib).
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    static final int CAMERA = 0, SINGLE = 1, MULTI = 2;
    static OnHanlderResultCallback callback;
    static List<PhotoInfo> selected = new ArrayList<>();
    private static Context context;

    public static void init(CoreConfig config) {
        context = config.context;
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        selected = new ArrayList<>();
        open(requestCode, CAMERA, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        selected = new ArrayList<>();
        open(requestCode, SINGLE, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        selected = new ArrayList<>(config.selected);
        open(requestCode, MULTI, callback);
    }

    /**
     * FunctionConfig counts only for a multi-pick's preselected photos, so no selection limit or
     * editing applies, unlike GalleryFinal's own picker.
     */
    private static void open(int requestCode, int mode, OnHanlderResultCallback cb) {
        callback = cb;
        context.startActivity(new Intent(context, GalleryProxyActivity.class)
                .putExtra("requestCode", requestCode)
                .putExtra("mode", mode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
