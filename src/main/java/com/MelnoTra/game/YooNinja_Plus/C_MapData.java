/*
 * Per-stage lookup tables for a 30-stage game, all indexed by stage number minus one. They give
 * element and background drawable ids, the stage map arrays from four data classes, each stage's
 * start offset in one continuous map coordinate, a start position pair and a start speed. The four
 * groups line up: stages 1–8 use C_MapData01 and act_bg_0100, stages 9–15 use C_MapData02 and
 * act_bg_0200, stages 16–22 use C_MapData03 and act_bg_0300, and stages 23–30 use C_MapData04 and
 * act_bg_0400. The arrays are final instance fields, so each C_MapData object builds its own
 * arrays.
 */
package com.MelnoTra.game.YooNinja_Plus;

public class C_MapData {

	/**
	 * Drawable ids for map elements; the entries are not in name order (0207 and 030a–030c come
	 * after the 04xx block), so code indexing this array must rely on these positions, not on the
	 * name suffixes.
	 */
	public final int[] C_MapRes = 
	{
		
		R.drawable.act_elements_stab00,R.drawable.act_elements0100,R.drawable.act_elements0101,
		R.drawable.act_elements0102,R.drawable.act_elements0103,R.drawable.act_elements0104,
		R.drawable.act_elements0105,R.drawable.act_elements0106,R.drawable.act_elements0200,
		R.drawable.act_elements0201,R.drawable.act_elements0202,R.drawable.act_elements0203,
		R.drawable.act_elements0204,R.drawable.act_elements0205,R.drawable.act_elements0206,
		R.drawable.act_elements0300,R.drawable.act_elements0301,R.drawable.act_elements0302,
		R.drawable.act_elements0303,R.drawable.act_elements0304,R.drawable.act_elements0305,
		R.drawable.act_elements0306,R.drawable.act_elements0307,R.drawable.act_elements0308,
		R.drawable.act_elements0309,R.drawable.act_elements0400,R.drawable.act_elements0401,
		R.drawable.act_elements0402,R.drawable.act_elements0403,R.drawable.act_elements0404,
		R.drawable.act_elements0405,R.drawable.act_elements0406,R.drawable.act_elements0407,
		R.drawable.act_elements0408,R.drawable.act_elements0207,R.drawable.act_elements030a,
		R.drawable.act_elements030b,R.drawable.act_elements030c,R.drawable.act_elements0500,
		R.drawable.act_elements0501,R.drawable.act_elements0502,R.drawable.act_elements0503,R.drawable.act_elements0600
		
	};
	
	/**
	 * One background per stage, 30 entries: index 7 (stage 8) is the last act_bg_0100 and index 8
	 * (stage 9) is the first act_bg_0200.
	 */
	public final int[] C_BGName = 
	{
		
		R.drawable.act_bg_0100,R.drawable.act_bg_0100,R.drawable.act_bg_0100,
		R.drawable.act_bg_0100,R.drawable.act_bg_0100,R.drawable.act_bg_0100,
		R.drawable.act_bg_0100,R.drawable.act_bg_0100,R.drawable.act_bg_0200,
		R.drawable.act_bg_0200,R.drawable.act_bg_0200,R.drawable.act_bg_0200,
		R.drawable.act_bg_0200,R.drawable.act_bg_0200,R.drawable.act_bg_0200,
		R.drawable.act_bg_0300,R.drawable.act_bg_0300,R.drawable.act_bg_0300,
		R.drawable.act_bg_0300,R.drawable.act_bg_0300,R.drawable.act_bg_0300,
		R.drawable.act_bg_0300,R.drawable.act_bg_0400,R.drawable.act_bg_0400,
		R.drawable.act_bg_0400,R.drawable.act_bg_0400,R.drawable.act_bg_0400,
		R.drawable.act_bg_0400,R.drawable.act_bg_0400,R.drawable.act_bg_0400
		
	};
	
	/**
	 * Holds references to the static stage arrays, so writing an element here also changes that
	 * array in its C_MapData0x class.
	 */
	public final short[][] c_stageData =
	{
		C_MapData01.c_stage01Data,C_MapData01.c_stage02Data,C_MapData01.c_stage03Data,
		C_MapData01.c_stage04Data,C_MapData01.c_stage05Data,C_MapData01.c_stage06Data,
		C_MapData01.c_stage07Data,C_MapData01.c_stage08Data,C_MapData02.c_stage09Data,
		C_MapData02.c_stage10Data,C_MapData02.c_stage11Data,C_MapData02.c_stage12Data,
		C_MapData02.c_stage13Data,C_MapData02.c_stage14Data,C_MapData02.c_stage15Data,
		C_MapData03.c_stage16Data,C_MapData03.c_stage17Data,C_MapData03.c_stage18Data,
		C_MapData03.c_stage19Data,C_MapData03.c_stage20Data,C_MapData03.c_stage21Data,
		C_MapData03.c_stage22Data,C_MapData04.c_stage23Data,C_MapData04.c_stage24Data,
		C_MapData04.c_stage25Data,C_MapData04.c_stage26Data,C_MapData04.c_stage27Data,
		C_MapData04.c_stage28Data,C_MapData04.c_stage29Data,C_MapData04.c_stage30Data
		
	};

//***********************************************************
// 地圖資料起始座標
//***********************************************************
	private final int c_stage01BegCoor = 0;
	/**
	 * Begin offsets only increase; a stage's length is the next offset minus its own, e.g. stage 2
	 * covers 14978 − 7130 = 7848 units.
	 */
	private final int c_stage02BegCoor = 7130;
	private final int c_stage03BegCoor = 14978;
	private final int c_stage04BegCoor = 22978;
	private final int c_stage05BegCoor = 29866;
	private final int c_stage06BegCoor = 36266;
	private final int c_stage07BegCoor = 40986;
	private final int c_stage08BegCoor = 48028;
	private final int c_stage09BegCoor = 54368;
	private final int c_stage10BegCoor = 58698;
	private final int c_stage11BegCoor = 66498;
	private final int c_stage12BegCoor = 71703;
	private final int c_stage13BegCoor = 76203;
	private final int c_stage14BegCoor = 84403;
	private final int c_stage15BegCoor = 90460;
	private final int c_stage16BegCoor = 96810;
	private final int c_stage17BegCoor = 106539;
	private final int c_stage18BegCoor = 111617;
	private final int c_stage19BegCoor = 116817;
	private final int c_stage20BegCoor = 125637;
	private final int c_stage21BegCoor = 133137;
	private final int c_stage22BegCoor = 139167;
	private final int c_stage23BegCoor = 144457;
	private final int c_stage24BegCoor = 149424;
	private final int c_stage25BegCoor = 156594;
	private final int c_stage26BegCoor = 163682;
	private final int c_stage27BegCoor = 169052;
	private final int c_stage28BegCoor = 175542;
	private final int c_stage29BegCoor = 185537;
	private final int c_stage30BegCoor = 195677;
    /**
     * Offset just past stage 30, so stage 30 spans 207477 − 195677 = 11800 units; this value is
     * not part of c_stageBegMapCoor.
     */
    public final int c_stageEnd = 207477;
    
 // 關卡結束
    public final int c_stageOver = -1;
	
	
	/**
	 * 31 entries: indices 0–29 are the begin offsets of stages 1–30 and index 30 holds c_stageOver
	 * (-1) as an end marker, so a scan that stops on -1 never reads past stage 30.
	 */
	public final int[] c_stageBegMapCoor = 
	{
		c_stage01BegCoor,
		c_stage02BegCoor,c_stage03BegCoor,c_stage04BegCoor,c_stage05BegCoor,c_stage06BegCoor,c_stage07BegCoor,
		c_stage08BegCoor,c_stage09BegCoor,c_stage10BegCoor,c_stage11BegCoor,c_stage12BegCoor,c_stage13BegCoor,
		c_stage14BegCoor,c_stage15BegCoor,c_stage16BegCoor,c_stage17BegCoor,c_stage18BegCoor,c_stage19BegCoor,
		c_stage20BegCoor,c_stage21BegCoor,c_stage22BegCoor,c_stage23BegCoor,c_stage24BegCoor,c_stage25BegCoor,
		c_stage26BegCoor,c_stage27BegCoor,c_stage28BegCoor,c_stage29BegCoor,c_stage30BegCoor,c_stageOver
	};
		
	/**
	 * Thirty two-value pairs, one per stage in the same order as c_stageData; stage 1 starts with
	 * {284,165}.
	 */
	public final int[][] c_stageInitCoor = 
	{
		
		{284,165},{212,188},{126,248},{ 80,200},{ 90,200},{186,206},{228,158},{168,200},
		{156,166},{143,239},{106,165},{181,181},{120,167},{211,217},{ 48,242},{208,194},
		{130,180},{100,183},{140,224},{176,176},{143,173},{136,169},{ 50,236},{ 45,189},
		{206,175},{186,188},{134,160},{127,228},{103,174},{135,180}
		
	};
	
	/**
	 * Start speed per stage, thirty values, e.g. index 27 (stage 28) is 18.0F; the values do not
	 * only rise, since stage 20 drops back to 8.0F after 10.5F.
	 */
	public final float[] c_stageinitSpeed = 
	{
		
		4.5F,5.0F,5.2F,5.2F,5.5F,5.5F,5.5F,7.0F,6.0F,6.5F,7.0F,7.5F,
		7.5F,7.5F,8.0F,8.0F,8.5F,10.5F,10.5F,8.0F,9.0F,9.0F,8.0F,9.5F,
		12.0F,12.5F,12.5F,18.0F,18.0F,19.0F
		
	};
	
}
