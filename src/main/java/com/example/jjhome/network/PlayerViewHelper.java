/*
 * Static helpers that tie a camera UUID to the single player at channel 0 of PlayerManager and
 * forward play-control calls to CameraManager. attachView builds and mounts the player view, and
 * detachView resets it and stops all players. The other methods pass the UUID on with fixed zero
 * arguments and return CameraManager's result unchanged.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

public class PlayerViewHelper {
 
    /**
     * 创建预览Player
     */
    public static PlayerManager.PlayerCallback attachView(String uuid,
            LinearLayout videoContainer, boolean muteEnable, Context context) {

        // A null or empty UUID yields null and leaves the container untouched.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        final int channel = 0;
        // initPlayer runs before init(context), and players[0] is read only after both have run.
        PlayerManager.getInstance().initPlayer(channel, uuid);
        PlayerManager.getInstance().init(context);
        PlayerManager.PlayerCallback player = PlayerManager.getInstance().players[channel];

        player.getView().requestFocus();
        player.setFocusState(false, muteEnable);
        player.setUuid(uuid);
        // Any views already in the container are removed, so afterwards it holds only the player
        // view.
        videoContainer.removeAllViews();
        videoContainer.addView(player.getView());

        return player;
    }

    /**
     * 查询直播状态
     */
    public static int queryState(String uuid) {
        return CameraManager.startStream(uuid);
    }

    public static void startPlay(String uuid) {
    	int i = 0;
    	int i2 = 0;
        int storeType = 0;
        // Unlike attachView, this skips only a null UUID; an empty UUID is still passed on, with
        // every argument zero.
        if(uuid != null){
        	 CameraManager.startCameraRecord(uuid, i, i2, storeType);
             CameraManager.setCameraChannel(uuid, i2);
        }
       
    }

    public static void stopPlay(String uuid) {
    	int i2 = 0;
		if(uuid != null){
			CameraManager.setCameraSchedule(uuid, i2, i2, i2);
		}
		
    }

    /**
     * 查询直播进度
     */
    public static int queryProgress(String uuid) {
        return CameraManager.stopStream(uuid);
    }

  
    /**
     * 暂停直播
     */
    public static void pausePlay(String uuid) {
    	int i2 = 0;
		if (uuid != null) {
			CameraManager.stopCameraRecord(uuid, i2, i2);
		}
    }


    /**
     * 恢复直播
     */
    public static void resumePlay(String uuid) {
    	int i2 = 0;
		if(uuid != null){
			CameraManager.setCameraSetting(uuid, i2, i2);
		}
    }

    /**
     * 取消Player
     */
    public static void detachView(String uuid) {

        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        final int channel = 0;
        // The player is reset and its UUID reassigned, and stopAll runs even when slot 0 is empty.
        PlayerManager.PlayerCallback player = PlayerManager.getInstance().players[channel];
        if (player != null) {
            player.reset();
            player.setUuid(uuid);
        }

        PlayerManager.getInstance().stopAll();
    }

	public static int sendCommand(final String uuid,
			final int[] cmd, final int direction, final int inputOutPutMode, final int measureVersion, final int module, final int routeID, final int timeAmend) 
	{
		return CameraManager.setCameraTime(uuid, cmd, direction, inputOutPutMode, measureVersion, module, routeID, timeAmend);
	}

}
