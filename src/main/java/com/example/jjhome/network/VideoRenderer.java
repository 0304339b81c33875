/*
 * Renders YUV420 planar video frames with OpenGL ES 2.0 and saves snapshots of them. Frames arrive
 * through setFrame on the caller's thread and are copied into one shared array. onDrawFrame, on
 * the GL thread, splits that array into three direct buffers, uploads them as luminance textures
 * and draws a quad whose corners come from the display mode, zoom and pan. Gesture methods and the
 * GL callbacks share the frame, size, scale and offset state under the object's monitor. Snapshots
 * clone the frame under the same monitor and encode it on a new thread. onSurfaceCreated must run
 * before any draw, because it builds the program and the textures.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2.0 renderer for OpenGLDrawer. Draws decoded YUV420 planar frames (setFrame) with
 * three luminance textures and a YUV-to-RGB shader. Display mode 0 keeps the frame's aspect
 * ratio, any other mode stretches it over the view. Pinch (onScale) zooms from 1x to 4x around
 * the pinch point and drag (onDrag) pans the zoomed picture; reset returns to 1x.
 * capture and saveBitmap write the current frame as an image file.
 */
public class VideoRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "VideoRenderer";
    /**
     * Upper bound of the zoom. onScale clamps the scale to 1..MAX_SCALE and clampOffset lets the
     * pan reach scale - 1, so at 4x the offset may go to ±3.
     */
    private static final float MAX_SCALE = 4.0f;

    /**
     * Positions arrive already in normalized device coordinates from updateVertices, so the vertex
     * shader applies no matrix and only forwards the texture coordinate.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";

    /**
     * Each sampler reads .r because the planes are uploaded as GL_LUMINANCE, which puts the byte
     * in r, g and b. Luma is offset and scaled, and both chroma samples are centred on zero by
     * subtracting 0.5 before the fixed YUV-to-RGB weights; alpha is 1.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D texY;\n"
                    + "uniform sampler2D texU;\n"
                    + "uniform sampler2D texV;\n"
                    + "void main() {\n"
                    + "  float y = 1.1643 * (texture2D(texY, vTexCoord).r - 0.0625);\n"
                    + "  float u = texture2D(texU, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(texV, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.5958 * v, y - 0.39173 * u - 0.81290 * v,"
                    + " y + 2.017 * u, 1.0);\n"
                    + "}\n";

    /**
     * These pair with the vertex order left-bottom, right-bottom, left-top, right-top. The bottom
     * corners take t = 1 and the top corners t = 0, so the frame's first row, uploaded at t = 0,
     * appears at the top of the view.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Latest frame, owned by this object. setFrame copies into it and reuses the array while the
     * byte length stays the same; it is null until the first valid frame.
     */
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    /**
     * Set by setFrame and onSurfaceCreated, and cleared by onDrawFrame once splitPlanes has copied
     * the frame into the plane buffers.
     */
    private boolean frameChanged;

    /**
     * With 0, updateVertices letterboxes the quad to the frame's aspect ratio; every other value
     * fills the view.
     */
    private int displayMode = 0;
    private float scale = 1.0f;
    /** Pan offset in normalized device coordinates. */
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * Set by onSurfaceChanged. Until then they are zero, which makes onDrag a no-op and makes
     * onScale skip the focus correction.
     */
    private int viewWidth;
    private int viewHeight;

    private String fileExtension = ".jpg";

    /**
     * GL handles, valid only on the GL thread and in the context that onSurfaceCreated built them
     * in.
     */
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private final int[] textures = new int[3];
    /**
     * Direct buffers for the Y, U and V planes. splitPlanes writes them and glTexImage2D reads
     * them, both on the GL thread only.
     */
    private ByteBuffer yPlane;
    private ByteBuffer uPlane;
    private ByteBuffer vPlane;
    private final FloatBuffer texCoordBuffer;
    /**
     * Eight floats, four x,y corners, rewritten by updateVertices on every draw.
     */
    private final FloatBuffer vertexBuffer;

    /**
     * deviceType and context are not needed for plain (non-fisheye) video.
     */
    public VideoRenderer(int deviceType, Context context) {
        texCoordBuffer = floatBuffer(TEX_COORDS);
        vertexBuffer = floatBuffer(new float[8]);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Direct, native-order storage is what glVertexAttribPointer reads from; 4 is the byte
        // size of a float. The buffer is rewound so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Takes a copy of a YUV420 planar frame (width * height * 3 / 2 bytes). A null frame or one
     * with no size is ignored.
     */
    public synchronized void setFrame(byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        // Example: 640 x 480 needs 307200 luma bytes plus two 76800-byte chroma planes, 460800 in
        // all. Longer input is accepted and its tail is ignored; shorter input is dropped.
        int length = width * height * 3 / 2;
        if (data.length < length) {
            return;
        }
        if (frame == null || frame.length != length) {
            frame = new byte[length];
        }
        // Because the bytes are copied, the caller can reuse its buffer right away.
        System.arraycopy(data, 0, frame, 0, length);
        frameWidth = width;
        frameHeight = height;
        frameChanged = true;
    }

    public synchronized void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /**
     * Back to 1x with no pan.
     */
    public synchronized void reset() {
        scale = 1.0f;
        offsetX = 0f;
        offsetY = 0f;
    }

    /**
     * Zooms by factor (the ratio of finger spacing since the last move), keeping the picture
     * point under focus in place.
     */
    public synchronized void onScale(float factor, PointF focus) {
        float newScale = Math.max(1.0f, Math.min(MAX_SCALE, scale * factor));
        if (viewWidth > 0 && viewHeight > 0 && focus != null) {
            // Converts the focus from view pixels (y pointing down) to normalized device
            // coordinates (y pointing up): x 0..width maps to -1..1, and y 0..height maps to
            // 1..-1.
            float fx = focus.x / viewWidth * 2f - 1f;
            float fy = 1f - focus.y / viewHeight * 2f;
            float ratio = newScale / scale;
            // Scaling the distance from the focus to the picture centre by ratio keeps the picture
            // point under the focus fixed. Example: view 1000 x 500, focus (750, 250), scale 1 to
            // 2: fx = 0.5, fy = 0, offsetX = 0.5 - 0.5 * 2 = -0.5, offsetY = 0.
            offsetX = fx - (fx - offsetX) * ratio;
            offsetY = fy - (fy - offsetY) * ratio;
        }
        scale = newScale;
        // Runs after the scale changes, because zooming out narrows the allowed pan. Back at 1x it
        // forces the offset to 0.
        clampOffset();
    }

    /**
     * Pans by a finger movement in view pixels; only has an effect while zoomed in.
     */
    public synchronized void onDrag(int dx, int dy) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Pixels become NDC through 2 / view size. y is subtracted because screen y grows
        // downward. Example: dx = 100 on a 1000-pixel-wide view moves the quad 0.2 to the right.
        offsetX += dx * 2f / viewWidth;
        offsetY -= dy * 2f / viewHeight;
        clampOffset();
    }

    private void clampOffset() {
        // At scale s, a quad of half-size s can shift by s - 1 before its edge passes the view
        // edge, on an axis whose sx or sy is 1. At 1x the limit is 0, so dragging does nothing.
        float limit = scale - 1f;
        offsetX = Math.max(-limit, Math.min(limit, offsetX));
        offsetY = Math.max(-limit, Math.min(limit, offsetY));
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    /**
     * Saves the current frame as external-storage/path/name + (ext, or the extension set with
     * setFileExtension when ext is empty) and posts com.auvilink.short.success when written.
     */
    public void capture(String path, String name, String ext) {
        // Example: capture("/Pictures", "shot", "") with the default extension writes <external
        // storage>/Pictures/shot.jpg. path is joined without a separator, so it must carry its own
        // leading slash.
        String extension = (ext == null || ext.length() == 0) ? fileExtension : ext;
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
        saveFrame(dir, name + extension, true);
    }

    /**
     * Saves the current frame as the device's picture, JJhome/uuid.jpg on external storage.
     */
    public void saveBitmap(String uuid) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + AppConstants.APP_DIR_NAME;
        saveFrame(dir, uuid + ".jpg", false);
    }

    /**
     * The current frame as a bitmap, or null before the first frame.
     */
    public synchronized Bitmap getBitmap() {
        // Holding the monitor keeps setFrame from overwriting frame while it is converted.
        return frame == null ? null : YuvBitmap.createBitmap(frame, frameWidth, frameHeight);
    }

    private void saveFrame(final String dir, final String fileName, final boolean notify) {
        final byte[] copy;
        final int width;
        final int height;
        // Only the clone and the size are taken under the lock, so a slow encode never blocks
        // setFrame or the GL thread.
        synchronized (this) {
            if (frame == null || frameWidth == 0) {
                return;
            }
            copy = frame.clone();
            width = frameWidth;
            height = frameHeight;
        }
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = YuvBitmap.createBitmap(copy, width, height);
                File folder = new File(dir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // A name ending in .png, in any case, is written as PNG. Every other name,
                // including .jpg, is written as JPEG at quality 90.
                Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(new File(folder, fileName));
                    bitmap.compress(format, 90, out);
                    out.flush();
                    // Only capture asks for the event. It is posted only after compress and flush
                    // have returned without throwing.
                    if (notify) {
                        EventBus.getDefault().post(new AppEvent("com.auvilink.short.success"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "save " + fileName, e);
                } finally {
                    // The bitmap is recycled whether or not the write worked, since it is never
                    // handed out.
                    bitmap.recycle();
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        synchronized (this) {
            // New GL context: the textures are empty, so the frame is uploaded again.
            frameChanged = frame != null;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (this) {
            // Stored under the monitor because onScale and onDrag read the size on other threads.
            viewWidth = width;
            viewHeight = height;
        }
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int width;
        int height;
        synchronized (this) {
            // Nothing is drawn before a frame exists; the clear above leaves the view black.
            if (frame == null || frameWidth == 0) {
                return;
            }
            width = frameWidth;
            height = frameHeight;
            // Splitting happens inside the lock because it reads frame, which setFrame may be
            // replacing on another thread. The GL calls below use only GL-thread buffers and so
            // stay outside the lock.
            if (frameChanged) {
                splitPlanes(width, height);
                frameChanged = false;
            }
            // Vertices are recomputed on every draw, so mode, zoom and pan changes appear without
            // waiting for a new frame.
            updateVertices(width, height);
        }
        GLES20.glUseProgram(program);
        // All three planes are uploaded on each draw, even when the frame has not changed. The
        // chroma planes are half the width and half the height.
        uploadPlane(0, yPlane, width, height, "texY");
        uploadPlane(1, uPlane, width / 2, height / 2, "texU");
        uploadPlane(2, vPlane, width / 2, height / 2, "texV");
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    private void splitPlanes(int width, int height) {
        int ySize = width * height;
        // U and V each hold a quarter of the luma bytes and follow Y, U first. Example: 640 x 480
        // puts Y at 0, U at 307200 and V at 384000, each chroma plane 76800 bytes long.
        int cSize = ySize / 4;
        // The three buffers are reallocated together when the luma size changes, so U and V always
        // match Y.
        if (yPlane == null || yPlane.capacity() != ySize) {
            yPlane = ByteBuffer.allocateDirect(ySize);
            uPlane = ByteBuffer.allocateDirect(cSize);
            vPlane = ByteBuffer.allocateDirect(cSize);
        }
        // clear resets position and limit before put, and position(0) rewinds so glTexImage2D
        // reads from the start.
        yPlane.clear();
        yPlane.put(frame, 0, ySize).position(0);
        uPlane.clear();
        uPlane.put(frame, ySize, cSize).position(0);
        vPlane.clear();
        vPlane.put(frame, ySize + cSize, cSize).position(0);
    }

    private void uploadPlane(int index, ByteBuffer plane, int width, int height, String uniform) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
        // Alignment 1 because luminance rows are tightly packed. A chroma row of 90 bytes, from a
        // frame 180 pixels wide, is not a multiple of the default 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        // Binds the sampler named by uniform to texture unit index, matching the glActiveTexture
        // call above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, uniform), index);
    }

    /**
     * Quad corners for the current mode, zoom and pan.
     */
    private void updateVertices(int width, int height) {
        float sx = 1f;
        float sy = 1f;
        // Example: a 640 x 360 frame (1.78) on a 1080 x 1920 view (0.56) is wider than the view.
        // sx stays 1 and sy = 0.56 / 1.78 ≈ 0.32, which leaves bars above and below.
        if (displayMode == 0 && viewWidth > 0 && viewHeight > 0) {
            float frameRatio = (float) width / height;
            float viewRatio = (float) viewWidth / viewHeight;
            if (frameRatio > viewRatio) {
                sy = viewRatio / frameRatio;
            } else {
                sx = frameRatio / viewRatio;
            }
        }
        // The quad is the scaled half-size placed around the pan offset, in NDC. At 1x with no pan
        // in a stretching mode it spans exactly -1..1.
        float left = -sx * scale + offsetX;
        float right = sx * scale + offsetX;
        float bottom = -sy * scale + offsetY;
        float top = sy * scale + offsetY;
        vertexBuffer.clear();
        // The corner order matches TEX_COORDS and forms two triangles under GL_TRIANGLE_STRIP.
        vertexBuffer.put(new float[]{left, bottom, right, bottom, left, top, right, top});
        vertexBuffer.position(0);
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A link failure is only logged, and the handle is returned either way. loadShader treats
        // compile failures the same way.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
