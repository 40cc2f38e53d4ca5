/*
 * Stand-in for the ad SDK com.google.ads, which no registry serves. With no ad service here,
 * loadAd shows a plain placeholder banner (a solid bar with the word AD, the banner's size) and
 * tells the listener that an ad was received, as a device with ads would.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad
{
	private final AdSize mSize;
	private AdListener mListener;
	private boolean mShowing;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mReceived = new Runnable()
	{
		public void run()
		{
			mShowing = true;
			invalidate();
			if (mListener != null)
				mListener.onReceiveAd(AdView.this);
		}
	};

	public AdView(Activity activity, AdSize size, String publisherId)
	{
		super(activity);
		mSize = size;
	}

	public void setAdListener(AdListener listener)
	{
		mListener = listener;
	}

	/**
	 * Ignores the request, always reporting an ad received; the SDK fetches one and may report
	 * failure.
	 */
	public void loadAd(AdRequest request)
	{
		mHandler.post(mReceived);
	}

	public void stopLoading()
	{
		mHandler.removeCallbacks(mReceived);
	}

	/** Lets go of the listener (the activity) and hides the banner; the view is not used again. */
	public void destroy()
	{
		stopLoading();
		mListener = null;
		mShowing = false;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (mSize.width * density), widthSpec),
				resolveSize((int) (mSize.height * density), heightSpec));
	}

	@Override
	protected void onDraw(Canvas c)
	{
		if (!mShowing)
			return;
		c.drawColor(Color.rgb(255, 204, 0));
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLACK);
		p.setTextSize(getHeight() * 0.6f);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText("AD", getWidth() / 2f, getHeight() * 0.72f, p);
	}
}
