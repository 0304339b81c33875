/*
 * Shows a bitmap on a SurfaceView, letterboxed to keep its aspect ratio, and lets the user pan
 * with one finger and pinch-zoom with two; a short tap goes to the tap listener. offsetX and
 * offsetY hold the centre of the visible region in bitmap pixels, srcRect holds that region, and
 * dstRect holds where it lands on the surface. New frames and surface size changes both recompute
 * the rects through resetZoom and redraw, while touch moves run zoomBy or panBy. All rect updates
 * and drawing lock on ZoomImageView.class, which every instance shares.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class ZoomImageView extends SurfaceView implements View.OnTouchListener, SurfaceHolder.Callback {
	public ZoomImageView(Context context) {
		super(context);
		System.gc();
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		this.setOnTouchListener(this);
		if (colorMatrix == null) {
			colorMatrix = new ColorMatrix();
		}

		this.context = context;
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);

		this.setOnTouchListener(this);
		this.context = context;
	}

	private final static float MIN_ZOOM = 1.0f;
	private final static int MID_GRAY_LEVEL = 127;
	private final static int TOUCH_NONE = 0;
	private final static int TOUCH_DRAG = 1;
	private final static int TOUCH_ZOOM = 2;

	private final static float MAX_ZOOM_DEFAULT = 4.0f;
	private final static float DEFAULT_ZOOM = 1;

	PointF downPoint = new PointF();
	PointF lastPoint = new PointF();

	private Context context;
	private int touchMode = TOUCH_NONE;

	private float maxZoom = MAX_ZOOM_DEFAULT;
	private float zoom = DEFAULT_ZOOM;

	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();

	private float lastSpacing = 0;

	private Bitmap bitmap;

	private SurfaceHolder surfaceHolder = null;

	private int viewWidth;
	private int viewHeight;

	private int bitmapWidth;
	private int bitmapHeight;

	private int offsetX;
	private int offsetY;

	// 画框
	private void updateRects() {
		// Fits the bitmap's aspect into the view and widens the target by zoom, up to the view
		// size, then takes a source region of the target's aspect centred on the offset. For
		// example, a 200x100 bitmap in a 400x400 view at zoom 1 gives dst (0,100)-(400,300) and a
		// 200x100 src; at zoom 2, dst fills 400x400 and src is 100x100.
		float vr = bitmapWidth * 1.0f / bitmapHeight;
		float dr = viewWidth * 1.0f / viewHeight;
		int targetWidth = viewWidth;
		int targetHeight = viewHeight;
		if (vr < dr) {
			targetWidth = (int) (vr * viewHeight);
		} else {
			targetHeight = (int) (viewWidth / vr);
		}

		if (zoom > 1) {
			targetWidth = Math.min(viewWidth, (int) (targetWidth * zoom));
			targetHeight = Math.min(viewHeight, (int) (targetHeight * zoom));
		} else {
			// A zoom below 1 is reset to 1, so the picture never shrinks below its letterboxed
			// size.
			zoom = 1;
		}
		dstRect.left = (viewWidth - targetWidth) / 2;
		dstRect.top = (viewHeight - targetHeight) / 2;

		dstRect.right = dstRect.left + targetWidth;
		dstRect.bottom = dstRect.top + targetHeight;

		float tr = targetWidth * 1.0f / targetHeight;

		if (tr > vr) {
			targetHeight = (int) (bitmapHeight / zoom);
			targetWidth = (int) (targetHeight * tr);
		} else {
			targetWidth = (int) (bitmapWidth / zoom);
			targetHeight = (int) (targetWidth / tr);
		}

		// 更新Src
		srcRect.left = offsetX - targetWidth / 2;
		srcRect.top = offsetY - targetHeight / 2;

		srcRect.right = srcRect.left + targetWidth;
		srcRect.bottom = srcRect.top + targetHeight;

	}

	// 边界检测
	private void clampViewport() {
		// Shifts the offset so the source region stays inside the bitmap without changing its
		// size. For example, with width 200, a region of 100 and offsetX 180, 180+50 >= 200, so
		// offsetX becomes 150 and the region spans 100..200.
		int vw = srcRect.right - srcRect.left;
		int vh = srcRect.bottom - srcRect.top;

		if (offsetX - vw / 2 < 0) {
			offsetX = vw / 2;
			srcRect.left = 0;
			srcRect.right = vw;
		} else if (offsetX + vw / 2 >= bitmapWidth) {
			offsetX = bitmapWidth - vw / 2;
			srcRect.right = bitmapWidth;
			srcRect.left = bitmapWidth - vw;
		} else {
			srcRect.left = offsetX - vw / 2;
			srcRect.right = srcRect.left + vw;
		}

		if (offsetY - vh / 2 < 0) {
			offsetY = vh / 2;
			srcRect.top = 0;
			srcRect.bottom = vh;
		} else if (offsetY + vh / 2 >= bitmapHeight) {
			offsetY = bitmapHeight - vh / 2;
			srcRect.bottom = bitmapHeight;
			srcRect.top = bitmapHeight - vh;
		} else {
			srcRect.top = offsetY - vh / 2;
			srcRect.bottom = srcRect.top + vh;
		}
	}

	// 绘图
	private void drawFrame() {
		synchronized (ZoomImageView.class) {
			try {
				if (this.bitmap != null) {
					// lockCanvas returns null while no surface exists, and then the draw is
					// skipped; the black fill shows as bars outside dstRect.
					Canvas canvas = getHolder().lockCanvas();
					if (canvas != null) {
						canvas.drawColor(Color.BLACK);
						canvas.drawBitmap(this.bitmap, srcRect, dstRect, null);
						getHolder().unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	// 加载图片
	public Bitmap createBitmap(int pixels[], int width, int height) {

		// The row stride equals width, so pixels holds the rows back to back and needs at least
		// width*height entries.
		return Bitmap.createBitmap(pixels, 0, width, width, height,
				Bitmap.Config.ARGB_8888);
	}

	// 更新图片
	void setPixels(int pixels[], int width, int height) {
		if (pixels != null) {
			bitmap = createBitmap(pixels, width, height);
			
			this.setBitmap(bitmap);
		}
	}

	public void setMaxZoom(float max) {
		this.maxZoom = max;
	}

	private void resetZoom() {
		float maxx = bitmapHeight * 1.0f / viewHeight;
		float maxy = bitmapWidth * 1.0f / viewWidth;

		// The maximum is eight times the smaller of the two size ratios, but at least 1. For
		// example, a 200x100 bitmap in a 400x400 view gives min(0.25, 0.5)*8 = 2. This overwrites
		// whatever setMaxZoom stored.
		this.maxZoom = Math.max(MIN_ZOOM, Math.min(maxx, maxy) * 8);
		this.zoom = DEFAULT_ZOOM;
		this.offsetX = bitmapWidth / 2;
		this.offsetY = bitmapHeight / 2;
		updateRects();
	}

	public void setBitmap(Bitmap bitmap) {
		if (bitmap == null){
			return;
		}
	
			
		synchronized (ZoomImageView.class){
			this.bitmap = bitmap;

			// Zoom and offset are reset only when the frame size changes, so a stream of
			// same-sized frames keeps the user's pan and zoom.
			if (bitmapHeight != this.bitmap.getHeight()
					|| bitmapWidth != this.bitmap.getWidth()) {
				bitmapHeight = this.bitmap.getHeight();
				bitmapWidth = this.bitmap.getWidth();
				resetZoom();
			}

			drawFrame();
		}
	}

	private void zoomBy(MotionEvent event) {
		synchronized (ZoomImageView.class) {
			float spacing = spacing(event);
			// Zoom scales by the ratio of the new finger spacing to the previous one: a spacing of
			// 150 after 100 multiplies zoom by 1.5, which is then clamped to [1, maxZoom].
			float factor = spacing / lastSpacing;
			lastSpacing = spacing;
			this.zoom *= factor;
			this.zoom = Math.max(MIN_ZOOM, Math.min(this.zoom, maxZoom));

			updateRects();
			clampViewport();

			drawFrame();
		}
	}

	private PointF lastDragPoint = new PointF();

	private void panBy(MotionEvent event) {
		synchronized (ZoomImageView.class) {
			PointF cur = new PointF();
			cur.set(event.getX(), event.getY());
			int dx = (int) cur.x - (int) lastDragPoint.x;
			int dy = (int) cur.y - (int) lastDragPoint.y;
			lastDragPoint = cur;

			// The finger's movement in view pixels is subtracted from the bitmap offset without
			// scaling, so the image follows the finger.
			this.offsetX -= dx;
			this.offsetY -= dy;

			clampViewport();

			drawFrame();
		}
	}

	private float unusedScale = 0;
	private ColorMatrix colorMatrix = null;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		lastPoint.x = event.getX();
		lastPoint.y = event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			lastDragPoint.set(event.getX(), event.getY());
			touchMode = TOUCH_DRAG;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			float spacing = spacing(event);
			// A pinch that starts with the fingers 10 px or less apart keeps drag mode, so later
			// moves still pan.
			if (spacing > 10) {
				touchMode = TOUCH_ZOOM;
				lastSpacing = spacing;
			}

			break;
		case MotionEvent.ACTION_UP:
			// A release within 50 px of the press on both axes counts as a tap, even after a drag
			// that came back near its start.
			if (Math.abs(downPoint.x - lastPoint.x) < 50
					&& Math.abs(downPoint.y - lastPoint.y) < 50) {
				onTap();
				return true;
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = TOUCH_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_DRAG) {
				panBy(event);

			} else if (event.getPointerCount() == 1) {
				return true;
			} else {
				zoomBy(event);
			}

			getParent().requestDisallowInterceptTouchEvent(true);

			break;
		}

		return true;
	}

	// 两点｜多点距离
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		synchronized (ZoomImageView.class) {
			dstRect.left = 0;
			dstRect.right = width;
			dstRect.top = 0;
			dstRect.bottom = height;

			// The size is stored before resetZoom, which divides by it and rebuilds dstRect.
			this.viewHeight = height;
			this.viewWidth = width;

			resetZoom();
			if (bitmap != null) {
				drawFrame();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public void onStatus(String st) {

	}

	PalyerInterface tapListener;

	public void onTap() {
		if (this.tapListener != null) {
			tapListener.onTap();
		}
	}

	public void setTapListener(PalyerInterface tapListener) {
		this.tapListener = tapListener;
	}
}
