/*
 * Global game state shared as static fields: the values C_SaveData stores, the g_breakReturn flag
 * raised on pause, and fixed constants for score width, level count and sound ids.
 */
package com.MelnoTra.game.YooNinja_Plus;

public class C_StaticData {
	
	/*							*/
	/*	全域參數				*/
	/*							*/
	
	// -----------------------------

	// 版本號碼(存檔用)
	public static int VersionNumber = 0;
	
	// 強制結束
    public static boolean g_breakReturn;
	
	public static float  g_mapCurY;  
	public static int    g_menuOffRight;  
	public static int    g_storyStage; 
	public static int    g_adCoorOff;  
	
	/////////////////////////////////////////////
	public static int    g_gameCtrl;
	
	public static final int C_GameCtrl_Exit = 2;
	
	public static final int C_ScoreMinBit = 0;
	/**
	 * Digit count per score row; C_SaveData's 110-byte score block assumes 11.
	 */
	public static final int C_ScoreBit = 11;
	
	public static final int C_VIEWDARKSPEED = 40;
	public static final int C_VIEWOPENSPEED = 40;
	
	public static int    	  g_unlockStage;
	public static int    	  g_musicFlag;
	public static int    	  g_soundFlag;
	/**
	 * No initializer here; both score arrays need allocating, as [10] and [10][C_ScoreBit], before
	 * C_SaveData touches them.
	 */
	public static int[] 	g_topScoresBit;
	public static int[][]   g_topScores;
	
	public static int g_mapSelect; 
	
	public static int g_endlessLevel; 
	
	public static int g_rateCloseTemp; 
	public static int g_rateCloseForever; 
	
	// 30關
	public static final int C_TotalLevels = 30;
	
	public static int c_manTouchFrame = R.drawable.act_run0c;  
	
	
    /**
     * Ends with 65535 as a marker after the sound ids.
     */
    public static final int[] C_SoundResID = 
    {
    	
    	R.raw.sfx_flip,R.raw.sfx_click_01,R.raw.sfx_click_02,R.raw.sfx_land,R.raw.sfx_levelcleared,R.raw.sfx_accel,R.raw.sfx_dead,R.raw.sfx_ready,
    	R.raw.sfx_complete,65535
    	
    };
	
	
}
