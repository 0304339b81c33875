/*
 * Declares the zoom, rotation and listener contract of a photo view controller. It covers the
 * scale bounds with their getters and setters, the current display rectangle and scale, the scale
 * type, and a bitmap of the visible area. It also has setters for each tap, fling, long-click,
 * scale and matrix callback, and the callback types are nested in PhotoViewAttacher.
 */
package uk.co.senab.photoview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

public interface d_2{

	/**
	 * Interface fields are implicitly public static final, so these constant values are compiled
	 * into each class that reads them and a change needs those classes recompiled; U, T and S
	 * ascend 1.0, 1.75, 3.0.
	 */
	public static final int V = 200;
	public static final float U = 1.f;
	public static final float T = 1.75f;
	public static final float S = 3.0f;

	public abstract void a(float scale, float x, float y, boolean animate);

	public abstract void a(float scale, boolean animate);

	public abstract void a(Matrix finalMatrix);

	public abstract boolean a();

	public abstract void b(float rotation, float focalX, float focalY);

	public abstract boolean b(Matrix finalRectangle);

	public abstract RectF getDisplayRect();

	public abstract float getMaximumScale();

	public abstract float getMediumScale();

	public abstract float getMinimumScale();

	public abstract float getScale();

	public abstract ImageView.ScaleType getScaleType();

	public abstract Bitmap getVisibleRectangleBitmap();

	public abstract void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

	public abstract void setMaximumScale(float maximumScale);

	public abstract void setMediumScale(float mediumScale);

	/**
	 * Each of the minimum, medium and maximum setters takes one bound, and the interface itself
	 * does not keep the three in order.
	 */
	public abstract void setMinimumScale(float minimumScale);

	public abstract void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener);

	public abstract void setOnLongClickListener(View.OnLongClickListener l);

	public abstract void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener);

	public abstract void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

	public abstract void setOnScaleChangeListener(PhotoViewAttacher.OnScaleChangeListener listener);

	public abstract void setOnSingleFlingListener(PhotoViewAttacher.OnSingleFlingListener listener);

	public abstract void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

	public abstract void setRotationBy(float rotationDegree);

	public abstract void setRotationTo(float rotationDegree);

	public abstract void setScale(float scale);

	public abstract void setScaleType(ImageView.ScaleType scaleType);

	public abstract void setZoomTransitionDuration(int milliseconds);

	public abstract void setZoomable(boolean zoomable);

}
