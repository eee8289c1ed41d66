/*
 * Scans a QR code from the camera preview and returns its text to the caller. The camera opens
 * only once the preview surface exists: from surfaceCreated, or from onResume when the surface is
 * already there. It is released in onPause, and hasSurface plus the camera field carry this state
 * between callbacks. Each preview frame is decoded whole. The first success closes the camera,
 * returns the text under the "result" extra with RESULT_OK and finishes. Frames with no readable
 * code are skipped.
 */
package dw.com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import dw.com.test.R;

/**
 * 扫一扫
 */
public class QR_code_Activity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder holder;
    private boolean hasSurface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        Intent intent = getIntent();
        // The caller styles the title bar through the title, title_color and title_text_color
        // extras. A missing background colour gives 0, which is fully transparent, and a missing
        // text colour gives white.
        findViewById(R.id.relative_qr_top).setBackgroundColor(intent.getIntExtra("title_color", 0));
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView topCenter = (TextView) findViewById(R.id.top_Center);
        topCenter.setText(intent.getStringExtra("title"));
        topCenter.setTextColor(intent.getIntExtra("title_text_color", Color.WHITE));
        findViewById(R.id.top_Right).setVisibility(View.GONE);

        holder = ((SurfaceView) findViewById(R.id.surface_qr)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            initCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    // 打开相机开始预览
    private void initCamera() {
        // Guards against opening the camera twice when both onResume and surfaceCreated reach this
        // method.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("error", e.toString());
            // Releases a camera that opened but then failed during setup, so it is not left held
            // after the error.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame is delivered during or after
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        // A frame queued before closeCamera can still arrive. With no camera there are no preview
        // sizes to read, so the frame is dropped.
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        try {
            // The frame's first w*h bytes are read as an unrotated luminance plane covering the
            // full preview. HybridBinarizer turns that plane into black and white for the reader.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false))));
            closeCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 未识别，等待下一帧
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a later onResume does not open the camera before a new surface exists.
        hasSurface = false;
    }
}
