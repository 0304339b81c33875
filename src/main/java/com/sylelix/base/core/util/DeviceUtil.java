/*
 * Device helpers backed by GlobalApplication: a lazily measured screen size and a persistent
 * per-install identifier. getPhoneUuid reads the identifier from a private file and creates it
 * with a random UUID on first use. If the file cannot be written, a hash-based fingerprint of
 * build properties is returned and nothing is stored, so the next call tries again. Hyphens are
 * stripped from whichever value is returned.
 */
package com.sylelix.base.core.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.app.ScreenSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 设备
 */
public class DeviceUtil {

    private static final String TAG = "o";
    private static ScreenSize screenSize;

    /**
     * Measured once on the first call and cached for the process, which needs GlobalApplication to
     * exist by then.
     */
    public static ScreenSize getScreenSize() {
        if (screenSize == null) {
            initScreenSize(GlobalApplication.getInstance());
        }
        return screenSize;
    }

    /**
     * 获取手机UUID, 不会获取不到
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneUuid() {
        String fileName = "phone_uuid";
        File uuidFile = new File(GlobalApplication.getInstance().getFilesDir(), fileName);
        // readFileText returns null when the file is missing or cannot be read.
        String uuid = readFileText(fileName);
        if (StringUtils.isEmpty(uuid)) {
            uuid = createUuidFile(fileName);
        }

        // A 36-character UUID string becomes 32 characters.
        return uuid.replaceAll("-", "");
    }

    private static String readFileText(String fileName) {
        FileInputStream in;
        try {
            in = GlobalApplication.getInstance().openFileInput(fileName);
            int readSize = 0;
            byte[] buffer = new byte[1024];
            String fileContent = "";
            // Reads in 1024-byte chunks and decodes each with the default charset. The stored UUID
            // text is ASCII, so a chunk boundary cannot split a character.
            while ((readSize = in.read(buffer)) != -1) {
                fileContent += new String(buffer, 0, readSize);
            }
            in.close();
            return fileContent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取空值
     */
    public static String getEmptyValue() {
        return "";
    }

    private static void initScreenSize(Context context) {
        screenSize = new ScreenSize();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Casting to short keeps pixel counts only up to 32 767.
        screenSize.setHeight((short) dm.heightPixels);
        screenSize.setWidth((short) dm.widthPixels);
    }

    private static String createUuidFile(String fileName) {
        try {
            String uuid = UUID.randomUUID().toString();
            // MODE_PRIVATE replaces any existing content, so the file holds exactly the new UUID.
            FileOutputStream fileOutputStream = GlobalApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutputStream.write(uuid.getBytes());
            fileOutputStream.close();
            return uuid;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is computed, not stored, so each failed write recomputes it. It stays
            // the same while the build properties and serial do not change.
            return DeviceUtil.buildDeviceFingerprint();
        }
    }

    /**
     * 获取设备的指纹信息
     *
     */
    private static String buildDeviceFingerprint() {
        // After a fixed prefix, each digit is one build property's string length modulo 10. A
        // BRAND of length 7 adds 7, and one of length 12 adds 2.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        // Kept at this default unless a serial is read. On API 26 and later a serial is read only
        // when the storage permission is granted, and any exception leaves it as it is.
        String serial = "serial";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ContextCompat.checkSelfPermission(GlobalApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
            //没有获取到权限也无所谓
        }
        // The two string hash codes become the UUID's high and low 64-bit halves, each int
        // sign-extended to long. Hyphens are removed to match getPhoneUuid's format.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString().replaceAll("-", "");
    }

}
