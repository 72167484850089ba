/*
 * Keeps at most one looping MediaPlayer for the whole process: play always stops the previous
 * sound before starting, and stop releases it, both synchronized on the single instance so they
 * never interleave. CONNECTING plays with signalling usage; the other three types are handled
 * alike.
 */
package com.sh.ylchat.ui.avchat;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.sh.ylchat.common.AppRunData;

/**
 * Plays the looping call sounds. The app ships no sound files, so the device's default sounds are
 * used: the ringtone for rings and the notification sound while connecting. Nothing plays while the
 * phone is set to silent or vibrate.
 */
public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        CONNECTING,
        RING,
        DIAL_BACK,
        MATCH_VIDEO,
    }

    private static AVChatSoundPlayer instance = null;
    private MediaPlayer player;

    /**
     * Lazily created on first use; the class lock keeps two threads from making separate
     * instances.
     */
    public static synchronized AVChatSoundPlayer instance() {
        if (instance == null) {
            instance = new AVChatSoundPlayer();
        }
        return instance;
    }

    public synchronized void play(RingerTypeEnum type) {
        // Stopping first means the early returns below still leave no earlier sound playing.
        stop();
        Context context = AppRunData.getmContext();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager does not block playback; only a known non-normal ringer mode
        // does.
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(type == RingerTypeEnum.CONNECTING
                ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE);
        if (uri == null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(type == RingerTypeEnum.CONNECTING ? AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING
                            : AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // player is set only after start succeeds; on any failure the new player is released
            // and the field stays null.
            player = mediaPlayer;
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }
}
