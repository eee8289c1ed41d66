// Proxy activity of the GalleryFinal stand-in: starts the platform camera or picker and returns the photos (stubs/lib).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryProxyActivity extends Activity {
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("photo");
            photo = path == null ? null : new File(path);
            return;
        }
        int mode = getIntent().getIntExtra("mode", GalleryFinal.CAMERA);
        Intent intent;
        if (mode == GalleryFinal.CAMERA) {
            File dir = getExternalCacheDir();
            photo = new File(dir != null ? dir : getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            // the file: Uri must be allowed to leave the app
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == GalleryFinal.MULTI);
        }
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            onActivityResult(1, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) {
            outState.putString("photo", photo.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<PhotoInfo> list = new ArrayList<>();
        try {
            if (resultCode == RESULT_OK && photo != null) {
                if (photo.length() > 0) {
                    add(list, photo.getPath());
                }
            } else if (resultCode == RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        copy(list, clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    copy(list, data.getData());
                }
            }
        } catch (Exception e) {
            list.clear();
        }
        int code = getIntent().getIntExtra("requestCode", 0);
        if (!list.isEmpty()) {
            list.addAll(0, GalleryFinal.selected);
        }
        if (list.isEmpty()) {
            GalleryFinal.callback.onHanlderFailure(code, "取消");
        } else {
            GalleryFinal.callback.onHanlderSuccess(code, list);
        }
        finish();
    }

    private void copy(List<PhotoInfo> list, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            add(list, uri.getPath());
            return;
        }
        File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + "_" + list.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        add(list, file.getPath());
    }

    private static void add(List<PhotoInfo> list, String path) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(path);
        list.add(info);
    }
}
