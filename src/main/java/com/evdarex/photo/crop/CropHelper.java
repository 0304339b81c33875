package com.evdarex.photo.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Crops a picked photo, in the shape of the usual "Crop" helper: {@code of(source, destination)
 * .asSquare().start(activity)}. The result comes back to the activity's onActivityResult with
 * request code {@link #REQUEST_CROP}: RESULT_OK with {@link #getOutput(Intent)} (the destination),
 * or {@link #RESULT_ERROR} with {@link #getError(Intent)}. ImagePicker handles both.
 */
public class CropHelper {
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    /**
     * Extra keys used only between this class and CropActivity.
     */
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent;

    private CropHelper(Uri source, Uri destination) {
        // CropActivity reads the source from the intent data and the destination from
        // EXTRA_OUTPUT.
        cropIntent = new Intent();
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static CropHelper of(Uri source, Uri destination) {
        return new CropHelper(source, destination);
    }

    /**
     * Crops to a centred square.
     */
    public CropHelper asSquare() {
        cropIntent.putExtra(EXTRA_ASPECT_X, 1);
        cropIntent.putExtra(EXTRA_ASPECT_Y, 1);
        return this;
    }

    /**
     * Without asSquare no aspect extras are set, and CropActivity keeps the whole picture.
     */
    public void start(Activity activity) {
        cropIntent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        // The cast holds because CropActivity stores a Throwable here; null when the extra is
        // absent.
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
