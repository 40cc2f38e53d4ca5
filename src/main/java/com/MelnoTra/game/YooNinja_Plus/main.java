/*
 * Hosts the game in an Android activity: onCreate picks a canvas scale or a menu offset from the
 * screen size, stacks a GameView and a top-aligned banner ad in one RelativeLayout, and hands
 * lifecycle, key and touch events to C_OPhoneApp. Ad visibility changes and the more-games screen
 * are started by posting messages to handlers, so the view work runs on the thread that owns each
 * handler. Opening more games removes the ad view, and the next onResume adds it back.
 */
package com.MelnoTra.game.YooNinja_Plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.MoreGames.API.MoreGames;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import oms.GameEngine.GameView;

public class main extends Activity implements AdListener
{
	private GameView cView = null;
	private C_OPhoneApp cOPhoneApp = null;
	public RelativeLayout activityLayout;
	/**
	 * Read by mHandler when its message arrives, so setAdVisibility must assign it before posting.
	 */
	private boolean adViewStatus = true;
	
	private int mLayoutMode = 10;
	
	private String AdMobID = "YOUR_ADMOB_PUBLISHER_ID";
	public static AdView adView;
	
	/**
	 * Set by clickMoreGames and cleared by resumeMoreGames, so the ad view is added back only once
	 * after each removal.
	 */
	private boolean mClickMoreGames = false;
	
	private Handler mMoreGames = new Handler()
	{
		public void handleMessage(Message msg)
		{
			moreGames();
		};
	};	
	
	/**
	 * Ignores the message's bundle and applies whatever adViewStatus holds at delivery, so several
	 * quick calls end with the last value.
	 */
	private Handler mHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
	        if(adViewStatus)
	        	adView.setVisibility(View.VISIBLE);
	        else
	        	adView.setVisibility(View.GONE);
		};
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        cOPhoneApp = new C_OPhoneApp(this);

    	DisplayMetrics dm = new DisplayMetrics();		
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	C_StaticData.g_menuOffRight = 0;
    	C_StaticData.g_adCoorOff = 0;
    	
    	// Screens larger than 1.2 times a 320x480 area (184320 pixels) get a scaled canvas; for
    	// example 480x800 gives 384000 and scales 1.5 by about 1.667, while 320x480 (153600) takes
    	// the else branch.
    	if (dm.widthPixels*dm.heightPixels>320*480*1.2)
    	{
    		if (dm.widthPixels<dm.heightPixels)
    		{
    			cOPhoneApp.getCLib().SetCanvasScale(dm.widthPixels/320.0f, dm.heightPixels/480.0f);
    		}
    		else
    		{
    			// In landscape the shorter side is still divided by 320 and the longer by 480, so
    			// 800x480 gets the same scale as 480x800.
    			cOPhoneApp.getCLib().SetCanvasScale(dm.heightPixels/320.0f, dm.widthPixels/480.0f);
    		}
    	}
    	else
    	{
    		cOPhoneApp.getCLib().SetReflashSize(dm.widthPixels, dm.heightPixels, dm.scaledDensity);
    		
    		if (dm.widthPixels<dm.heightPixels)
    		{
    			// Centres a 480-pixel menu on the longer side; for 320x533 (below the threshold)
    			// the offset is (533-480)/2 = 26 by integer division.
    			if (dm.heightPixels>480)
    				C_StaticData.g_menuOffRight = (dm.heightPixels-480)/2;
    		}
    		else
    		{
    			if (dm.widthPixels>480)
    				C_StaticData.g_menuOffRight = (dm.widthPixels-480)/2;
    		}
    	}	    	
    	
    	cOPhoneApp.getCLib().SetActivity(this);

        activityLayout = new RelativeLayout(this);
        setContentView(activityLayout);        

        cView = new GameView(this);

        cView.SetDraw(cOPhoneApp.getCLib());
        
        activityLayout.addView(cView);
        
        /** Create an ad. */
        adView = new AdView(this, AdSize.BANNER, AdMobID);

        /** Initiate a request to load an ad. */
        AdRequest request = new AdRequest();
        adView.setAdListener(this);
        adView.loadAd(request);
        
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, pinning the full-width banner to the top edge
        // above the game view.
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        mLayoutMode = 10;
	
        activityLayout.addView(adView, adLayoutParams);        
    }

	public void resumeMoreGames()
	{		
		if(mClickMoreGames)
		{
			mClickMoreGames = false;
	        
	        // the ad view was removed when the more-games screen was opened
	        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
	        activityLayout.addView(adView, adLayoutParams);
		}
	}
	
	public void clickMoreGames()
	{
		mClickMoreGames = true;
		
		// The bundle is not read by mMoreGames; only the message's arrival matters.
		Message mge = mMoreGames.obtainMessage();
		Bundle b = new Bundle();
		b.putString("text", "VISIBLE");
		b.putInt("viz", View.VISIBLE);
		mge.setData(b);
		mMoreGames.sendMessage(mge);
	}
	
    public void moreGames()
    {
    	// Removed before starting the other activity; resumeMoreGames adds it back when this
    	// activity resumes.
    	activityLayout.removeView(adView);
        Intent intent = new Intent(this, MoreGames.class);
        startActivity(intent);
    }
   
    public void FullScreen(boolean full)
    {
    	final WindowManager.LayoutParams attrs = getWindow().getAttributes();

        if (full)
        {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        else
        {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    
	protected void onPause()
	{
		// The game app and view are paused before the framework's onPause.
		cOPhoneApp.onPause();
		cView.onPause();		
		super.onPause();
	}

	protected void onResume()
	{
		FullScreen(true);
		// Called before the game resumes, so the ad view is back in the layout by then.
		resumeMoreGames();
		cOPhoneApp.onResume();
		cView.onResume();
		super.onResume();
	}

	protected void onDestroy()
	{
		cOPhoneApp.onDestroy();
		cView.onDestory();
	    // Ad loading is stopped and the view destroyed before the activity is torn down.
	    adView.stopLoading();
	    adView.destroy();
		super.onDestroy();
	}

	// key codes from 92 upward are not handled
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	if (keyCode >= 92)
    		return false;
    	else
    		return cOPhoneApp.onKeyDown(keyCode, event);
	}
	
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
    {
    	// Unlike key down and key up, repeated key codes below 92 go to the framework, not to the
    	// game app.
    	if (keyCode >= 92)
    		return false;
    	else    	
    		return super.onKeyMultiple(keyCode, repeatCount, event);
    }	
    
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
    	if (keyCode >= 92)
    		return false;
    	else    	
    		return cOPhoneApp.onKeyUp(keyCode, event);
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		return cOPhoneApp.onTouchEvent(event);
	}
	
	public void onDismissScreen(Ad ad)
    {
    }

    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
    {
    }

    public void onLeaveApplication(Ad ad)
    {
    }

    public void onPresentScreen(Ad ad)
    {
    }

    public void onReceiveAd(Ad ad)
    {
    	// onCreate resets this to 0, so the 50-pixel offset applies only once an ad has actually
    	// loaded.
    	C_StaticData.g_adCoorOff = 50;
    }
    
    public void setAdVisibility(boolean status)
    {
        adViewStatus = status;
        Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("text", "VISIBLE");
        b.putInt("viz", View.VISIBLE);
        msg.setData(b);
        
        mHandler.sendMessage(msg);
    }
}
