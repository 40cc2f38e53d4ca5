/*
 * Runs the whole game as one blocking loop. The constructor builds each screen and game mode, and
 * hands both play modes the same man, map, smoke, darts and save objects. MainLoop first calls
 * GameInit. It then keeps calling the run() of whichever screen the shared C_StaticData.g_gameCtrl
 * selects, reading that field again after each run() returns. The key and touch handlers only pass
 * input into the library's input object, where the running screen reads it.
 */
package com.MelnoTra.game.YooNinja_Plus;

import android.view.KeyEvent;
import android.view.MotionEvent;

import oms.GameEngine.C_Lib;

public class C_MainLoop
{
	private C_Lib					cLib;
	private C_MainMenu				cMainMenu;

	private C_ManEvent				cManEvent;
	private C_MapEvent				cMapEvent;
	private C_MapData				cMapData;
	private C_Smoke					cSmoke;
	private C_Darts					cDarts;
	private C_SaveData				cSaveData;
	private C_LevelSelect			cLevelSelect;
	private C_FlipRun				cFlipRun;
	private C_Endless				cEndless;
	
	public C_MainLoop(C_Lib clib) 
	{
		
		cLib = clib;
		
		cMainMenu = new C_MainMenu(cLib);
		
		
		cManEvent = new C_ManEvent(clib); 
		cMapEvent = new C_MapEvent();
		cMapData = new C_MapData();
		cSmoke = new C_Smoke(clib);
		cDarts = new C_Darts(clib);
		cSaveData = new C_SaveData(clib);
		cLevelSelect = new C_LevelSelect(clib);
		// C_FlipRun and C_Endless get the same helper instances, so any state those helpers keep
		// is shared between the two modes.
		cFlipRun = new C_FlipRun(clib, cManEvent, cMapEvent, cMapData, cSmoke, cDarts, cSaveData);
		cEndless = new C_Endless(clib, cManEvent, cMapEvent, cMapData, cSmoke, cDarts, cSaveData);
		
		C_StaticData.g_topScores = new int[10][C_StaticData.C_ScoreBit];
		C_StaticData.g_topScoresBit = new int[10];
	}

	public void MainLoop()
	{
		boolean gameFlag = true;
		// GameInit must come first: it resets g_gameCtrl to 0 and loads the saved sound and music
		// flags before any screen runs.
		GameInit();
		
		cLib.getMediaManager().mediaPlay(R.raw.bgm_menu, true);
		cMainMenu.m_menuLevel = 0;

		while (gameFlag)
		{
		
			// A screen changes mode by writing g_gameCtrl before its run() returns. A value not
			// listed below leaves the loop spinning with nothing to call.
			switch (C_StaticData.g_gameCtrl)
			{
				case 0:
					cMainMenu.run();
					break;
				case 1:
					cLib.getMediaManager().mediaStopAll();
					cLib.getMediaManager().mediaPlay(R.raw.bgm_game, true);
					cFlipRun.run();
					// Only a leftover 1 is turned back into the menu, so any other mode that
					// C_FlipRun set, such as exit, is kept.
					if (C_StaticData.g_gameCtrl == 1) C_StaticData.g_gameCtrl = 0;
					cMainMenu.m_menuLevel = 3;
					cLib.getMediaManager().mediaStopAll();
					cLib.getMediaManager().mediaPlay(R.raw.bgm_menu, true);
					break;
				case C_StaticData.C_GameCtrl_Exit:				
					gameFlag = false;
					break;
				case 3:
					cLevelSelect.run();
					cMainMenu.m_menuLevel = 3;
					break;
				case 4 :					
					cLib.getMediaManager().mediaStopAll();
					cLib.getMediaManager().mediaPlay(R.raw.bgm_game, true);
					cEndless.run();
					// Unlike case 1, endless mode always goes back to the menu, whatever it left
					// in g_gameCtrl.
					C_StaticData.g_gameCtrl = 0;
					cMainMenu.m_menuLevel = 3;
					cLib.getMediaManager().mediaStopAll();
					cLib.getMediaManager().mediaPlay(R.raw.bgm_menu, true);
					break;
			}
		}
		
		// Music is stopped and the store saved before System.exit, since nothing after exit runs.
		cLib.getMediaManager().mediaStopAll();
		cSaveData.saveStore();
		
		
		System.exit(0);
		
	}


	private void GameInit()
	{
		
		C_Loading cLoading = new C_Loading(cLib);
		
		// The sound list ends with 0xffff
		for (int i = 0; C_StaticData.C_SoundResID[i] != 0xffff; i++)
			cLib.getMediaManager().addSound(C_StaticData.C_SoundResID[i]);
		
		
		cLoading.run();
		
		C_StaticData.g_gameCtrl = 0;
		
		C_StaticData.g_storyStage = 0;
		// dataInit and checkFileIsExist run before the flags below are read, so sound and music
		// follow whatever values those calls leave.
		cSaveData.dataInit();	
		
		cSaveData.checkFileIsExist();
		
		C_StaticData.g_rateCloseTemp = C_StaticData.g_rateCloseForever;		
		
		if (C_StaticData.g_soundFlag == 0)
			cLib.getMediaManager().SetSoundEnable(false);			
		else
			cLib.getMediaManager().SetSoundEnable(true);

		if (C_StaticData.g_musicFlag == 0)
			cLib.getMediaManager().SetMediaEnable(false);
		else
			cLib.getMediaManager().SetMediaEnable(true);
	}



	public boolean onKeyDown(int keyCode)
	{
		boolean result = true;

		// Returning false passes the key on as not handled. The volume keys are handled here, with
		// 0 meaning up and 1 meaning down.
		switch (keyCode)
		{
		
			case KeyEvent.KEYCODE_VOLUME_UP:
				cLib.getMediaManager().SetSystemVolume(0);				
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				cLib.getMediaManager().SetSystemVolume(1);				
				break;
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_MENU:
				result = false;
				break;
			default:
				cLib.getInput().onKeyDown(keyCode);
				break;
		}

		return result;
	}



	public boolean onKeyUp(int keyCode)
	{
		boolean result = true;

		// Volume keys return false on release even though their press was consumed above.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_CALL:
			case KeyEvent.KEYCODE_ENDCALL:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_MENU:
				result = false;
				break;
			default:
				cLib.getInput().onKeyUp(keyCode);
				break;
		}
		return result;
	}



	public boolean onTouchEvent(MotionEvent evt, int X, int Y)
	{
		boolean result = true;
		
		// Other touch actions are ignored, and the result is true in every case.
		switch (evt.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				cLib.getInput().SetTouchDown(X, Y);
				break;
			case MotionEvent.ACTION_UP:
				cLib.getInput().SetTouchUp(X, Y);
				break;
			case MotionEvent.ACTION_MOVE:
				cLib.getInput().SetTouchMove(X, Y);
				break;
		}
		
		return result;
	}
	
}
