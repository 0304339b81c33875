/*
 * Lazily created singleton, built with double-checked locking on the class, that runs camera mode
 * queries on a cached thread pool.
 */
package com.example.jjhome.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WakeupManager {

    private static WakeupManager instance = null;

    private ExecutorService executor = Executors.newCachedThreadPool();

    private WakeupManager() {}

    public static WakeupManager getInstance() {
        if (instance == null) {
            synchronized (WakeupManager.class) {
                if (instance == null) {
                    instance = new WakeupManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once; CameraManager.getCameraMode runs on a pool thread and its result is
     * discarded.
     */
    public void runInBackground(String cameraId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CameraManager.getCameraMode(cameraId);
            }
        });
    }
}
