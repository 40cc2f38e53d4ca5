/*
 * Stand-in for the oms.GameEngine library, which no registry serves: touch and key input.
 * Events arrive on the UI thread in screen pixels; ReadTouch and ReadKeyBoard hand what arrived
 * since their last call to the game thread, touches in canvas coordinates.
 */
package oms.GameEngine;

import java.util.HashSet;
import java.util.Set;

public class GameInput
{
	private final C_Lib mLib;

	private boolean mPendingDown, mTouchDown;
	private int mPendingX, mPendingY, mTouchX, mTouchY;
	private Set<Integer> mPendingKeys = new HashSet<Integer>();
	private Set<Integer> mKeys = new HashSet<Integer>();

	GameInput(C_Lib lib)
	{
		mLib = lib;
	}

	public synchronized void SetTouchDown(int x, int y)
	{
		mPendingDown = true;
		mPendingX = Math.round((x - mLib.mOffX) / mLib.mScaleX);
		mPendingY = Math.round((y - mLib.mOffY) / mLib.mScaleY);
	}

	/** Moves and releases need no action: the game only asks where a touch went down. */
	public void SetTouchMove(int x, int y) { }

	public void SetTouchUp(int x, int y) { }

	public synchronized void onKeyDown(int keyCode)
	{
		mPendingKeys.add(keyCode);
	}

	/** A release needs no action: CHKSingleKey reports presses. */
	public void onKeyUp(int keyCode) { }

	public synchronized void ReadTouch()
	{
		mTouchDown = mPendingDown;
		mTouchX = mPendingX;
		mTouchY = mPendingY;
		mPendingDown = false;
	}

	public synchronized void ReadKeyBoard()
	{
		Set<Integer> keys = mKeys;
		mKeys = mPendingKeys;
		mPendingKeys = keys;
		mPendingKeys.clear();
	}

	public boolean CHKTouchDown() { return mTouchDown; }
	public int GetTouchDownX() { return mTouchX; }
	public int GetTouchDownY() { return mTouchY; }

	public synchronized boolean CHKSingleKey(int keyCode)
	{
		return mKeys.contains(keyCode);
	}
}
