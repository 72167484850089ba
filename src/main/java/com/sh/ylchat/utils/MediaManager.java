/*
 * Plays one audio file at a time through a single MediaPlayer held in static state. playSound
 * creates the player on first use, or resets it to drop whatever was playing, then prepares the
 * file synchronously and starts it. Setup failures call the completion listener, so callers get an
 * end signal either way. pause and resume toggle isPause. stop and release both free the player
 * and set it to null, so the next playSound builds a new one.
 */
package com.sh.ylchat.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {
    private static MediaPlayer mPlayer;
    private static boolean isPause;

    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        // An empty path returns without calling the listener.
        if (StringUtils.isEmpty(path))return;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // The error handler resets the player and returns false; MediaPlayer then also calls
            // the completion listener.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            // 如果不为空，播放其他
            mPlayer.reset();// 重置，相当于没有设置过
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mPlayer.setOnCompletionListener(listener);
            // 设置加载资源路径
            mPlayer.setDataSource(path);
            // prepare blocks until the file is ready to play.
            mPlayer.prepare();
            mPlayer.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Each failure branch reports completion to the listener, so a caller waiting for
            // playback to end is not left waiting.
            if (listener != null) listener.onCompletion(mPlayer);
        } catch (SecurityException e) {
            e.printStackTrace();
            if (listener != null) listener.onCompletion(mPlayer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (listener != null) listener.onCompletion(mPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) listener.onCompletion(mPlayer);
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }
    public static void stop(){
        if (mPlayer != null ) {
            mPlayer.release();
            mPlayer = null;
        }

    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
