/*
 * Records microphone audio to AMR files in one directory through a single shared instance.
 * prepareAudio creates a uniquely named file and prepares a MediaRecorder, starting it only when a
 * listener is set. getVoiceLevel then reads the amplitude, release resets and frees the recorder,
 * and cancel additionally deletes the current file.
 */
package com.sh.ylchat.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioManager
{
	private MediaRecorder mRecorder;
	private String mDirString;
	private String mCurrentFilePathString;

	private static AudioManager mInstance;

	public boolean isPrepared = false;

	private AudioManager(String dir)
	{
		this.mDirString = dir;
	}

	/**
	 * Only the first call's dir is used; later calls return that same instance whatever they pass.
	 */
	public static AudioManager getInstance(String dir)
	{
		if (mInstance == null)
		{
			synchronized (AudioManager.class)
			{
				if (mInstance == null)
				{
					mInstance = new AudioManager(dir);
				}
			}
		}
		return mInstance;
	}

	public AudioStageListener mListener;

	public void setOnAudioStageListener(AudioStageListener listener)
	{
		mListener = listener;
	}

	public void prepareAudio(Context context)
	{
		try
		{
			File dir = new File(mDirString);
			if (!dir.exists())
			{
				dir.mkdirs();
			}

			String fileNameString = generalFileName(context);
			File file = new File(dir, fileNameString);

			mCurrentFilePathString = file.getAbsolutePath();

			mRecorder = new MediaRecorder();

			mRecorder.setOutputFile(file.getAbsolutePath());
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			mRecorder.prepare();

			// Recording starts only when a listener is registered, right after notifying it;
			// without one the recorder is prepared but idle, yet isPrepared still becomes true.
			if (mListener != null)
			{
				mListener.wellPrepared();
				mRecorder.start();
			}

			isPrepared = true;
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private String generalFileName(Context context)
	{
		// A random UUID followed by the stored userId keeps each recording's file name unique.
		return UUID.randomUUID().toString()+UserSPManager.getVlaueByKey("userId")+".amr";
	}

	/**
	 * 根据当前振幅返回 1 到 maxLevel 的音量等级
	 */
	public int getVoiceLevel(int maxLevel)
	{
		if (isPrepared)
		{
			// e.g. maxLevel 7: amplitude 32767 gives 7*32767/32768 = 6, plus 1 = 7; amplitude 0
			// gives 1, so results run from 1 to maxLevel, and any exception falls back to 1.
			try
			{
				// mRecorder.getMaxAmplitude: 1-32767
				return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return 1;
	}

	public void release()
	{
		if (mRecorder != null)
		{
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void cancel()
	{
		// Releases before deleting so the recorder no longer writes to the file; the path is
		// cleared so a second cancel deletes nothing.
		release();
		if (mCurrentFilePathString != null)
		{
			File file = new File(mCurrentFilePathString);
			file.delete();
			mCurrentFilePathString = null;
		}
	}

	public String getCurrentFilePath()
	{
		return mCurrentFilePathString;
	}

	public interface AudioStageListener
	{
		void wellPrepared();
	}
}
