package com.sylelix.hoursekeeper;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Robolectric has no dex files: on Android, ARouter finds its generated route tables by listing the classes of
 * the APK's dex file. This shadow lists the classes of ARouter's route package from the test class path instead.
 */
@Implements(DexFile.class)
public class ApkDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> dirs = ApkDexFile.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            // Only class-path directories are listed. A jar URL gives null and is skipped.
            File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
            if (files == null) continue;
            for (File f : files) {
                if (f.getName().endsWith(".class")) {
                    // 6 is the length of ".class", e.g. "Foo.class" ->
                    // "com.alibaba.android.arouter.routes.Foo".
                    names.add(ROUTES.replace('/', '.') + "." + f.getName().substring(0, f.getName().length() - 6));
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }
}
