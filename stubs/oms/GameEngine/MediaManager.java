/*
 * Stand-in for the oms.GameEngine library, which no registry serves: effects through a
 * SoundPool, music through MediaPlayer, and the music volume.
 */
package oms.GameEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class MediaManager
{
	private final Context mContext;
	private SoundPool mPool;
	private final HashMap<Integer, Integer> mSounds = new HashMap<Integer, Integer>();
	private final HashMap<Integer, Integer> mChannels = new HashMap<Integer, Integer>();
	private final HashMap<Integer, MediaPlayer> mPlayers = new HashMap<Integer, MediaPlayer>();
	private final List<MediaPlayer> mPausedByApp = new ArrayList<MediaPlayer>();
	private boolean mSoundEnable = true;
	private boolean mMediaEnable = true;

	MediaManager(Context context)
	{
		mContext = context;
	}

	/** Up to maxSounds effects, of which maxStreams sound at once. */
	public void Init(int maxSounds, int maxStreams)
	{
		mPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}

	public synchronized void addSound(int id)
	{
		mSounds.put(id, mPool.load(mContext, id, 1));
	}

	/** Plays an effect on a channel, cutting what that channel was playing. */
	public synchronized void CH_SoundPlay(int channel, int id)
	{
		Integer sound = mSounds.get(id);
		if (!mSoundEnable || sound == null)
			return;
		Integer old = mChannels.get(channel);
		if (old != null)
			mPool.stop(old);
		mChannels.put(channel, mPool.play(sound, 1, 1, 1, 0, 1));
	}

	public void SetSoundEnable(boolean enable) { mSoundEnable = enable; }
	public void SetMediaEnable(boolean enable) { mMediaEnable = enable; }

	public synchronized void mediaPlay(int id, boolean loop)
	{
		if (!mMediaEnable)
			return;
		MediaPlayer player = mPlayers.get(id);
		if (player == null)
		{
			// create returns null when the file cannot be played
			player = MediaPlayer.create(mContext, id);
			if (player == null)
				return;
			mPlayers.put(id, player);
		}
		player.setLooping(loop);
		player.start();
	}

	public synchronized void mediaPause(int id)
	{
		MediaPlayer player = mPlayers.get(id);
		if (player != null && player.isPlaying())
			player.pause();
	}

	public synchronized void mediaResume(int id)
	{
		MediaPlayer player = mPlayers.get(id);
		if (mMediaEnable && player != null && !player.isPlaying())
			player.start();
	}

	public synchronized void mediaStopAll()
	{
		for (MediaPlayer player : mPlayers.values())
		{
			player.stop();
			player.release();
		}
		mPlayers.clear();
		mPausedByApp.clear();
	}

	/** 0 raises the music volume a step, 1 lowers it. */
	public void SetSystemVolume(int direction)
	{
		AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				direction == 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
				AudioManager.FLAG_SHOW_UI);
	}

	public synchronized void release()
	{
		mediaStopAll();
		if (mPool != null)
			mPool.release();
	}

	/** The app leaves: music that plays is paused until resumeAll. */
	synchronized void pauseAll()
	{
		for (MediaPlayer player : mPlayers.values())
			if (player.isPlaying())
			{
				player.pause();
				mPausedByApp.add(player);
			}
	}

	synchronized void resumeAll()
	{
		for (MediaPlayer player : mPausedByApp)
			player.start();
		mPausedByApp.clear();
	}
}
