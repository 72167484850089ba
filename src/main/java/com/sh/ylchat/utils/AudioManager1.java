/*
 * Records microphone audio into a new file under a directory that is fixed by the first
 * getInstance call. prepareAudio picks the format, names the file and prepares a MediaRecorder,
 * and it starts recording only when a listener is registered. getVoiceLevel reads the amplitude
 * once isPrepared is set. release frees the recorder, and cancel also deletes the current file and
 * forgets its path.
 */
package com.sh.ylchat.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音功能，单例
 * 
 */
public class AudioManager1
{
	private MediaRecorder mRecorder;
	private String mDirString;
	private String mCurrentFilePathString;
	private static AudioManager1 mInstance;
	public boolean isPrepared = false;

	private AudioManager1(String dir)
	{
		mDirString = dir;
	}

	public interface AudioStageListener
	{
		void wellPrepared();
	}

	public AudioStageListener mListener;

	public void setOnAudioStageListener(AudioStageListener listener)
	{
		mListener = listener;
	}

	/**
	 * The dir argument only matters on the first call; later calls return the existing instance
	 * with its original directory.
	 */
	public static AudioManager1 getInstance(String dir)
	{
		if (mInstance == null)
		{

			synchronized (AudioManager1.class)
			{
				if (mInstance == null)
				{
					mInstance = new AudioManager1(dir);
				}
			}

		}
		return mInstance;

	}

	public void prepareAudio(String type) throws IOException
	{
		File dir = new File(mDirString);
		{
			if (!dir.exists())
			{
				dir.mkdirs();
			}
		}
		String fileNameString = generalFileName(type);
		File file = new File(dir, fileNameString);
		mCurrentFilePathString = file.getAbsolutePath();
		mRecorder = new MediaRecorder();
		mRecorder.setOutputFile(mCurrentFilePathString);
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// Type "2" gives AAC in an ADTS stream, saved under a .aac name; any other value, null
		// included, gives AMR narrowband under a .voice name.
		if ("2".equals(type))
		{
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		} else {
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		mRecorder.prepare();
		// Without a listener the recorder is prepared but this class never starts it.
		if (mListener != null)
		{
			mListener.wellPrepared();
			try {
				mRecorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		isPrepared = true;
	}

	private String generalFileName(String type)
	{
		if ("2".equals(type))
		{
			return UUID.randomUUID().toString() + UserSPManager.getVlaueByKey("userId") + ".aac";
		} else {
			return UUID.randomUUID().toString() + UserSPManager.getVlaueByKey("userId") + ".voice";
		}
	}

	public int getVoiceLevel(int maxLevel)
	{
		if (isPrepared)
		{
			try
			{
				// Scales the peak amplitude since the last call to the range 1..maxLevel+1. For
				// example, maxLevel 7 and amplitude 16384 give 7*16384/32768+1 = 4.
				return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		return 1;
	}

	public void release()
	{
		if(mRecorder != null){
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void cancel()
	{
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

}
