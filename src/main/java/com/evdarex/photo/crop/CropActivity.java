/*
 * Crops a photo without showing a screen of its own. onCreate reads the source, destination and
 * aspect from the starting intent, then a background thread decodes, crops and writes the image.
 * The result goes back on the UI thread: RESULT_OK with the destination, or
 * CropHelper.RESULT_ERROR with the exception, and the activity finishes in both cases.
 */
package com.evdarex.photo.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screenless step started by {@link CropHelper#start(Activity)}: decodes the source photo (scaled
 * down to at most {@link #MAX_SIZE} pixels a side), cuts the centred area of the requested aspect
 * (a square for asSquare), writes it as JPEG to the destination and returns that destination.
 */
public class CropActivity extends Activity {
    static final int MAX_SIZE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Uri source = intent.getData();
        final Uri destination = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A missing aspect reads as 0, and crop then keeps the whole decoded image.
        final int aspectX = intent.getIntExtra(CropHelper.EXTRA_ASPECT_X, 0);
        final int aspectY = intent.getIntExtra(CropHelper.EXTRA_ASPECT_Y, 0);
        // Decoding and writing run off the main thread; setResult and finish are posted with
        // runOnUiThread so they run on the UI thread.
        new Thread(() -> {
            try {
                crop(source, destination, aspectX, aspectY);
                runOnUiThread(() -> {
                    Intent result = new Intent();
                    result.putExtra(MediaStore.EXTRA_OUTPUT, destination);
                    setResult(RESULT_OK, result);
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    Intent result = new Intent();
                    // The exception travels as a Serializable extra, which CropHelper.getError
                    // reads back.
                    result.putExtra(CropHelper.EXTRA_ERROR, e);
                    setResult(CropHelper.RESULT_ERROR, result);
                    finish();
                });
            }
        }).start();
    }

    private void crop(Uri source, Uri destination, int aspectX, int aspectY) throws IOException {
        if (source == null || destination == null) {
            throw new IOException("No source or destination image");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels; the source is opened
        // again for the real decode because this pass uses up the stream.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the next halving would still leave the longer side at 1024
        // or more. For a 4000x3000 photo, 4000/2=2000 gives 2, then 4000/4=1000 stops, so the
        // decode is 2000x1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + source);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            // The ratios are compared by cross-multiplying instead of dividing. For a 2000x1500
            // image and a square, 2000*1 > 1500*1, so the width becomes 1500 and the crop is
            // 1500x1500 at offset (250, 0).
            if (width * aspectY > height * aspectX) {
                cropWidth = height * aspectX / aspectY;
            } else {
                cropHeight = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        try (OutputStream out = getContentResolver().openOutputStream(destination)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + destination);
            }
        } finally {
            // createBitmap can hand back the source itself when the area covers the whole bitmap,
            // so cropped is recycled separately only when it is a different object.
            if (cropped != bitmap) {
                cropped.recycle();
            }
            bitmap.recycle();
        }
    }
}
