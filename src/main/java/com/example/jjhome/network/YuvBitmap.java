package com.example.jjhome.network;

import android.graphics.Bitmap;

/**
 * Converts a decoded YUV420 planar frame (I420: Y plane, then U, then V, as the decoder hands
 * out width * height * 3 / 2 bytes) into an ARGB_8888 Bitmap, using BT.601 integer coefficients.
 */
public class YuvBitmap {

    public static Bitmap createBitmap(byte[] yuv, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        // Chroma planes are half width and half height, so each U and V sample covers a 2x2 pixel
        // block.
        int chromaWidth = width / 2;
        int uStart = frameSize;
        int vStart = frameSize + frameSize / 4;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = (yuv[row * width + col] & 0xff) - 16;
                int chroma = (row / 2) * chromaWidth + col / 2;
                int u = (yuv[uStart + chroma] & 0xff) - 128;
                int v = (yuv[vStart + chroma] & 0xff) - 128;
                // Luma below 16 is taken as black.
                if (y < 0) {
                    y = 0;
                }
                // Coefficients are scaled by 1024 and shifted back by 10: 1192/1024 is about
                // 1.164, as in the GL shader.
                int y1192 = 1192 * y;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                // Alpha is always fully opaque.
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
