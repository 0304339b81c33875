/*
 * Compresses an image file to a JPEG in the cache "compress" directory and reports back on the
 * main thread. load creates a Request holding the file, a level (3 by default) and a listener.
 * launch posts onStart to the main handler, runs compress on the shared single-thread executor,
 * and then posts onSuccess or onError. compress derives a size limit and quality from the level,
 * decodes with a power-of-two sample size, scales and rotates through one Matrix, and writes the
 * result.
 */
package com.sylelix.base.core.util.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.sylelix.base.core.app.GlobalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片压缩: scales an image down and re-encodes it as JPEG into the app's cache dir, off the main
 * thread. Usage: {@code getInstance().load(file).setCompressLevel(3).setCompressListener(l).launch()}.
 * <p>
 * Levels: 1 keeps up to 2560 px on the long side at quality 90, 2 -> 1920/80, 3 -> 1280/70,
 * 4 and above -> 960/60. The EXIF orientation is applied to the pixels.
 */
public final class ImageCompressor {

    private static final ImageCompressor INSTANCE = new ImageCompressor();
    /**
     * One executor thread serves all requests, so compressions run one after another in launch
     * order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCompressor() {
    }

    public static ImageCompressor getInstance() {
        return INSTANCE;
    }

    public Request load(File file) {
        return new Request(file);
    }

    public final class Request {
        private final File source;
        /**
         * Without setCompressLevel the long side is limited to 1280 px and the quality is 70.
         */
        private int level = 3;
        private OnCompressListener listener;

        Request(File source) {
            this.source = source;
        }

        public Request setCompressLevel(int level) {
            this.level = level;
            return this;
        }

        public Request setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            // onStart is posted before the work is queued. Main-handler messages run in posting
            // order, so it always runs before the onSuccess or onError posted later from the
            // executor.
            post(() -> {
                if (listener != null) listener.onStart();
            });
            EXECUTOR.execute(() -> {
                try {
                    File result = compress(source, level);
                    post(() -> {
                        if (listener != null) listener.onSuccess(result);
                    });
                } catch (Throwable e) {
                    post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    static File compress(File source, int level) throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("Not a file: " + source);
        }
        int maxSide;
        int quality;
        // Levels at or below 1, including 0 and negative values, use the largest setting. Anything
        // above 3 uses the smallest.
        if (level <= 1) {
            maxSide = 2560;
            quality = 90;
        } else if (level == 2) {
            maxSide = 1920;
            quality = 80;
        } else if (level == 3) {
            maxSide = 1280;
            quality = 70;
        } else {
            maxSide = 960;
            quality = 60;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass reads only the dimensions, without allocating pixels. A width or height of 0
        // or less means the file could not be read as an image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        int sample = 1;
        // The sample size doubles while one more halving would still leave the long side at or
        // above maxSide, so the decoded image is never smaller than the limit. Example: 4000 px at
        // maxSide 1280 gives 4000/2=2000 ≥ 1280, so sample becomes 2; then 4000/4=1000 < 1280
        // stops the loop, and the decoded long side is about 2000.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode: " + source);
        }

        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // Continuing the example, 2000 > 1280 gives scale 0.64, so the long side becomes 1280.
        // Images already within maxSide are never enlarged.
        if (longSide > maxSide) {
            float scale = (float) maxSide / longSide;
            matrix.postScale(scale, scale);
        }
        int degrees = readRotation(source);
        if (degrees != 0) {
            // The rotation is applied after the scale. For a 90 or 270 degree EXIF orientation the
            // output's width and height are swapped.
            matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same instance, for example for an identity transform.
            // Recycling it then would destroy the bitmap that is about to be written.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        File dir = new File(GlobalApplication.getInstance().getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // Example: "photo.png" becomes "<millis>_photo.jpg". Nothing here deletes older results
        // from the directory.
        File target = new File(dir, System.currentTimeMillis() + "_" + stripExtension(source.getName()) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // The stream is closed first, then the bitmap is recycled even if compressing or
            // writing threw.
            bitmap.recycle();
        }
        return target;
    }

    private static int readRotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations, a missing tag, or an unreadable file all yield
            // 0, so the pixels are not rotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        // With dot > 0, a leading-dot name like ".nomedia" stays whole, and "a.b.jpg" becomes
        // "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
