/*
 * Glide bitmap transformation that first resizes the source with center crop, fit center or center
 * inside. It then redraws the result into a pooled ARGB_8888 bitmap, through a BitmapShader, as a
 * rounded rectangle inset by a margin. Corners left out of the cornerType bit mask are painted
 * over with square patches so they come out sharp. equals, hashCode and updateDiskCacheKey are
 * built from radius, diameter, margin and cornerType, so Glide treats two instances with equal
 * values as the same transformation for caching.
 */
package com.sylelix.hoursekeeper.library.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 自定义Glide图形转换器，用于对Bitmap进行圆角处理
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final int VERSION = 1;
    /**
     * This prefix is combined with the field values in updateDiskCacheKey, so changing VERSION
     * changes every disk cache key and earlier cached outputs stop matching.
     */
    private static final String CACHE_KEY_PREFIX = "jp.wasabeef.glide.transformations.RoundedCornersTransformation." + VERSION;

    private float radius;
    private float diameter;
    private float margin;
    private int cornerType;   //需要圆角的角的组合

    @ResizeType
    private int resizeType;

    /**
     * One bit flag per corner, with values 1, 2, 4 and 8, so CORNER_ALL is 15. Combine them with |
     * to choose which corners are rounded.
     */
    public static final int CORNER_TOP_LEFT     = 1;
    public static final int CORNER_TOP_RIGHT    = CORNER_TOP_LEFT << 1;
    public static final int CORNER_BOTTOM_LEFT  = CORNER_TOP_LEFT << 2;
    public static final int CORNER_BOTTOM_RIGHT = CORNER_TOP_LEFT << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    /**
     * Chooses the Glide resize done before rounding. In transform, any value other than 2 or 3
     * falls back to center crop.
     */
    public static final int RESIZE_CENTER_CROP  = 1;
    public static final int RESIZE_FIT_CENTER   = 2;
    public static final int RESIZE_CENTER_INSIDE= 3;

    public @interface ResizeType{}

    /**
     * Rounds all four corners and center-crops. Both radius and margin are in dp.
     */
    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, RoundedCornersTransformation.CORNER_ALL, RoundedCornersTransformation.RESIZE_CENTER_CROP);
    }

    /**
     * cornerType 为需要圆角的角的组合，未包含的角绘制为直角
     */
    public RoundedCornersTransformation(int radius, int margin, int cornerType, @ResizeType int resizeType) {
        // Inputs are dp and are converted to pixels with the system display density. For example,
        // radius 8 at density 2.0 gives 16 px and a diameter of 32.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        this.diameter = this.radius * 2;
        this.margin = margin * Resources.getSystem().getDisplayMetrics().density;
        this.cornerType = cornerType;
        this.resizeType = resizeType;
    }

    /**
     * Resizes to outWidth by outHeight before rounding, so the radius and margin apply in output
     * pixels rather than source pixels.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap;
        switch (resizeType) {
            case RESIZE_FIT_CENTER:
                bitmap = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
                break;
            case RESIZE_CENTER_INSIDE:
                bitmap = TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
                break;
            default:
                bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        }

        return roundCorners(pool, bitmap);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        // With no resized bitmap there is nothing to round, so null is passed back.
        if (null == source)
            return null;

        // The output bitmap takes the resized bitmap's size from the pool. setHasAlpha is needed
        // because the area outside the rounded rectangle has to stay transparent.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));   //设置抗锯齿
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The paint samples the source through a shader, so drawing any shape with it copies the
        // source pixels at the same coordinates into that shape.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawRoundedRect(canvas, paint, source.getWidth(), source.getHeight());

        return bitmap;
    }

    private void drawRoundedRect(Canvas canvas, Paint paint, float width, float height) {
        float right     = width - margin;
        float bottom    = height - margin;
        // The rectangle is inset by margin on every side. For example, a 100 by 80 bitmap with
        // margin 4 gives (4, 4, 96, 76).
        RectF rect      = new RectF(margin, margin, right, bottom); //边距的处理
        canvas.drawRoundRect(rect, radius, radius, paint);

        // XOR with CORNER_ALL yields the corners left out of cornerType. For example, cornerType 3
        // (both top corners) gives 12, so the two bottom corners are filled back in as squares.
        int tempCornerType = cornerType ^ CORNER_ALL;   //反转后可直接判断是否需画矩形
        if ((tempCornerType & CORNER_TOP_LEFT) != 0)         drawTopLeft(canvas, paint, radius);
        if ((tempCornerType & CORNER_TOP_RIGHT) != 0)        drawTopRight(canvas, paint, radius, right);
        if ((tempCornerType & CORNER_BOTTOM_LEFT) != 0)      drawBottomLeft(canvas, paint, radius, bottom);
        if ((tempCornerType & CORNER_BOTTOM_RIGHT) != 0)     drawBottomRight(canvas, paint, radius, right, bottom);
    }

    /**
     * Each patch is radius by radius and drawn with the same shader paint, covering the rounded
     * arc with source pixels. Left and top edges start at 0, while right and bottom edges use the
     * margin-inset right and bottom values.
     */
    private static void drawTopLeft(Canvas canvas, Paint paint, float radius) {
        canvas.drawRect(new RectF(0, 0, radius, radius), paint);
    }

    private static void drawTopRight(Canvas canvas, Paint paint, float radius, float width) {
        canvas.drawRect(new RectF(width - radius, 0, width, radius), paint);
    }

    private static void drawBottomLeft(Canvas canvas, Paint paint, float radius, float height) {
        canvas.drawRect(new RectF(0, height - radius, radius, height), paint);
    }

    private static void drawBottomRight(Canvas canvas, Paint paint, float radius, float width, float height) {
        canvas.drawRect(new RectF(width - radius, height - radius, width, height), paint);
    }

    @Override
    public boolean equals(Object o) {
        // A match needs radius, diameter, margin and cornerType all equal. Because diameter is set
        // only as twice radius, it never differs when radius matches.
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return other.radius == radius && other.diameter == diameter
                    && other.margin == margin && other.cornerType == cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The sum is computed in float, so the large constant and the weighted fields are rounded
        // before the cast to int. Equal fields still give equal hashes, as equals requires.
        return (int) (425235636 + radius * 10000.0F + diameter * 1000.0F + margin * 100.0F + cornerType * 10);
    }

    @NonNull
    @Override
    public String toString() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", diameter=" + diameter
                + ", cornerType=" + cornerType + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key string joins the field values with no separator and is encoded with Glide's
        // Key.CHARSET before it goes into the digest.
        messageDigest.update((CACHE_KEY_PREFIX + radius + diameter + margin + cornerType).getBytes(Key.CHARSET));
    }
}
