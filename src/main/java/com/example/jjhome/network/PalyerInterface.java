package com.example.jjhome.network;

/**
 * Told when the player view (ZoomImageView) is tapped once.
 */
public interface PalyerInterface {
	/**
	 * Called for a single tap on the player view.
	 */
	void onTap();
}
