/*
 * Connects Android activity callbacks to the game engine. The constructor configures a C_Lib and a
 * C_MainLoop, and onResume starts the game thread once. onPause pauses the library and raises
 * C_StaticData.g_breakReturn, while onDestroy releases media and joins the thread. Key and touch
 * input goes straight to the main loop.
 */
package com.MelnoTra.game.YooNinja_Plus;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import oms.GameEngine.C_Lib;

public class C_OPhoneApp {
	
	// --------------------------
	// 內部執行緒
	// --------------------------
	private class C_GameThread extends Thread {

		C_MainLoop cMainLoop;

		public C_GameThread(C_Lib clib, C_MainLoop cmainLoop) {
			cMainLoop = cmainLoop;
		}

		@Override
		public void run() {
			// The offset is set on this thread before MainLoop starts; when MainLoop returns,
			// System.exit(0) ends the whole process.
			cLib.getGameCanvas().SetBackgroundDrawOffset(0, -48);
			cMainLoop.MainLoop();
			System.exit(0);
		}
	}

	// --------------------------

	private static C_Lib cLib;

	private C_MainLoop cMainLoop;

	// 執行緒
	private C_GameThread cGameThread; 

	// --------------------------
	// 連出 lib
	// --------------------------
	public C_Lib getCLib() {
		return cLib;
	}

	// --------------------------
	// 建構子
	// --------------------------
	public C_OPhoneApp(Context context) {
		// cLib is static and every construction reassigns it, so the static setAdVisibility uses
		// the engine of the latest C_OPhoneApp.
		cLib = new C_Lib(context, 5, 512, 256);

		cMainLoop = new C_MainLoop(cLib);

		cLib.setFrameReflashTime(25);

		// 設定媒體管理
		cLib.getMediaManager().Init(20, 4);
		cLib.getGameCanvas().SetMaxLogicLayer(42);

		cGameThread = null;
	}

	// --------------------------
	// 暫停遊戲
	// --------------------------
	public void onPause() {
		
		cLib.onPause();
		
		// This shared flag is raised after the library is paused and before WaitBLK is called.
		C_StaticData.g_breakReturn = true;
		cLib.WaitBLK();

	}

	// --------------------------
	// 恢復遊戲
	// --------------------------
	public void onResume() {
		// 引動執行緒
		if (cGameThread == null) {
			// The field stays non-null until onDestroy, so repeated resumes start no second
			// thread.
			cGameThread = new C_GameThread(cLib, cMainLoop);
			cGameThread.start();
		}
		// The running thread was never suspended: cLib.onResume below lets its loop go on.
		cLib.onResume();

	}

	// --------------------------
	// 關閉遊戲
	// --------------------------
	public void onDestroy() {
		// 釋放資源
		cLib.getMediaManager().release();

		boolean retry = true;
		while (retry) {
			try {
				// Blocks until the game thread finishes; onResume must have run first, because the
				// field is null otherwise.
				cGameThread.join();
				retry = false;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		cGameThread = null;
	}

	// ---------------------------				
	// 按鍵事件
	// ---------------------------
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return cMainLoop.onKeyDown(keyCode);
	}

	// ---------------------------				
	// 長按鍵事件
	// ---------------------------
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent msg) {
		// Consumes repeat events without passing them to the main loop.
		return true;
	}

	// ---------------------------				
	// 放開按鍵事件
	// ---------------------------
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return cMainLoop.onKeyUp(keyCode);
	}

	//*************************************************************
	// 廣告顯示控制
	//*************************************************************
	public static void setAdVisibility(boolean disable)
	{
		
		// Does nothing when the engine has no activity; otherwise the activity must be of type
		// main or the cast throws.
		main packMain = (main) cLib.GetActivity(); 
		
		if( packMain != null )
			   packMain.setAdVisibility( disable );
		
	}
	
	
	// ---------------------------				
	// 螢幕觸碰
	// ---------------------------
	public boolean onTouchEvent(MotionEvent event) {
		// x y 有取整數
		return cMainLoop.onTouchEvent(event, (int) event.getX(), (int) event.getY());
	}
}
