/*
 * Renders a fisheye camera stream through the fhfisheyesdk library on a GLSurfaceView, as a sphere
 * view, a split view or an expanded panorama. Callers hand YUV frames of width*height*3/2 bytes to
 * submitFrame. onDrawFrame then copies the pending frame into frameBuffer, pushes it to the
 * library and draws window handle 0 with the current angles. A Handler loop that reposts every 40
 * ms turns fling speed into angle changes and starts animateZoom when returning is set. Most view
 * state is static, so every instance shares it and gesture code can change it between draws.
 */
package com.example.jjhome.network.fisheye;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.example.jjhome.network.dedup.RectStore;
import com.example.jjhome.network.AppEvent;

import fhfisheye.sdk.fhfisheyesdk;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;

public class FisheyeRenderer implements GLSurfaceView.Renderer {

	public static int viewWidth = 0;
	public static int viewHeight = 0;
	/**
	 * Only index 0 is read or written in this file; it holds the library window that every draw
	 * call targets.
	 */
	public static int[] windowHandles = new int[4];
	/**
	 * Per-quadrant yaw used when subMode is 2; a fling rotates only the entry at currentQuadrant.
	 */
	public static float[] quadrantAngles = new float[] { 0.0f, 90.0f, 180.0f,
			270.0f };
	public static boolean returning = false;
	public static boolean autoSpinning = false;
	/**
	 * Remaining fling amount; each tick moves it toward zero by flingDecay, and the motion stops
	 * once it crosses zero. setFlingSpeed sets only the yaw value.
	 */
	public static float flingYaw = 0.0f;
	public static float flingPitch = 0.0f;
	/**
	 * Amount removed from the fling each tick. It drops by DECAY_STEP per tick, so 100 reaches 0
	 * after 20 ticks (800 ms).
	 */
	public static float flingDecay = 0.0f;
	private static final float MS_PER_SECOND = 1000.0f;
	private static final float FAST_DECAY = 200.0f;
	private static final float SLOW_DECAY = 100.0f;
	private static final float DECAY_STEP = 5.0f;
	/**
	 * Static YUV buffers sized for a 1920x1920 frame: 1920*1920*3/2 = 5,529,600 bytes.
	 * pendingFrame receives frames and frameBuffer is what gets drawn, so larger frames will not
	 * fit.
	 */
	private static byte[] pendingFrame = null;
	private static byte[] frameBuffer = null;

	public static int screenWidth;
	public static int screenHeight;
	private int viewportX;
	private int viewportY;
	private int viewportWidth;
	private int viewportHeight;
	private byte[] pixelBuffer = null;
	private int pendingWidth = 0;
	private int pendingHeight = 0;
	private int frameWidth = 0;
	private int frameHeight = 0;
	private int frameCount = 0;
	private long lastFpsTime = 0;

	public int currentQuadrant = 0;
	private boolean surfaceCreated = false;
	private boolean surfaceReady = false;
	public int viewMode = 0;
	public int subMode = 0;
	public static float viewPitch = 0.0f;
	public static float viewYaw = 0.0f;
	public static float viewDepth = 0.0f;
	public static float zoomOffset = 0.0f;
	
	/**
	 * Steps pitch and depth by a fiftieth of their full range per 40 ms tick, or four times that
	 * when not autoSpinning. It clamps both between the library maximum and 0. It reposts until
	 * depth reaches 0 (about 50 ticks) or reaches the maximum (about 13 ticks).
	 */
	Runnable animateZoom = new Runnable() {
		public void run() {
			float f1 = Math.abs(fhfisheyesdk.getMaxVDegress(windowHandles[0]) / 50);
			float f2 = Math.abs(fhfisheyesdk.getMaxZDepth(windowHandles[0]) / 50);
			if (autoSpinning) {
				viewPitch -= f1;
				viewYaw += 1.8f;
				viewDepth += f2;
			} else {
				viewPitch += f1 * 4.0f;
				viewYaw -= 7.2f;
				viewDepth -= f2 * 4.0f;
			}

			// The clamp keeps pitch between getMaxVDegress and 0, so overshoot on the last step is
			// absorbed.
			if (viewPitch < fhfisheyesdk.getMaxVDegress(windowHandles[0])) {
				viewPitch = fhfisheyesdk.getMaxVDegress(windowHandles[0]);
			} else if (viewPitch > 0.0f) {
				viewPitch = 0.0f;
			}

			if (viewDepth < fhfisheyesdk.getMaxZDepth(windowHandles[0])) {
				viewDepth = fhfisheyesdk.getMaxZDepth(windowHandles[0]);
			} else if (viewDepth > 0.0f) {
				viewDepth = 0.0f;
			}

			if ((autoSpinning && viewDepth != 0.0f)
					|| (!autoSpinning && viewDepth != fhfisheyesdk.getMaxZDepth(windowHandles[0]))) {
				handler.postDelayed(FisheyeRenderer.this.animateZoom, 40L);
			}
		}
	};

	/**
	 * Each tick forces subMode to 0 outside viewModes 0 and 6, handles a pending return animation
	 * and applies fling decay. For example, speed 2000 gives decay 100, and the first tick moves
	 * viewYaw by 100/1000*50 = 5 degrees.
	 */
	Runnable updateLoop = new Runnable() {
		public void run() {
			if ((0 != viewMode && 6 != viewMode)) {
				subMode = 0;
			}
			if (returning) {
				// The return animation runs only in the single sphere view; otherwise returning
				// stays set until such a mode is active.
				if ((0 == viewMode && 0 == subMode) || 6 == viewMode) {
					returning = false;
					float baseZoom = fhfisheyesdk.getMaxZDepth(windowHandles[0]);

					// If depth is not yet at the base value, the animation heads back to it;
					// otherwise it spins and zooms toward depth 0.
					if (viewDepth != baseZoom) {
						autoSpinning = false;
					} else {
						autoSpinning = true;
					}

					handler.post(animateZoom);
				}
			}
			if (flingYaw > 0.0f) {
				flingYaw -= flingDecay;
				// Once decay falls below 5 the fling is zeroed, so the last steps cannot move it
				// further.
				if (flingYaw < 0.0f || (flingDecay / MS_PER_SECOND) < 0.005f) {
					flingYaw = 0.0f;
				}
				// Outside sphere modes a horizontal fling pans the expanded panorama through
				// zoomOffset and does not rotate the sphere.
				if ((0 != viewMode && 6 != viewMode)) {
					zoomOffset -= (flingDecay / MS_PER_SECOND);
				} else {
					if (0 == subMode || 1 == subMode) {
						viewYaw -= (flingDecay / MS_PER_SECOND) * 50.0f;
					} else if (2 == subMode) {
						quadrantAngles[currentQuadrant] -= (flingDecay / MS_PER_SECOND) * 50.0f;
					}
				}
			} else if (flingYaw < 0.0f) {
				flingYaw += flingDecay;
				if (flingYaw > 0.0f || (flingDecay / MS_PER_SECOND) < 0.005f) {
					flingYaw = 0.0f;
				}
				if ((0 != viewMode && 6 != viewMode)) {
					zoomOffset += (flingDecay / MS_PER_SECOND);
				} else {
					if (0 == subMode || 1 == subMode) {
						viewYaw += (flingDecay / MS_PER_SECOND) * 50.0f;
					} else if (2 == subMode) {
						quadrantAngles[currentQuadrant] += (flingDecay / MS_PER_SECOND) * 50.0f;
					}
				}
			}
			if (flingPitch > 0.0f) {
				flingPitch -= flingDecay;
				if (flingPitch < 0.0f || (flingDecay / MS_PER_SECOND) < 0.005f) {
					flingPitch = 0.0f;
				}
				// Vertical fling tilts only in viewMode 6; other modes feed it into zoomOffset.
				if (6 == viewMode) {
					viewPitch -= (flingDecay / MS_PER_SECOND) * 50.0f;
				} else {
					zoomOffset -= (flingDecay / MS_PER_SECOND);
				}
			}
			else if (flingPitch < 0.0f)
			{
				flingPitch += flingDecay;
				if (flingPitch > 0.0f || (flingDecay / MS_PER_SECOND) < 0.005f) {
					flingPitch = 0.0f;
				}
				if (6 == viewMode) {
					viewPitch += (flingDecay / MS_PER_SECOND) * 50.0f;
				} else {
					zoomOffset += (flingDecay / MS_PER_SECOND);
				}
			}

			if (flingDecay > 0.0f) {
				flingDecay -= DECAY_STEP;
			}

			// The loop reposts itself; the constructor starts it and onTouchPressed (the drawer's
			// stop) ends it.
			handler.postDelayed(FisheyeRenderer.this.updateLoop, 40L);
		}
	};

	public boolean snapshotRequested = false;
	public String fileName = "";
	private Handler handler = null;
	private ImageSaveTask imageSaver;

	/**
	 * devType is not read here. The shared frame buffers are allocated only on first construction.
	 * Creating the Handler binds the update loop to the calling thread's Looper.
	 */
	public FisheyeRenderer(int devType, DisplayMetrics dm) {

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		if (pendingFrame == null) {
			pendingFrame = new byte[1920 * 1920 * 3 / 2];
		}
		if (frameBuffer == null) {
			frameBuffer = new byte[1920 * 1920 * 3 / 2];
		}

		// Starts in viewMode 6, while onSurfaceChanged creates a mode-0 window. The first
		// onDrawFrame therefore sees the mismatch and recreates the window.
		viewMode = 6;
		subMode = 0;

		handler = new Handler();
		handler.post(this.updateLoop);
		imageSaver = new ImageSaveTask();
	}

	public void onDrawFrame(GL10 gl) {
		// 更新帧
		commitPendingFrame();
		// Nothing is drawn until the first frame has been committed.
		if (null == frameBuffer || frameWidth == 0 || frameHeight == 0)
			return;
		long now = System.currentTimeMillis();
		// frameCount counts frames drawn in the current one-second window and resets afterwards.
		if (now - lastFpsTime > 1000) {
			frameCount = 0;
			lastFpsTime = now;
		} else {
			frameCount++;
		}

		// 如果发生切换，则更换窗口
		if (viewMode != fhfisheyesdk.getDisplayMode(windowHandles[0])) {
			// The library window is tied to a display mode, so a mode change from setMode takes
			// effect here on the GL thread.
			fhfisheyesdk.destroyWindow(windowHandles[0]);
			windowHandles[0] = fhfisheyesdk.createWindow(viewMode);
		}

		fhfisheyesdk
				.setStandardCircle(windowHandles[0], RectStore.getInstance()
						.getRect().top, RectStore.getInstance().getRect().right,
						RectStore.getInstance().getRect().bottom);
		// 将显示的帧数据推给侧
		fhfisheyesdk.update(frameBuffer, frameWidth, frameHeight);
		// 清除
		fhfisheyesdk.clear();
		// 绘制到窗口并显示
		if ((0 != viewMode && 6 != viewMode)) {
			// 扩全景
			GLES20.glViewport(viewportX, viewportY, viewportWidth,
					viewportHeight);
			// Expanded modes use a single full viewport and only the zoomOffset pan.
			fhfisheyesdk.expandLookAt(windowHandles[0], zoomOffset);
			fhfisheyesdk.draw(windowHandles[0]);
		} else {
			// 球面
			if (0 == subMode) {
				GLES20.glViewport(viewportX, viewportY, viewportWidth,
						viewportHeight);
				fhfisheyesdk.eyeLookAt(windowHandles[0], viewPitch, viewYaw,
						viewDepth);
				fhfisheyesdk.draw(windowHandles[0]);
			} else if (1 == subMode) {
				// Splits the viewport into a 2x2 grid, bottom row first in GL coordinates. Each
				// cell looks from maximum pitch at viewYaw plus 0, 90, 180 or 270 degrees.
				int[] x = new int[] { viewportX, viewportX + viewportWidth / 2,
						viewportX, viewportX + viewportWidth / 2 };
				int[] y = new int[] { viewportY, viewportY,
						viewportY + viewportHeight / 2,
						viewportY + viewportHeight / 2 };
				for (int i = 0; i < 4; i++) {
					GLES20.glViewport(x[i], y[i], viewportWidth / 2,
							viewportHeight / 2);
					fhfisheyesdk.eyeLookAt(windowHandles[0],
							fhfisheyesdk.getMaxVDegress(windowHandles[0]), viewYaw + 90 * i, 0);
					fhfisheyesdk.draw(windowHandles[0]);
				}
			} else if (2 == subMode) // 4个窗口视图
			{
				int[] x = new int[] { viewportX, viewportX + viewportWidth / 2,
						viewportX, viewportX + viewportWidth / 2 };
				int[] y = new int[] { viewportY, viewportY,
						viewportY + viewportHeight / 2,
						viewportY + viewportHeight / 2 };
				for (int i = 0; i < 4; i++) {
					GLES20.glViewport(x[i], y[i], viewportWidth / 2,
							viewportHeight / 2);
					fhfisheyesdk.eyeLookAt(windowHandles[0],
							fhfisheyesdk.getMaxVDegress(windowHandles[0]), quadrantAngles[i], 0);
					fhfisheyesdk.draw(windowHandles[0]);
				}
			} else if (3 == subMode) {
				// 2个窗口视图
				int[] x = new int[] {
						viewportX + viewportWidth / 2 - viewportWidth / 2,
						viewportX + viewportWidth / 2 };
				// Two side-by-side halves of full height showing the same view; for width 1080
				// they start at x 0 and 540.
				int[] y = new int[] { viewportY, viewportY };
				for (int i = 0; i < 2; i++) {
					GLES20.glViewport(x[i], y[i], viewportWidth / 2,
							viewportHeight);
					fhfisheyesdk.eyeLookAt(windowHandles[0], viewPitch, viewYaw,
							0);
					fhfisheyesdk.draw(windowHandles[0]);
				}
			}
		}

		if (snapshotRequested) {
			snapshotRequested = false;
			// In viewMode 0 the snapshot comes from a separate full-viewport expanded draw, and
			// then the buffer is cleared and drawn again before the frame is shown.
			if (0 == viewMode) {
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				GLES20.glViewport(viewportX, viewportY, viewportWidth,
						viewportHeight);
				fhfisheyesdk.expandLookAt(windowHandles[0], zoomOffset);
				fhfisheyesdk.draw(windowHandles[0]);
				// snapshot reads GL pixels on this thread; ImageSaveTask later reads pixelBuffer
				// and the viewport fields from its own thread.
				pixelBuffer = fhfisheyesdk.snapshot(viewportX, // x
						viewportY, // y
						viewportWidth, // width
						viewportHeight // height
				);
				imageSaver.startSave();

				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				GLES20.glViewport(viewportX, viewportY, viewportWidth,
						viewportHeight);
				fhfisheyesdk.draw(windowHandles[0]);
			} else {
				pixelBuffer = fhfisheyesdk.snapshot(viewportX, // x
						viewportY, // y
						viewportWidth, // width
						viewportHeight // height
				);
				imageSaver.startSave();
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		screenWidth = width;
		screenHeight = height;
		// Portrait surfaces get a square view as wide as the screen, centered vertically;
		// 1080x1920 gives 1080x1080 at viewportY (1920-1080)/2 = 420.
		if (width < height) {
			viewWidth = viewHeight = width;
		} else {
			viewWidth = width;
			viewHeight = height;
		}

		// Re-initializes the library for the new size and replaces any existing window, because
		// the old handle is not reused.
		fhfisheyesdk.init(viewWidth, viewHeight, 0);
		if (windowHandles[0] != 0) {
			fhfisheyesdk.destroyWindow(windowHandles[0]);
		}

		windowHandles[0] = fhfisheyesdk.createWindow(0);
		// Depth starts at the library maximum, which updateLoop treats as the base zoom.
		viewDepth = fhfisheyesdk.getMaxZDepth(windowHandles[0]);
		surfaceReady = true;
		viewportX = (screenWidth - viewWidth) / 2;
		viewportY = (screenHeight - viewHeight) / 2;
		viewportWidth = viewWidth;
		viewportHeight = viewHeight;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		surfaceCreated = true;
	}

	/**
	 * Synchronized with submitFrame on this renderer. pendingWidth above zero marks a frame
	 * waiting to be copied; resetting it to zero lets the next frame in.
	 */
	private synchronized void commitPendingFrame() {
		if (pendingWidth > 0) {
			// 根据YUV计算当前宽度和高度下的帧数据的总大小
			int len = (pendingWidth * pendingHeight * 3) / 2;
			// 将数据拷贝到输出数据
			System.arraycopy(pendingFrame, 0, frameBuffer, 0, len);
			frameWidth = pendingWidth;
			frameHeight = pendingHeight;
			pendingWidth = 0;
			pendingHeight = 0;
		}
	}

	public void onScrollStep(float f) {
	}

	public void onTouchReleased() {
	}

	/**
	 * Clears every queued runnable on the handler, which stops both updateLoop and any running
	 * animateZoom.
	 */
	public void onTouchPressed() {
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * While a frame is still pending, new frames are dropped rather than queued. The return value
	 * is always 0.
	 */
	public synchronized int submitFrame(byte[] data, int width, int height) {

		if (pendingWidth <= 0) {
			// 如果上次的缓存已经被clear，才能复制下次的缓存数据

			int dataSize = width * height * 3 / 2;

			System.arraycopy(data, 0, pendingFrame, 0, dataSize);
			pendingWidth = width;
			pendingHeight = height;

		}

		return 0;
	}

	/**
	 * Every call resets angles, pan and depth first, then maps the selector to a library viewMode
	 * and subMode. A selector outside 0 to 8 keeps the previous viewMode with subMode 0.
	 */
	public int setMode(int i) {
		fhfisheyesdk.setImagingType(windowHandles[0], 0);
		fhfisheyesdk
				.setStandardCircle(windowHandles[0], RectStore.getInstance()
						.getRect().top, RectStore.getInstance().getRect().right,
						RectStore.getInstance().getRect().bottom);
		subMode = 0;
		viewPitch = 0.0f;
		viewYaw = 0.0f;
		zoomOffset = 0.0f;
		viewDepth = fhfisheyesdk.getMaxZDepth(windowHandles[0]);
		switch (i) {
		case 0:// 球面
			viewMode = 0;
			subMode = 0;
			viewPitch = 0.0f;
			viewYaw = 0.0f;
			break;
		case 1:// 四分
			viewMode = 0;
			subMode = 2;
			break;
		case 2:
			viewMode = 0;
			subMode = 3;
			// The two-pane view starts tilted to maximum pitch.
			viewPitch = fhfisheyesdk.getMaxVDegress(windowHandles[0]);
			break;
		case 3:
			viewMode = 5;
			break;
		case 4:
			viewMode = 3;
			break;
		case 5:
			viewMode = 4;
			break;
		case 6:
			viewMode = 6;
			break;
		case 7:
			viewMode = 6;
			subMode = 3;
			break;
		case 8:
			viewMode = 7;
			break;
		}
		return 0;
	}

	public void setFlingSpeed(float flingSpeed) {

		// Speeds above 3000 decay at 200 per tick and stop within 40 ticks; slower flings decay at
		// 100 and stop within 20.
		flingYaw = flingSpeed;
		if (flingSpeed > 3000)
			flingDecay = FAST_DECAY;
		else
			flingDecay = SLOW_DECAY;
	}

	/**
	 * Each startSave runs this same object on a new thread. The synchronized block makes
	 * overlapping saves run one after another.
	 */
	class ImageSaveTask implements Runnable {
		private boolean saved = false;

		public void startSave() {
			new Thread(this).start();
		}

		public boolean isSaved() {
			return saved;
		}

		public void run() {
			synchronized (this) {
				// bmp翻转
				byte[] tmpBuffer = new byte[pixelBuffer.length];
				// GL readback rows run bottom-up, so row i is copied to row height-1-i at 4 bytes
				// per pixel; with height 1080, row 0 becomes row 1079.
				for (int i = 0; i < viewportHeight; i++) { // 第一行复制成为最后一行
					int k = viewportWidth * i * 4; // 假设bmpData为32位位图，若是24位，这里也改成3
					int j = (viewportHeight - i - 1) * viewportWidth * 4;
					for (int imin = 0; imin < viewportWidth * 4; imin++) {
						tmpBuffer[j + imin] = pixelBuffer[k + imin];
					}

				}

				ByteBuffer bytesbuffer = ByteBuffer.wrap(tmpBuffer);
				bytesbuffer.order(ByteOrder.LITTLE_ENDIAN);
				bytesbuffer.rewind();

				String storageDirectory = android.os.Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/JJhome/";
				// The JPEG goes under /JJhome/ on external storage and is named from fileName.
				String fullName = storageDirectory + fileName + ".jpg";
				BufferedOutputStream out = null;
				try {
					try {
						out = new BufferedOutputStream(new FileOutputStream(
								fullName));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					Bitmap bitmap = Bitmap.createBitmap(viewportWidth,
							viewportHeight, Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(bytesbuffer);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					bitmap.recycle();
					// A success AppEvent is posted on the default EventBus only after compress
					// returns without throwing.
					AppEvent eve = new AppEvent("com.auvilink.short.success");
					EventBus.getDefault().post(eve);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {

					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}

	}

}
