/*
 * Blurs a bitmap with a stack blur, an approximation of a Gaussian blur. The pass over each row
 * writes blurred red, green and blue planes, and the pass over each column reads those planes
 * back, so the column pass must come after the row pass. Each pass slides a window of 2*radius+1
 * pixels whose weights rise from 1 at the edges to radius+1 at the centre. Running sums are
 * updated in constant time per pixel, and a lookup table turns each weighted sum into an average
 * without a division per pixel.
 */
package com.example.jjhome.network;

import android.graphics.Bitmap;

public class BitmapBlur
{
    /**
     *
     * @param bitmap 要被模糊的bitmap
     * @param radius 模糊半径
     * @param canReuseInBitmap 是否可以直接修改传入的bitmap
     * @return 模糊后的bitmap,半径小于1时返回null
     */
    public static Bitmap stackBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap)
    {
        //防止影响到原图
        if (!canReuseInBitmap)
        {
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        if (radius < 1)
        {
            return null;
        }
        int w, h, wm, hm, wh;
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        wm = w-1;
        hm = h-1;

        wh = w*h;
        int[] pix = new int[wh];
        // pix holds the pixels in row-major order, so pixel (x, y) is at index y*w+x.
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // Window length: radius 2 gives 5 taps.
        int div = radius + radius + 1;
        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];//初始化装载r,g,b的数组
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int vmin[] = new int[Math.max(w, h)];//临时存储数组

        // Sum of the triangular weights, ((div+1)/2)^2: radius 2 gives div 5 and 3*3 = 9 =
        // 1+2+3+2+1.
        int divsum = (div+1)>>1;
        divsum *= divsum;
        // A channel sum is at most 255*divsum, so 256*divsum entries cover every index, and
        // dv[sum] is the weighted average: with divsum 9, index 2295 gives 255.
        int dv[] = new int[256*divsum];//预计算

        for (i=0; i < 256 * divsum; i++)
        {
            dv[i] = (i/divsum);
        }

        yw = yi = 0;

        // Ring buffer holding the window's div samples; the slot of the oldest sample is reused
        // for the sample that enters.
        int[][] stack = new int[div][3];
        int stackpointer;//栈顶
        int stackstart;//栈底
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routsum,goutsum,boutsum;//临时累加栈的RGB
        int rinsum,ginsum,binsum;//inner

        //左->右横向高斯,按行遍历
        for (y=0; y < h ; y++)
        {
            // outsum holds the left half of the window including the centre (i <= 0), and insum
            // holds the right half; each slide shifts weight between them.
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            for (i=-radius; i <= radius; i++)
            {
                // Indices left of 0 or right of wm are clamped, so edge pixels are repeated beyond
                // the border.
                p = pix[yi+Math.min(wm, Math.max(i, 0))];
                sir = stack[i+radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // Weight falls off from the centre: with radius 2, i = -2 gets 1 and i = 0 gets 3.
                rbs = r1-Math.abs(i);
                rsum += sir[0]*rbs;
                gsum += sir[1]*rbs;
                bsum += sir[2]*rbs;


                if (i > 0)
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            // The centre of the window starts at slot radius of the ring.
            stackpointer = radius;
            for (x=0; x < w; x++)
            {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Moving the window one step lowers every left-half weight by one, which is a
                // subtraction of outsum.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // Adding div keeps the operand of % non-negative; the slot found holds the sample
                // that leaves the window.
                stackstart = stackpointer-radius+div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // The clamped offsets depend only on x, so they are computed on the first row and
                // reused for every other row.
                if (y == 0)
                {
                    // With w = 10 and radius 2, x = 8 gives min(11, 9) = 9, the last column.
                    vmin[x] = Math.min(x+radius+1,wm);
                }
                p = pix[yw+vmin[x]];

                // The entering sample overwrites the slot that was just dropped.
                sir[0] = (p & 0xff0000)>>16;
                sir[1] = (p & 0x00ff00)>>8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The sample that becomes the new centre moves from the right half to the left
                // half.
                stackpointer = (stackpointer+1)%div;
                sir = stack[(stackpointer) % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        // The column pass reads the row-blurred planes r, g and b, not the original pixels.
        for (x=0; x < w; x++)
        {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top, and max(0, yp) clamps those rows to row 0.
            yp = -radius*w;
            for(i=-radius; i <= radius; i++)
            {
                yi=Math.max(0, yp) + x;

                sir = stack[i+radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0)
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                else
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                // yp stops growing once i reaches hm, so images shorter than the window repeat
                // their last row instead of indexing past it.
                if(i < hm)
                {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y=0; y < h; y++)
            {
                // The alpha of the source pixel is kept, and only red, green and blue are
                // replaced.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius+div;
                sir = stack[stackstart%div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // vmin is reused here as a row offset already multiplied by w; the row pass no
                // longer needs its old values.
                if(x==0)
                {
                    vmin[y] = Math.min(y+r1,hm)*w;
                }
                p = x+vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer+1)%div;
                // stackpointer is already below div after the modulo, so no further % is needed.
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }

        // setPixels needs a mutable bitmap; the copy is made mutable, but when canReuseInBitmap is
        // true the caller's bitmap must already be mutable.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
