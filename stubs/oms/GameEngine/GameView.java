/*
 * Stand-in for the oms.GameEngine library, which no registry serves: the view that shows the
 * game's latest frame, with the 320x480 canvas scaled or centred on the screen as C_Lib says.
 */
package oms.GameEngine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class GameView extends View
{
	private C_Lib mLib;
	private boolean mDrawing = true;

	public GameView(Context context)
	{
		super(context);
	}

	public void SetDraw(C_Lib lib)
	{
		mLib = lib;
		lib.setView(this);
	}

	public void onPause() { mDrawing = false; }

	public void onResume()
	{
		mDrawing = true;
		postInvalidate();
	}

	public void onDestory()
	{
		mDrawing = false;
		mLib.setView(null);
	}

	void frameReady()
	{
		if (mDrawing)
			postInvalidate();
	}

	@Override
	protected void onDraw(Canvas c)
	{
		c.drawColor(Color.BLACK);
		if (mLib == null)
			return;
		c.save();
		c.translate(mLib.mOffX, mLib.mOffY);
		c.scale(mLib.mScaleX, mLib.mScaleY);
		mLib.getGameCanvas().draw(c);
		c.restore();
	}
}
