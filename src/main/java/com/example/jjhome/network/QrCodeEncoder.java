/*
 * Builds square QR code bitmaps with ZXing and joins device fields into the text such a code can
 * carry. encodeQrCode asks QRCodeWriter for a width×width BitMatrix using UTF-8 and the chosen
 * error-correction level. It then paints set modules opaque black and clear modules opaque white.
 * joinFields separates its fields with NUL characters.
 */
package com.example.jjhome.network;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeEncoder {

    private static int defaultSize = 50;

    /**
     * 生成二维码
     *
     * @param contents
     *            二维码的内容
     * @param width
     *            二维码的图片宽度
     * @param level
     *            二维码的容错能力，这里用户可以自己选择
     * @return 二维码图片，生成失败时返回 null
     */
    public static Bitmap encodeQrCode(String contents, int width,
                                      ErrorCorrectionLevel level) {

        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII content such as device names be encoded.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 生成二维码 的容错能力
        hst.put(EncodeHintType.ERROR_CORRECTION, level);
        // 生成二维码
        QRCodeWriter writer = new QRCodeWriter();

        try {

            BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE,
                    width, width, hst);

            // One int per pixel in row-major order: width 300 needs 90,000 entries. setPixels
            // below uses the same stride, width.
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap
                    .createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);

            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static String joinFields(String uid, String ip, String name,String type) {
        String field = "\0";
        return uid + field + ip + field + name + field+type;
    }
}
