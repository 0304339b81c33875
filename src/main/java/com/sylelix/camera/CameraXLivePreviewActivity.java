/*
 * Scans a QR code in the back camera's preview and returns its text to the caller, or returns the
 * Bluetooth marker when the bottom bar is tapped. The camera opens only once the surface exists
 * and the activity is resumed, whichever happens second, and is released on pause or when the
 * surface goes away. Each preview frame must pass a time throttle and a single in-flight flag
 * before it goes to a one-thread executor for decoding. A hit is posted back to the UI thread, and
 * the finished flag makes later frames and late results be ignored.
 */
package com.sylelix.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.CaptureActivityBinding;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR scanner for adding a lock, started for a result (request code 1) by the "add" buttons of the
 * lock list and of the home banner. The result extra "scan_result" holds either the decoded QR
 * text, or the int 1000 when the user chooses to add the lock over Bluetooth instead.
 * <p>
 * The camera preview runs in fl_my_container and frames are decoded with ZXing (QR codes only)
 * on a worker thread.
 */
public class CameraXLivePreviewActivity extends BaseAntsActivity<CaptureActivityBinding>
        implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String EXTRA_SCAN_RESULT = "scan_result";
    /**
     * "scan_result" value for "add by Bluetooth".
     */
    public static final int RESULT_ADD_BY_BLE = 1000;
    /**
     * Frames arriving sooner than this after the last decode are skipped.
     */
    private static final long DECODE_INTERVAL = 300;

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set and cleared by the surface callbacks, so onResume opens the camera only when a surface
     * exists to show the preview.
     */
    private SurfaceView surfaceView;
    private boolean surfaceReady = false;

    /**
     * Used only on the decoder thread, and the decoding flag keeps at most one task queued, so
     * only one thread ever touches the reader.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is set where preview frames are delivered and cleared on the worker
     * thread.
     */
    private volatile boolean decoding = false;
    /**
     * Set by finishWithResult and onDestroy, then checked by openCamera, onPreviewFrame and
     * onScanned, so a second decode cannot deliver a second result.
     */
    private volatile boolean finished = false;
    private long lastDecodeTime = 0;

    @Override
    protected CaptureActivityBinding setViewBinding() {
        return CaptureActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to QR codes stops it from trying the other barcode formats on every
        // frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);

        surfaceView = new SurfaceView(this);
        // Index 0 puts the preview below the container's other children, so the overlays drawn
        // over it stay visible.
        mDataBinding.flContainer.addView(surfaceView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void initListener() {
        mDataBinding.toolbar.setNavigationOnClickListener(v -> finish());
        mDataBinding.ibCaptureLight.setOnCheckedChangeListener((button, checked) -> setTorch(checked));
        mDataBinding.llCaptureBottom.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SCAN_RESULT, RESULT_ADD_BY_BLE);
            finishWithResult(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the surface does not exist yet at this point, and surfaceCreated opens
        // the camera instead.
        if (surfaceReady) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Releasing here means the camera is not held while the screen is in the background, and
        // onResume reopens it.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        finished = true;
        // A decode that is already running can still finish, but onScanned then sees finished and
        // drops its result.
        decoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    private void openCamera() {
        // Both onResume and surfaceCreated call this, so the null check stops a second open.
        if (camera != null || finished) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                ToastUtils.show(mActivity, R.string.camera_open_failed);
                return;
            }
            // The activity is portrait; the back camera sensor is landscape.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The size is read back after the parameters are applied, because decode must know the
            // real frame dimensions to read the luminance plane.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            // A newly opened camera starts with the flash off, while the toggle may still be
            // checked from before a pause.
            if (mDataBinding.ibCaptureLight.isChecked()) {
                setTorch(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing a partly opened camera lets the next onResume or surfaceCreated try again.
            releaseCamera();
            ToastUtils.show(mActivity, R.string.camera_open_failed);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // The flash mode is set only when the device lists it, so on devices without torch
            // support the toggle does nothing.
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        long now = System.currentTimeMillis();
        // For example, a frame at 1000 ms is decoded and one at 1200 ms is skipped (200 < 300). A
        // frame at 1310 ms is taken only if the previous decode has already ended.
        if (finished || decoding || data == null || now - lastDecodeTime < DECODE_INTERVAL) {
            return;
        }
        lastDecodeTime = now;
        decoding = true;
        // The size is copied now, so the worker uses the dimensions this frame was captured with
        // even if the camera is reopened in the meantime.
        final int width = previewWidth;
        final int height = previewHeight;
        decoder.execute(() -> decode(data, width, height));
    }

    /**
     * Runs on the worker thread. The preview frame is NV21, whose first width*height bytes are
     * the luminance plane ZXing reads.
     */
    private void decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            final String text = result.getText();
            // The result is posted to the UI thread because setResult and finish must run there.
            runOnUiThread(() -> onScanned(text));
        } catch (ReaderException | IllegalArgumentException e) {
            // no QR code in this frame
        } finally {
            // The reset runs in finally so that state left by a failed attempt does not carry into
            // the next frame, and clearing decoding lets the next frame through.
            reader.reset();
            decoding = false;
        }
    }

    private void onScanned(String text) {
        if (finished) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SCAN_RESULT, text);
        finishWithResult(intent);
    }

    private void finishWithResult(Intent data) {
        // Finished is set first, so frames or results that arrive before the activity is gone are
        // ignored and the camera is not reopened.
        finished = true;
        setResult(RESULT_OK, data);
        finish();
    }
}
