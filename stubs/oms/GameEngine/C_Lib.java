/*
 * Stand-in for the oms.GameEngine library, which no registry serves: a small working
 * replacement written from the game's calls. C_Lib ties the canvas, input and sound together,
 * paces the frames and places the 320x480 canvas on the screen.
 */
package oms.GameEngine;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

public class C_Lib
{
	private final Context mContext;
	private Activity mActivity;
	private final GameCanvas mCanvas;
	private final GameInput mInput;
	private final MediaManager mMedia;
	private GameView mView;

	private volatile long mFrameNanos = 25000000L;
	private int mVBLCount;
	private int mBrightness = 255;

	// How the canvas is placed on the screen: screen = canvas * scale + offset.
	float mScaleX = 1, mScaleY = 1;
	int mOffX, mOffY;

	public C_Lib(Context context, int textLayers, int maxSprites, int maxSounds)
	{
		mContext = context;
		mCanvas = new GameCanvas(context);
		mInput = new GameInput(this);
		mMedia = new MediaManager(context);
	}

	public Context getMContext() { return mContext; }
	public void SetActivity(Activity activity) { mActivity = activity; }
	public Activity GetActivity() { return mActivity; }
	public GameCanvas getGameCanvas() { return mCanvas; }
	public GameInput getInput() { return mInput; }
	public MediaManager getMediaManager() { return mMedia; }
	public int getVBLCount() { return mVBLCount; }

	public void setFrameReflashTime(int ms)
	{
		mFrameNanos = ms * 1000000L;
	}

	public void SetCanvasScale(float sx, float sy)
	{
		mScaleX = sx;
		mScaleY = sy;
		mOffX = 0;
		mOffY = 0;
	}

	/** Keeps the canvas at its own size, centred in a screen of w x h pixels. */
	public void SetReflashSize(int w, int h, float density)
	{
		mScaleX = 1;
		mScaleY = 1;
		mOffX = (w - 320) / 2;
		mOffY = (h - 480) / 2;
	}

	void setView(GameView view) { mView = view; }

	/** Starts a new frame's sprite list. */
	public void ClearACT()
	{
		mCanvas.clearSprites();
	}

	/**
	 * Hands the frame to the view and waits for the next tick. From the UI thread it only waits,
	 * so it never blocks on the game thread.
	 */
	public void WaitBLK()
	{
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			show();
			mVBLCount++;
		}
		waitTick();
	}

	/** Fades what is shown in from black, n brightness steps (of 255) per tick. */
	public void ViewOpen(int n)
	{
		for (mBrightness = 0; mBrightness < 255; mBrightness += n)
		{
			show();
			waitTick();
		}
		mBrightness = 255;
		show();
	}

	/** Fades what is shown out to black; the sprites drawn so far are then gone. */
	public void ViewDark(int n)
	{
		for (mBrightness = 255; mBrightness > 0; mBrightness -= n)
		{
			show();
			waitTick();
		}
		mBrightness = 0;
		show();
		mCanvas.clearSprites();
	}

	public void onPause()
	{
		mMedia.pauseAll();
	}

	public void onResume()
	{
		mMedia.resumeAll();
	}

	private void show()
	{
		mCanvas.publish(mBrightness);
		GameView view = mView;
		if (view != null)
			view.frameReady();
	}

	private void waitTick()
	{
		if (mFrameNanos <= 0)
		{
			Thread.yield();
			return;
		}
		long now = System.nanoTime();
		long wait = mFrameNanos - Math.floorMod(now, mFrameNanos);
		try
		{
			Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
