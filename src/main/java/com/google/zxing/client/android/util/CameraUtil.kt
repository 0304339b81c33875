/*
 * Turns the camera torch on or off through the camera manager, then sets the capture screen's
 * flashlight icon to the open or closed image to match.
 */
package com.google.zxing.client.android.util

import com.google.zxing.client.android.R
import com.google.zxing.client.android.camera.CameraManager
import com.google.zxing.client.android.databinding.ActivityCaptureBinding

fun changeFlashLight(binding: ActivityCaptureBinding, cameraManager: CameraManager, isOpen: Boolean) {
    cameraManager.setTorch(isOpen)
    binding.flashLightIv.setImageResource(if (isOpen) R.drawable.light_open else R.drawable.light_close)
}
