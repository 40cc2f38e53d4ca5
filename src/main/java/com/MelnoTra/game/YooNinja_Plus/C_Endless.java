/*
 * Runs the endless mode of the game: an optional speed-select popup, then a per-frame loop that
 * reads input, steers and moves the man, streams randomly picked block patterns into a ring
 * buffer, scrolls and draws them, and resolves contacts. The loop ends when the man dies or leaves
 * the screen sideways, which leads to a ranked game-over popup. m_mapBuff is shared by two
 * cursors: fillMapBuff writes at m_fillMapPtr, while drawMap reads and frees from
 * cMapEvent.m_mapLastIndex, and -1 in column 0 marks a free slot. Collision has two phases:
 * checkTouch collects up to four overlapping blocks after the move, then dealTouch sweeps the move
 * back to first contact. The pause, speed-select and game-over screens each run their own blocking
 * frame loop and return true when the player picks the menu.
 */
package com.MelnoTra.game.YooNinja_Plus;

import java.util.Random;

import android.view.KeyEvent;

import oms.GameEngine.C_Lib;

public class C_Endless {
	
	/**
	 * Capacity of the ring buffer; both the fill pointer and drawMap's read index wrap to 0 on
	 * reaching it.
	 */
	private final short c_mapBuffLength = 200;
	/**
	 * This is the number of samples in the collision sweep.
	 */
	private final int c_loopTimes = 11;
	/**
	 * Fraction of the last move per sweep sample; with 11 samples, i*0.1 covers 0.0 to 1.0 of the
	 * frame's movement.
	 */
	private final float c_minVal = 0.1f;
	/**
	 * Together with c_xValoff, shifts the probe points of the second-axis checks in dealTouch by
	 * one pixel.
	 */
	private final int c_yValoff = -1;
	private final int c_xValoff = 1;
	
	/**
	 * Menu and resume buttons are placed relative to the pause icon: menu at (130, 240), resume at
	 * (200, 240).
	 */
	private final int c_pauseCoorX = 300;
    private final int c_pauseCoorY = 34;
	private final int c_menuCoorX = c_pauseCoorX - 170;
	private final int c_menuCoorY = c_pauseCoorY + 206;
	private final int c_resumeCoorX = c_pauseCoorX - 100;
	private final int c_resumeCoorY = c_pauseCoorY + 206;
	/**
	 * pauseFun steps through these frames from index 0 to 2 while the pause screen opens, and back
	 * again on resume.
	 */
	private final int c_pauseAnimation[] = {R.drawable.act_pause00,R.drawable.act_pause01,R.drawable.act_pause02};
	/**
	 * The resume and menu frames are indexed 0 to 3: they count up while the pause screen opens,
	 * and only the chosen button counts down while it closes.
	 */
	private final int c_resumeAnimation[] = {R.drawable.act_pause06,R.drawable.act_pause05,R.drawable.act_pause04,R.drawable.act_pause03};
	private final int c_menuAnimation[] = {R.drawable.act_pause0a,R.drawable.act_pause09,R.drawable.act_pause08,R.drawable.act_pause07};
	/**
	 * Ten digit sprites, indexed by a digit value 0 to 9 taken from m_curScore or the top-score
	 * table.
	 */
	private final int c_smallnumber[] = {R.drawable.act_smallnumber00,R.drawable.act_smallnumber01,R.drawable.act_smallnumber02,
			                             R.drawable.act_smallnumber03,R.drawable.act_smallnumber04,
			                             R.drawable.act_smallnumber06,R.drawable.act_smallnumber07,R.drawable.act_smallnumber08,
			                             R.drawable.act_smallnumber09,R.drawable.act_smallnumber0a};
	private final int c_bignumber[] = {R.drawable.act_gameover03,R.drawable.act_gameover04,R.drawable.act_gameover05,
			                           R.drawable.act_gameover06,R.drawable.act_gameover07,
			                           R.drawable.act_gameover08,R.drawable.act_gameover09,R.drawable.act_gameover0a,
			                           R.drawable.act_gameover0b,R.drawable.act_gameover0c};
	/**
	 * Indexed by the slot that getRank returns, 0 to 9.
	 */
	private final int c_rankNo[] = {R.drawable.act_gameover0e,R.drawable.act_gameover0f,R.drawable.act_gameover10,R.drawable.act_gameover11,R.drawable.act_gameover12,
			                        R.drawable.act_gameover13,R.drawable.act_gameover14,R.drawable.act_gameover15,R.drawable.act_gameover16,R.drawable.act_gameover0d};
	
	/**
	 * The -1 ends the press animation. A press sets the index to 1 and the same frame increments
	 * it, so the popup returns five frames later, when the index reaches position 7. Retry (-1 at
	 * position 4) returns two frames after the press.
	 */
	private final int c_menuFrame[] = {R.drawable.act_pause07,R.drawable.act_pause08,R.drawable.act_pause09,R.drawable.act_pause0a,R.drawable.act_pause0a,
			                           R.drawable.act_pause0a,R.drawable.act_pause0a,-1};
	private final int c_retryFrame[] = {R.drawable.act_pause0b,R.drawable.act_pause0c,R.drawable.act_pause0d,R.drawable.act_pause0e,-1};
	private final int c_popCoorX = 165;
	private final int c_popCoorY = 240;
	
	private final int[] c_startFrame = {R.drawable.act_selectspeed01,R.drawable.act_selectspeed02,
                                        R.drawable.act_selectspeed03,R.drawable.act_selectspeed04,R.drawable.act_selectspeed04,
                                        R.drawable.act_selectspeed04,R.drawable.act_selectspeed04,-1};
	/**
	 * Indexed by g_endlessLevel, 1 to 5. Entry 0 is also drawn as a fixed sprite above the level
	 * digit.
	 */
	private final int[] c_levelNum = {R.drawable.act_selectspeed06,R.drawable.act_selectspeed07,R.drawable.act_selectspeed08,
									  R.drawable.act_selectspeed09,R.drawable.act_selectspeed0a,R.drawable.act_selectspeed0b};

	private C_Lib cLib;
	private C_ManEvent cManEvent;
	private C_MapEvent cMapEvent;
	private C_MapData cMapData;
	private C_Smoke cSmoke;
	private C_Darts cDarts;
	private C_SaveData cSaveData;
	
	/**
	 * Parallel arrays holding up to four blocks the man overlaps this frame. m_touchObjPtr is the
	 * count, and -1 in m_touchObj ends the list.
	 */
	private int m_touchObj[] = new int[4];
	private int m_touchObjX[] = new int[4];
	private int m_touchObjY[] = new int[4];
	private int m_touchObjIdx[] = new int[4];
	private int m_touchObjPtr;
	
	/**
	 * Each row is [sprite index into C_MapRes, x, world y].
	 */
	private int m_mapBuff[][] = new int[c_mapBuffLength][3];
	private int m_fillMapPtr;
	/**
	 * Side (0 or 1) and index of the pattern being copied, and m_fillIdx, the next row inside it.
	 * The fill resumes here when the buffer fills mid-pattern.
	 */
	private int m_fillTypeDir;
	private int m_fillTypeIdx;
	private int m_fillIdx;
	
	private Random random;
	/**
	 * Stage of the pause-screen state machine: 0 opening, 1 waiting for a choice, 2 closing, 3
	 * returning.
	 */
	private int m_pauseCtrl;
	private boolean m_pauseFlag;
	private int m_pauseFrm;
	private int m_menuFrm;
	private int m_resumeFrm;
	private int m_pauseFrmDly;
	private int m_selectObj;
	/**
	 * Score digits, lowest first, each kept in 0 to 9 by the carry in addCurScore.
	 */
	private int m_curScore[];
	/**
	 * Highest digit index drawn; it only grows during a run and is reset by init.
	 */
	private int m_curOpenBit;
	/**
	 * True until the speed-select popup closes. While true, drawMap does not move the man, and the
	 * popup runs only on the first pass of run.
	 */
	private boolean m_isFirstSetLevel;
	private float m_zoom;
	/**
	 * Position before this frame's move, where the collision sweep starts.
	 */
	private float m_manLastCoorX;
	private float m_manLastCoorY;
	
	public C_Endless(C_Lib clib,C_ManEvent cmanEvent,C_MapEvent cmapEvent,C_MapData cmapData,C_Smoke csmoke,C_Darts cdarts,C_SaveData csaveData) {
		
		cLib = clib;
		cManEvent = cmanEvent;
		cMapEvent = cmapEvent;
		cMapData = cmapData;
		cSmoke = csmoke;
		cDarts = cdarts;
		cSaveData = csaveData;
		random = new Random();
		m_curScore = new int[C_StaticData.C_ScoreBit];
	}
	
	/**
	 * Result is in 0 to max-1, and max must be positive. Callers pass the pattern count of one
	 * side, so the result indexes a pattern of that side.
	 */
	private int getRandom(int min,int max)
	{
		return Math.abs(random.nextInt()) % max;
	}
	
	/**
	 * Resets the man, map, smoke, darts and pause animation, then seeds the buffer with the fixed
	 * opening pattern c_type01_D, copying its world y values verbatim. Rows are read as triples up
	 * to a -1 terminator.
	 */
	private void init()
	{
		cManEvent.init();
		cMapEvent.init();
		
		C_StaticData.g_mapCurY = 0;
		cManEvent.m_manCoorX = 91.0f;
		cManEvent.m_manCoorY = 117.0f;
		cManEvent.m_manSpeedYMax = 4.5f;

		for(int i=0;i<C_Smoke.c_smokeNum;++i)
			cSmoke.m_smokeFlag[i] = false;
		cSmoke.m_smokePtr = 0;
		cDarts.init(1);
		
		m_pauseFlag = false;
		m_pauseFrm = 0;
		m_menuFrm = 0;
		m_resumeFrm = 0;
		m_pauseFrmDly = 0;
		
		m_fillTypeDir=0;
		m_fillTypeIdx=0;
		m_fillIdx=0;
		
		// Marks every slot free so that fillMapBuff and drawMap treat the buffer as empty.
		m_fillMapPtr=0;
		for(int i=0;i<c_mapBuffLength;++i)
			m_mapBuff[i][0]=-1;
		while(C_EndlessData.c_type01_D[m_fillIdx*3]!=-1)
		{
			m_mapBuff[m_fillIdx][0]=C_EndlessData.c_type01_D[m_fillIdx*3];
			m_mapBuff[m_fillIdx][1]=C_EndlessData.c_type01_D[m_fillIdx*3+1];
			m_mapBuff[m_fillIdx][2]=C_EndlessData.c_type01_D[m_fillIdx*3+2];
			
			// m_fillIdx ends one past the last opening row. fillMapBuff then reads row m_fillIdx-1
			// of c_type[0][0] as the previous pattern's last row.
			m_fillIdx++;
			m_fillMapPtr++;
			if(m_fillMapPtr==c_mapBuffLength)
			{
				m_fillMapPtr=0;
				break;
			}
		}
		
		for(int i=0;i<C_StaticData.C_ScoreBit;++i)
			m_curScore[i] = 0;
		m_curOpenBit = 0;
	}

	/**
	 * The outer loop runs once per attempt, and a retry re-runs init. It returns to the caller
	 * when the menu is chosen from speed select, pause or game over.
	 */
	public void run()	{
		boolean gameFlag = true;
		m_isFirstSetLevel = true;
		while (gameFlag) {
			init();
			
			// Tops up the buffer before the view opens, so the first frames already have blocks.
			fillMapBuff();
			cLib.ViewOpen(C_StaticData.C_VIEWOPENSPEED);
							
			if (getSpeedLevel())
			{
				cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
				break; // back to menu
			}
			
			// g_breakReturn is read by pauseFun as a pause request; it is cleared here so the run
			// starts unpaused.
			C_StaticData.g_breakReturn = false;
			
			// Level scaling: at level 3 the Y limit becomes 4.5 + 7.0 = 11.5 and the X limit gains
			// 1.2.
			cManEvent.m_manSpeedYMax += 3.5 * (C_StaticData.g_endlessLevel - 1);
			cManEvent.m_manSpeedXMax += 0.6 * (C_StaticData.g_endlessLevel - 1);

			cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_ready);
			// The order matters. Pause is checked first so nothing moves while paused.
			// respondInput comes before setManDir so this frame's tap can flip. Speeds are set
			// before cManEvent.run. The buffer is filled before drawMap reads it. drawMap resolves
			// contacts before switchManCtrl reads m_flipFlag.
			while (true) {
				// Clear buffer
				cLib.ClearACT();
					
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
									
				if (pauseFun()) {
					gameFlag = false;
					break;
				}
										
				drawBackGround();
				respondInput();
				setManDir();
				cSmoke.run(cMapEvent.m_mapCurSpeed);
				setManAndMapSpeed();
				cManEvent.run();
				fillMapBuff();
				pullMap();
				drawMap();
				cManEvent.drawAnimation();
				switchManCtrl();
				addSpeed();
				cDarts.run(1);
									
				if (cManEvent.isDead() == true) {
					// true means menu and ends run; false means retry, and the outer loop
					// re-initialises.
					if (gameOverFun())
						gameFlag = false;
					break;
				}
									
				// Drifting past -30 or 350 on x ends the run like a death.
				if (cManEvent.m_manCoorX < -30.0f ||
					cManEvent.m_manCoorX > 350.0f) {
					if (gameOverFun())
						gameFlag = false;
					break;
				}
									
				cLib.WaitBLK();
			}
					
			cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
		}
	}
	
	/**
	 * The per-frame gain shrinks as the Y limit rises. For example, climbing from 4.5 to 7.0 at
	 * +0.002 per frame takes 1250 frames.
	 */
	private void addSpeed() {
		if (cManEvent.m_manSpeedYMax > 15.0f)
		{
			cManEvent.m_manSpeedYMax += 0.0008;
			cManEvent.m_manSpeedXMax += 0.0002;
		}
		else if (cManEvent.m_manSpeedYMax > 11.0f)
		{
			cManEvent.m_manSpeedYMax += 0.001;
			cManEvent.m_manSpeedXMax += 0.00032;
		}
		else if (cManEvent.m_manSpeedYMax > 7.0f)
		{
			cManEvent.m_manSpeedYMax += 0.0014;
			cManEvent.m_manSpeedXMax += 0.00045;
		}
		else
		{
			cManEvent.m_manSpeedYMax += 0.002;
			cManEvent.m_manSpeedXMax += 0.00065;
		}
	}
	
	private void drawBackGround() {
		cLib.getGameCanvas().WriteSprite(cMapData.C_BGName[0],160,240,0);
	}
	
	/**
	 * While the write slot is free, this finishes the current pattern, then picks the next pattern
	 * from the other side and places its first row after a vertical gap. Within one call, the
	 * first pick is random and the next two step to adjacent indices: a first pick of 3 gives 3,
	 * 2, 1; 1 gives 1, 0, 2; 0 gives 0, 1, 2. Later picks are random again.
	 */
	private void fillMapBuff()	{
		int randomTemp1 = -1;
		int randomTemp2 = -1;
		int randomTemp3 = -1;
		
		// Stops when the write slot meets a slot that drawMap has not yet freed, that is, when the
		// buffer is full.
		while (m_mapBuff[m_fillMapPtr][0] == -1)
		{
			// Copies the rest of the current pattern; true means the buffer filled.
			if (IsfillMapComplete())
				break;

			int tempX;
			// Starting x for the gap: the last row's x shifted 17 toward the side opposite the
			// pattern's side flag (+17 for side 0, -17 otherwise).
			if (C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][2] == 0)
				tempX = 17 + C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][(m_fillIdx - 1) * 3 + 1];
			else
				tempX = -17 + C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][(m_fillIdx - 1) * 3 + 1];
			// Patterns alternate sides, so the next pick comes from the other direction table.
			m_fillTypeDir = C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][2] ^ 1;
			
			if (randomTemp1 == -1)
			{
				m_fillTypeIdx = getRandom(0, C_EndlessData.c_typeNum[m_fillTypeDir]);
				randomTemp1 = m_fillTypeIdx;
			}
			else if (randomTemp2 == -1)
			{
				if (randomTemp1 != 0)
					m_fillTypeIdx--;
				else
					m_fillTypeIdx++;
				randomTemp2 = m_fillTypeIdx;
			}
			else if (randomTemp3 == -1)
			{
				if (randomTemp2 < randomTemp1)
				{
					if (randomTemp2 != 0)
						m_fillTypeIdx--;
					else
						m_fillTypeIdx = randomTemp1 + 1;
				}
				else
					m_fillTypeIdx++;
				randomTemp3 = m_fillTypeIdx;
			}
			else
				m_fillTypeIdx= getRandom(0, C_EndlessData.c_typeNum[m_fillTypeDir]);
			
			m_fillIdx=0;
			
			float distanceTemp;
			// The gap is the number of frames needed to cross the horizontal distance at full X
			// speed, minus 5 and clamped to at least 1, times the Y limit. For example, x 108 to
			// 60 at X speed 4 gives 12 frames, 7 after the subtraction, and with a Y limit of 6 a
			// 42-unit gap.
			if (tempX > C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][0])
				distanceTemp = (tempX - C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][0]) / cManEvent.m_manSpeedXMax;
			else
				distanceTemp = (C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][0] - tempX) / cManEvent.m_manSpeedXMax;
			
			distanceTemp -= 5.0f;
			if (distanceTemp < 1)
				distanceTemp = 1;
			
			int distance = (int)(cManEvent.m_manSpeedYMax*distanceTemp);
			
			if (fillMapFirstBlock(distance) == true)
				break;
			
			if (IsfillMapComplete())
				break;
		}
	}
	
	/**
	 * Slot written most recently: slot 0 wraps back to 199.
	 */
	private int returnLastIdx() {
		if (m_fillMapPtr == 0)
			return c_mapBuffLength - 1;
		else
			return m_fillMapPtr-1;
	}
	
	/**
	 * Copies rows from m_fillIdx until the pattern's -1. Each world y is the previous slot's y
	 * plus this row's y step from the row before, so the pattern keeps its spacing after the gap.
	 * For example, previous y 500 and row ys 0 then 30 give 530. It reads row m_fillIdx-1, so
	 * m_fillIdx must be at least 1.
	 */
	private boolean IsfillMapComplete()	{
		int tempIdx;
		
		while(C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx*3]!=-1)
		{
			tempIdx = returnLastIdx();
			
			m_mapBuff[m_fillMapPtr][0]=C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx*3];
			m_mapBuff[m_fillMapPtr][1]=C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx*3+1];
			m_mapBuff[m_fillMapPtr][2]=m_mapBuff[tempIdx][2]+
					C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx*3+2]-
					C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][(m_fillIdx-1)*3+2];
			
			m_fillIdx++;
			m_fillMapPtr++;
			if(m_fillMapPtr==c_mapBuffLength)
				m_fillMapPtr=0;
			
			// Buffer full: returns with m_fillIdx at the next uncopied row, so the next call
			// resumes mid-pattern.
			if(m_mapBuff[m_fillMapPtr][0]!=-1)
				return true;
		}
		return false;
	}
	
	/**
	 * Places row m_fillIdx (0 when called from fillMapBuff) as the anchor of a new pattern: the
	 * previous slot's y plus the row's own y plus the gap. It returns true when the buffer is
	 * full.
	 */
	private boolean fillMapFirstBlock(int distance)	{
		
		int tempIdx;
		tempIdx = returnLastIdx();
			
		m_mapBuff[m_fillMapPtr][0]=C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx*3];
		m_mapBuff[m_fillMapPtr][1]=C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx*3+1];
		m_mapBuff[m_fillMapPtr][2]=m_mapBuff[tempIdx][2]+
							   C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx*3+2]+distance;
			
		m_fillIdx++;
		m_fillMapPtr++;
		if(m_fillMapPtr==c_mapBuffLength)
		    m_fillMapPtr=0;
		    
		if(m_mapBuff[m_fillMapPtr][0]!=-1)
		    return true;
			
		return false;
	}
	
	/**
	 * Scroll speed is proportional to how far the man is below the current map y, up to 200 units,
	 * and equals his Y speed beyond that. For example, 100 units below with a Y speed of 8 gives a
	 * scroll of 4.
	 */
	private void setManAndMapSpeed() {
		if(cManEvent.m_manDir == 0)
			cManEvent.m_manSpeedX = -cManEvent.m_manSpeedXMax;
		else
			cManEvent.m_manSpeedX = cManEvent.m_manSpeedXMax;
		
		if ((cManEvent.m_manCoorY - C_StaticData.g_mapCurY) < 200.0f)
			cMapEvent.m_mapCurSpeed = (cManEvent.m_manCoorY - C_StaticData.g_mapCurY) / 200.0f * cManEvent.m_manSpeedY;
		else
			cMapEvent.m_mapCurSpeed = cManEvent.m_manSpeedY;
	}
	
	/**
	 * Control states 5 and 6 freeze both scrolling and scoring. Otherwise the score grows by the
	 * integer part of the scroll speed each frame.
	 */
	private void pullMap() {
		if (C_ManEvent.m_ctrl != 5 &&
			C_ManEvent.m_ctrl != 6) {
			C_StaticData.g_mapCurY += cMapEvent.m_mapCurSpeed;
			addCurScore((int)cMapEvent.m_mapCurSpeed);
		}
	}
	
	/**
	 * Records the position before moving, which dealTouch uses as the sweep start. No move happens
	 * in states 5 and 6.
	 */
	private void isGiveManSpeed() {
		m_manLastCoorX = cManEvent.m_manCoorX;
		m_manLastCoorY = cManEvent.m_manCoorY;
		
		if (C_ManEvent.m_ctrl != 5 &&
			C_ManEvent.m_ctrl != 6) {
			cManEvent.m_manCoorX += cManEvent.m_manSpeedX;
			cManEvent.m_manCoorY += cManEvent.m_manSpeedY;
		}
	}
	
	/**
	 * Moves the man, then draws live rows from the read index onward while collecting contacts,
	 * frees rows that scrolled above C_VIEW_BEG, and stops after the first row below C_VIEW_END.
	 * The pause and speed-select loops call it too, to draw a frozen scene without moving or
	 * resolving.
	 */
	private void drawMap()	{
		// Cleared each frame; only an active contact window sets it again below.
		cManEvent.m_flipFlag = false;
		
		if (!m_pauseFlag && !m_isFirstSetLevel)
			isGiveManSpeed();
		
		clearTouchObj();
		
		int i = cMapEvent.m_mapLastIndex;
		int displayY;
		
		while(m_mapBuff[i][0]!=-1)
		{
			displayY=m_mapBuff[i][2]-(int)C_StaticData.g_mapCurY;
			cLib.getGameCanvas().WriteSprite(cMapData.C_MapRes[m_mapBuff[i][0]],m_mapBuff[i][1],
														 displayY,m_mapBuff[i][1]>>3);
			
			checkTouch(cMapData.C_MapRes[m_mapBuff[i][0]],m_mapBuff[i][1],
					   		   m_mapBuff[i][2],i);
			
			// Frees the slot at the read index and advances it, which returns space to
			// fillMapBuff.
			if(displayY < cMapEvent.C_VIEW_BEG)
			{
				m_mapBuff[cMapEvent.m_mapLastIndex][0]=-1;
				cMapEvent.m_mapLastIndex++;
				if(cMapEvent.m_mapLastIndex==c_mapBuffLength)
					cMapEvent.m_mapLastIndex=0;
			}
			
			if(displayY > cMapEvent.C_VIEW_END)
				break;
							
			i++;
			if(i==c_mapBuffLength)
				i=0;
		}
		
		if (!m_pauseFlag)
		{
			dealTouch();
			// dealTouch sets 1 on a side contact. The value is 2 after this frame and resets at 3
			// on the next, so flipping stays allowed in the contact frame and in the one after it.
			if (cManEvent.m_TouchValidTime != 0)
			{
				cManEvent.m_flipFlag = true;
				cManEvent.m_TouchValidTime++;
				if (cManEvent.m_TouchValidTime >= 3)
					cManEvent.m_TouchValidTime = 0;
			}
		}
		
		drawCurScore();
	}
	
	/**
	 * A tap (outside state 0) buffers a flip request. m_KeyValidTime counts the frames since, and
	 * the request lapses once the count passes 10, so it lives for 11 frames. A new tap restarts
	 * the count.
	 */
	private void respondInput() {
		if (cManEvent.m_KeyValid == true)
		{
			cManEvent.m_KeyValidTime++;
			if (cManEvent.m_KeyValidTime > 10)
				cManEvent.m_KeyValid = false;
		}
		
		if (cLib.getInput().CHKTouchDown() && C_ManEvent.m_ctrl != 0)	{
			cManEvent.m_KeyValid = true;
			cManEvent.m_KeyValidTime = 0;
		}
	}
	
	/**
	 * A flip needs both a buffered tap and an open contact window, and it consumes both. Smoke
	 * spawns 17 pixels on the side the man is leaving, and the state becomes 4.
	 */
	private void setManDir() {
		if (C_ManEvent.m_ctrl != 5 &&
			C_ManEvent.m_ctrl != 6 &&
			cManEvent.m_KeyValid == true &&
			cManEvent.m_flipFlag == true) {
			cManEvent.m_manDir ^= 1;
			cManEvent.m_KeyValid = false;
			cManEvent.m_TouchValidTime = 0;
			if (cManEvent.m_manDir == 1)
				cSmoke.init(C_ManEvent.m_manDispX - 17,
						    C_ManEvent.m_manDispY - 8,
						    cManEvent.m_manDir);
			else
				cSmoke.init(C_ManEvent.m_manDispX + 17,
						    C_ManEvent.m_manDispY - 8,
						    cManEvent.m_manDir);
			
			C_ManEvent.setCtrl(4);
			cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_flip);
		}
	}
	
	private void clearTouchObj() {
		m_touchObj[0]=-1;
		m_touchObj[1]=-1;
		m_touchObj[2]=-1;
		m_touchObj[3]=-1;
		m_touchObjPtr=0;
	}
	
	
	/**
	 * Four sprite frames never count as contact, and at most four contacts are kept. The man's
	 * touch frame is tested at his position after the move.
	 */
	private void checkTouch(int frame,int mapX,int mapY,int idx) {
		if (frame == R.drawable.act_elements0304 ||
			frame == R.drawable.act_elements0406 ||
			frame == R.drawable.act_elements0407 ||
			frame == R.drawable.act_elements0408)
			return;

		if (m_touchObjPtr == 4)
			return;

		if (cLib.getGameCanvas().CHKACTTouch(C_StaticData.c_manTouchFrame,
				   (int) cManEvent.m_manCoorX, (int) cManEvent.m_manCoorY,
				   frame, mapX, mapY)) {
			m_touchObj[m_touchObjPtr] = frame;
			m_touchObjIdx[m_touchObjPtr] = idx;
			m_touchObjX[m_touchObjPtr] = mapX;
			m_touchObjY[m_touchObjPtr] = mapY;
			m_touchObjPtr++;
		}
	}
	
	/**
	 * With the man facing direction 1, contacts on the same row are put in ascending x order so
	 * the nearest is resolved first. Three passes sort at most four entries.
	 */
	private void touchSort(int dir)	{
		
		if(dir==1)
		{
			for(int j=0;j<3;++j)
				for(int i=0;i<3;++i)
				{
					if(m_touchObj[i+1]==-1)
						break;
					if(m_touchObjY[i]==m_touchObjY[i+1])
					{
						if(m_touchObjX[i]>m_touchObjX[i+1])
						{
							int temp=m_touchObjX[i];
							m_touchObjX[i]=m_touchObjX[i+1];
							m_touchObjX[i+1]=temp;
							temp=m_touchObj[i];
							m_touchObj[i]=m_touchObj[i+1];
							m_touchObj[i+1]=temp;
							temp=m_touchObjIdx[i];
							m_touchObjIdx[i]=m_touchObjIdx[i+1];
							m_touchObjIdx[i+1]=temp;
						}
					}
				}
		}
	}
	
	
	/**
	 * For each collected block still overlapped, this samples the last move 11 times from
	 * m_manLastCoor. Each sample first tests the leading x edge (offset m_manDown) at three y
	 * points. A hit puts x back to the previous sample, opens the contact window, and keeps
	 * sampling y from the same step. Otherwise a y-only probe is tried, and a hit puts y back and
	 * keeps sampling x. Only an x hit sets m_TouchValidTime, so only side contacts allow a flip.
	 */
	private void dealTouch()
	{
		int frame,mapX,mapY;
		int i,manNextCoorX,manNextCoorY;

		touchSort(cManEvent.m_manDir);

		for(int j=0;j<4;++j)
		{
			if(m_touchObj[j]==-1)
				break;
			frame=m_touchObj[j];
			mapX=m_touchObjX[j];
			mapY=m_touchObjY[j];

			if (cLib.getGameCanvas().CHKACTTouch(C_StaticData.c_manTouchFrame,
									 			 (int)cManEvent.m_manCoorX,(int)cManEvent.m_manCoorY,
									 			 frame,mapX,mapY))
			{
				manNextCoorX=(int)m_manLastCoorX;
				manNextCoorY=(int)m_manLastCoorY;

				// step the last move in tenths to find where the man first meets the block
				for(i=0;i!=c_loopTimes;++i)
				{
					// Direction 0 moves toward -x, so the leading edge is x - m_manDown; the
					// direction 1 branch mirrors it with x + m_manDown.
					if (cManEvent.m_manDir==0)
					{
						manNextCoorX=(int)(m_manLastCoorX+cManEvent.m_manSpeedX*(i*c_minVal));
						if (isPointTouch(manNextCoorX-cManEvent.m_manDown,manNextCoorY-cManEvent.m_manLeft,
									 frame,mapX,mapY) ||
							isPointTouch(manNextCoorX-cManEvent.m_manDown,manNextCoorY+cManEvent.m_manRight,
									 frame,mapX,mapY) ||
							isPointTouch(manNextCoorX-cManEvent.m_manDown,manNextCoorY,
									 frame,mapX,mapY))	{
							
							// For example, a first hit at i = 4 places x at 0.3 of the move, the
							// last sample that was clear.
							cManEvent.m_manCoorX=m_manLastCoorX+cManEvent.m_manSpeedX*((i-1)*c_minVal);
							cManEvent.m_TouchValidTime = 1;
							for(;i!=c_loopTimes;++i)
							{
								manNextCoorY=(int)(m_manLastCoorY+cManEvent.m_manSpeedY*(i*c_minVal));
								if (isPointTouch((int)cManEvent.m_manCoorX-cManEvent.m_manDown+c_xValoff,
											  	 manNextCoorY+cManEvent.m_manRight-c_yValoff,
											  	 frame,mapX,mapY) ||
									isPointTouch((int)cManEvent.m_manCoorX+cManEvent.m_manUp-c_xValoff,
											  	 manNextCoorY+cManEvent.m_manRight-c_yValoff,
											  	 frame,mapX,mapY))
								{
									cManEvent.m_manCoorY=m_manLastCoorY+cManEvent.m_manSpeedY*((i-1)*c_minVal);
									break;
								}
							}
							break;
						}

						manNextCoorY=(int)(m_manLastCoorY+cManEvent.m_manSpeedY*(i*c_minVal));
						if (isPointTouch(manNextCoorX-cManEvent.m_manDown+c_xValoff,
									 manNextCoorY+cManEvent.m_manRight-c_yValoff,
									 frame,mapX,mapY) ||
							isPointTouch(manNextCoorX+cManEvent.m_manUp-c_xValoff,
									 manNextCoorY+cManEvent.m_manRight-c_yValoff,
									 frame,mapX,mapY))
						{
							cManEvent.m_manCoorY=m_manLastCoorY+cManEvent.m_manSpeedY*((i-1)*c_minVal);
							for(;i!=c_loopTimes;++i)
							{
								manNextCoorX=(int)(m_manLastCoorX+cManEvent.m_manSpeedX*(i*c_minVal));
								if (isPointTouch(manNextCoorX-cManEvent.m_manDown,
											 (int)cManEvent.m_manCoorY-cManEvent.m_manLeft,
											 frame,mapX,mapY) ||
									isPointTouch(manNextCoorX-cManEvent.m_manDown,
											 (int)cManEvent.m_manCoorY+cManEvent.m_manRight,
											 frame,mapX,mapY) ||
									isPointTouch(manNextCoorX-cManEvent.m_manDown,
											 (int)cManEvent.m_manCoorY,
											 frame,mapX,mapY))
								{
									cManEvent.m_manCoorX=m_manLastCoorX+cManEvent.m_manSpeedX*((i-1)*c_minVal);
									cManEvent.m_TouchValidTime = 1;
									break;
								}
							}
							break;
						}
					}
					else
					{
						manNextCoorX=(int)(m_manLastCoorX+cManEvent.m_manSpeedX*(i*c_minVal));
						if (isPointTouch(manNextCoorX+cManEvent.m_manDown,manNextCoorY-cManEvent.m_manLeft,
									 frame,mapX,mapY) ||
							isPointTouch(manNextCoorX+cManEvent.m_manDown,manNextCoorY+cManEvent.m_manRight,
									 frame,mapX,mapY) ||
							isPointTouch(manNextCoorX+cManEvent.m_manDown,manNextCoorY,
									 frame,mapX,mapY))
						{
							cManEvent.m_manCoorX=m_manLastCoorX+cManEvent.m_manSpeedX*((i-1)*c_minVal);
							cManEvent.m_TouchValidTime = 1;
							for(;i!=c_loopTimes;++i)
							{
								manNextCoorY=(int)(m_manLastCoorY+cManEvent.m_manSpeedY*(i*c_minVal));
								if (isPointTouch((int)cManEvent.m_manCoorX+cManEvent.m_manDown-c_xValoff,
											 manNextCoorY+cManEvent.m_manRight-c_yValoff,
											 frame,mapX,mapY) ||
									isPointTouch((int)cManEvent.m_manCoorX-cManEvent.m_manUp+c_xValoff,
											 manNextCoorY+cManEvent.m_manRight-c_yValoff,
											 frame,mapX,mapY))
								{
									cManEvent.m_manCoorY=m_manLastCoorY+cManEvent.m_manSpeedY*((i-1)*c_minVal);
									break;
								}
							}
							break;
						}

						manNextCoorY=(int)(m_manLastCoorY+cManEvent.m_manSpeedY*(i*c_minVal));
						if (isPointTouch(cManEvent.m_manDown+manNextCoorX-c_xValoff,
									 manNextCoorY+cManEvent.m_manRight-c_yValoff,
									 frame,mapX,mapY) ||
							isPointTouch(manNextCoorX-cManEvent.m_manUp+c_xValoff,
									 manNextCoorY+cManEvent.m_manRight-c_yValoff,
									 frame,mapX,mapY))
						{
							cManEvent.m_manCoorY=m_manLastCoorY+cManEvent.m_manSpeedY*((i-1)*c_minVal);
							for(;i!=c_loopTimes;++i)
							{
								manNextCoorX=(int)(m_manLastCoorX+cManEvent.m_manSpeedX*(i*c_minVal));
								if (isPointTouch(manNextCoorX+cManEvent.m_manDown,
											 (int)cManEvent.m_manCoorY-cManEvent.m_manLeft,
											 frame,mapX,mapY) ||
									isPointTouch(manNextCoorX+cManEvent.m_manDown,
											 (int)cManEvent.m_manCoorY+cManEvent.m_manRight,
											 frame,mapX,mapY) ||
									isPointTouch(manNextCoorX+cManEvent.m_manDown,
											 (int)cManEvent.m_manCoorY,
											 frame,mapX,mapY))
								{
									cManEvent.m_manCoorX=m_manLastCoorX+cManEvent.m_manSpeedX*((i-1)*c_minVal);
									cManEvent.m_TouchValidTime = 1;
									break;
								}
							}
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * A zero-size box at (x, y) tested against the block sprite: a point test.
	 */
	private boolean isPointTouch(int x,int y,int idx,int mapX,int mapY) {
		return cLib.getGameCanvas().CHKACTTouch(x,y,0,0,0,0,idx,mapX,mapY);
	}
	
	/**
	 * Transitions driven by contact and Y speed: states 1 or 3 without contact go to 2; contact
	 * while in 2 plays the landing sound and goes to 3 if Y speed is at least 6, else to 1; and 1
	 * moves up to 3 once Y speed reaches 6. States 5 and 6 are left alone.
	 */
	private void switchManCtrl() {
		if (C_ManEvent.m_ctrl != 5 &&
			C_ManEvent.m_ctrl != 6)
		{
			if (cManEvent.m_flipFlag == false &&
				(C_ManEvent.m_ctrl == 1 ||
				C_ManEvent.m_ctrl == 3))
			C_ManEvent.setCtrl(2);
		
			if (cManEvent.m_flipFlag == true &&
				C_ManEvent.m_ctrl == 2)
			{
				cLib.getMediaManager().CH_SoundPlay(5,R.raw.sfx_land);
				if (cManEvent.m_manSpeedY >= 6.0f)
					C_ManEvent.setCtrl(3);
				else
					C_ManEvent.setCtrl(1);
			}

			if (C_ManEvent.m_ctrl == 1 &&
				cManEvent.m_manSpeedY >= 6.0f)
				C_ManEvent.setCtrl(3);
		}
	}

	/**
	 * Opens on the back key, on a tap within 8 pixels of the pause icon, or on g_breakReturn. It
	 * then runs its own loop until a choice is made: true means menu, false means resume. The back
	 * key in stage 1 counts as resume.
	 */
	private boolean pauseFun() {
		if (C_StaticData.g_breakReturn == true)
		{
			C_StaticData.g_breakReturn = false;
			m_pauseFlag = true;
		}

		if (m_pauseFlag == false) {
			cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm],
					c_pauseCoorX,
					c_pauseCoorY - C_StaticData.g_menuOffRight + C_StaticData.g_adCoorOff,
					41);
									
			if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
				m_pauseFlag = true;
				cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
			}
									
			if (cLib.getInput().CHKTouchDown()) {
				int x = cLib.getInput().GetTouchDownX();
				int y = cLib.getInput().GetTouchDownY();
									
				if (cLib.getGameCanvas().CHKACTTouch(x, y, 8, 8, 8, 8,
						R.drawable.act_pause00,
						c_pauseCoorX,
						c_pauseCoorY - C_StaticData.g_menuOffRight + C_StaticData.g_adCoorOff)) {
					m_pauseFlag = true;
					cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
				}
			}
		}
								
		if (m_pauseFlag == true) {
			// The resume, menu and delay counters restart on each opening; m_pauseFrm carries over
			// from the last close.
			m_pauseCtrl = 0;
			m_resumeFrm = 0;
			m_menuFrm = 0;
			m_pauseFrmDly = 0;
							
			cLib.getMediaManager().mediaPause(R.raw.bgm_game);
										
			while (m_pauseFlag) {
				// Clear buffer
				cLib.ClearACT();
									    			
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
				
				drawBackGround();
				// m_pauseFlag is true here, so drawMap draws without moving the man or resolving
				// contacts.
				drawMap();
				
				cManEvent.drawPauseAnimation();
				cSmoke.drawAnimation();
				cDarts.drawAnimation();
				drawBlackAnimation();
				
				cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm],
											     c_pauseCoorX,
											     c_pauseCoorY - C_StaticData.g_menuOffRight + C_StaticData.g_adCoorOff,
											     40);

				cLib.getGameCanvas().WriteSprite(c_resumeAnimation[m_resumeFrm],
												 c_resumeCoorX,
												 c_resumeCoorY,
												 41);
				
				cLib.getGameCanvas().WriteSprite(c_menuAnimation[m_menuFrm],
												 c_menuCoorX,
												 c_menuCoorY,
												 41);
									
				switch (m_pauseCtrl) {
				case 0:
					m_pauseFrmDly++;
					// The delay is reset to 0 and compared with 1, so the animation advances every
					// frame: three frames to open the buttons, then stage 1.
					if (m_pauseFrmDly >= 1) {
						m_pauseFrmDly = 0;
						if (m_pauseFrm != 2)
							m_pauseFrm++;
						if (m_resumeFrm != 3) {
							m_resumeFrm++;
							m_menuFrm++;
						} else
							m_pauseCtrl = 1;
					}
					break;

				case 1:
					if (cLib.getInput().CHKTouchDown()) {
						int x = cLib.getInput().GetTouchDownX();
						int y = cLib.getInput().GetTouchDownY();
										
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 2, 2, 2, 2,
								R.drawable.act_pause07, c_resumeCoorX, c_resumeCoorY)) {
							m_selectObj = 0;
							m_pauseCtrl = 2;
							cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
						}
										
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 2, 2, 2, 2,
								R.drawable.act_pause0c, c_menuCoorX, c_menuCoorY)) {
							m_selectObj = 1;
							m_pauseCtrl = 2;
							cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
						}
					}
									
					if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
						m_selectObj = 0;
						m_pauseCtrl = 2;
						cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
					}
					break;

				case 2:
					m_pauseFrmDly++;
					if (m_pauseFrmDly >= 1) {
						m_pauseFrmDly = 0;
										
						if (m_pauseFrm != 0 && m_selectObj == 0)
							m_pauseFrm--;
						
						// Stage 2 ends when either button frame reaches 0. Only the chosen button
						// counts down, so closing takes three frames.
						if (m_resumeFrm != 0 && m_menuFrm != 0) {
							if (m_selectObj == 0)
								m_resumeFrm--;
							else
								m_menuFrm--;
						} else
							m_pauseCtrl = 3;
					}
					break;
									
				case 3:
					if (m_selectObj == 0) {
						m_pauseFlag = false;
						cLib.getInput().ReadTouch();
						cLib.getMediaManager().mediaResume(R.raw.bgm_game);
						C_StaticData.g_breakReturn = false;
						return false;
					} else {
						cLib.getInput().ReadTouch();
						cLib.getMediaManager().mediaResume(R.raw.bgm_game);
						C_StaticData.g_breakReturn = false;
						return true;
					}
				}
				cLib.WaitBLK();
		    }

			cLib.getMediaManager().mediaResume(R.raw.bgm_game);
			return false;
							
		} else return false;
	}
	
	/**
	 * Eight overlay strips 72 units apart, at y -12 through 492.
	 */
	private void drawBlackAnimation() {
		for (int i = 0; i < 8; ++i)
			cLib.getGameCanvas().WriteSprite(R.drawable.act_black00,
											 160,
											 i * 72 - 12,
											 41);
	}
	
	/**
	 * Ranks and saves once, after getRank has updated the top-score table, then zooms the popup
	 * in. Input is accepted only once zoom is 1 and no button is pressed. Retry returns false and
	 * menu returns true.
	 */
	private boolean gameOverFun() {
		int menuFrm = 0;
		int retryFrm = 0;
		
		m_zoom = 0;
		float zoomSpeed = 0.1f;
		
		int curRank = getRank();
									
		cSaveData.saveStore();
		
		while (true) {
			// Clear buffer
			cLib.ClearACT();
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard();
			
			drawBackGround();
			drawBlackAnimation();
				
			cLib.getGameCanvas().WriteSprite(R.drawable.act_gameover00,
											 c_popCoorX + 116,
											 c_popCoorY,
											 41,
											 0,
											 m_zoom);

			cLib.getGameCanvas().WriteSprite(R.drawable.act_gameover01,
											 c_popCoorX,
											 c_popCoorY,
											 41,
											 0,
											 m_zoom);
				
			cLib.getGameCanvas().WriteSprite(c_retryFrame[retryFrm],
											 c_popCoorX - 127,
											 c_popCoorY - 180 + C_StaticData.g_adCoorOff,
											 41,
											 0,
											 m_zoom);
				
			cLib.getGameCanvas().WriteSprite(c_menuFrame[menuFrm],
											 c_popCoorX - 127,
											 c_popCoorY + 180,
											 41,
											 0,
											 m_zoom);
			
			drawCurRank(curRank);
			drawTop1Score();

			// Highest digit first. At zoom 1, digit i sits at y 246 + (m_curOpenBit - i) * 24, so
			// the units digit comes last, lowest on screen.
			for (int i = m_curOpenBit; i >= 0; --i)
				cLib.getGameCanvas().WriteSprite(c_bignumber[m_curScore[i]],
												 c_popCoorX + (int)(13 * m_zoom),
												 c_popCoorY + (int)((246 + (m_curOpenBit - i) * 24-c_popCoorY) * m_zoom),
												 41,
												 0,
												 m_zoom);

			if (menuFrm == 0 && retryFrm == 0 && m_zoom >= 1) {
				if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
					menuFrm = 1;
					cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
				}
										
				if (cLib.getInput().CHKTouchDown()) {
					int x = cLib.getInput().GetTouchDownX();
					int y = cLib.getInput().GetTouchDownY();
										
					if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4,
							c_retryFrame[retryFrm],
							c_popCoorX - 127,
							c_popCoorY - 180 + C_StaticData.g_adCoorOff))
					{
						retryFrm = 1;
						cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
					}
										
					if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4,
							c_menuFrame[menuFrm],
							c_popCoorX - 127,
							c_popCoorY + 180)) {
						menuFrm = 1;
						cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
					}
				}
			}
									
			if (retryFrm != 0) {
				retryFrm++;
				if (c_retryFrame[retryFrm] == -1)
					return false;
			}
				
			if (menuFrm != 0) {
				menuFrm++;
				if (c_menuFrame[menuFrm] == -1)
					return true;
			}
				
			// The step starts at 0.1 and shrinks by 0.001 per frame, down to a floor of 0.02. Zoom
			// reaches 1 on the 11th frame (0.955 after 10 frames, then +0.090).
			if (m_zoom < 1) {
				m_zoom += zoomSpeed;
				if (m_zoom >= 1)
					m_zoom = 1;
				zoomSpeed -= 0.001;
				if (zoomSpeed < 0.02)
					zoomSpeed = 0.02f;
			}
			cLib.WaitBLK();
		}
	}
	
	/**
	 * Compares digits from the most significant against each slot in turn. At the first slot the
	 * score beats, it shifts slots i to 8 down one place, dropping the tenth, then inserts the
	 * score and its digit count and returns i. A score equal to a slot moves on to the next slot,
	 * and -1 means it made no slot.
	 */
	private int getRank() {
		int i,k;

		for (i = 0; i < 10; i++) {
			for (k = C_StaticData.C_ScoreBit - 1; k >= 0; k--) {
				if (m_curScore[k] > C_StaticData.g_topScores[i][k]) {
					for (int l = 9; l > i; l--) {
						for (int m = 0; m < C_StaticData.C_ScoreBit; m++)
							C_StaticData.g_topScores[l][m] = C_StaticData.g_topScores[l - 1][m];

						C_StaticData.g_topScoresBit[l] = C_StaticData.g_topScoresBit[l - 1];
					}

					C_StaticData.g_topScoresBit[i] = m_curOpenBit;
					for (int m = 0; m < C_StaticData.C_ScoreBit; m++)
						C_StaticData.g_topScores[i][m] = m_curScore[m];

					return i;
				}
				// A lower digit here means this slot is higher; the next slot is tried.
				if (m_curScore[k] < C_StaticData.g_topScores[i][k])
					break;
			}
		}
		return -1;
	}
	
	private void drawCurRank(int curRank) {
		if (curRank != -1) {
			cLib.getGameCanvas().WriteSprite(R.drawable.act_gameover02,
											c_popCoorX + (int)(55 * m_zoom),
											c_popCoorY + (int)(65 * m_zoom),
											41,
											0,
											m_zoom);
			
			cLib.getGameCanvas().WriteSprite(c_rankNo[curRank],
											 c_popCoorX + (int)(55 * m_zoom),
											 c_popCoorY + (int)(114 * m_zoom),
											 41,
											 0,
											 m_zoom);
		}
	}
	
	private void drawTop1Score() {
		for (int i = C_StaticData.g_topScoresBit[0]; i >= 0; --i)
			cLib.getGameCanvas().WriteSprite(c_smallnumber[C_StaticData.g_topScores[0][i]],
											 c_popCoorX - (int) (33 * m_zoom),
											 c_popCoorY + (int) (((30 + 240 + (C_StaticData.g_topScoresBit[0] - i) * 17) - c_popCoorY) * m_zoom),
											 41,
											 0,
											 m_zoom);
	}
	
	private void addCurScore(int number) {
		
		// Level bonus of a quarter per level above 1. For example, at level 3 a scroll of 9 gives
		// 9 + (18 >> 2) = 13, which adds 3 units and 1 ten.
		number += ((C_StaticData.g_endlessLevel - 1) * number) >> 2;
		
		int tens = number / 10;
		int units = number - tens * 10;

		m_curScore[0] += units;
		m_curScore[1] += tens;

		// The carry pass runs from the lowest digit up, so a carry made at digit i is settled in
		// the same pass at i+1. m_curOpenBit tracks the highest digit ever reached, for drawing.
		for (int i = 0; i < C_StaticData.C_ScoreBit; ++i)
			if (m_curScore[i] >= 10) {
				m_curScore[i] -= 10;
				m_curScore[i + 1]++;
				if (m_curOpenBit < i + 1)
					m_curOpenBit = i + 1;
			}
	}
	
	/**
	 * Drawn at x 304, with the units digit at y 460 and each higher digit 18 units above.
	 */
	private void drawCurScore() {
		for (int i = m_curOpenBit; i >= 0; --i)
			cLib.getGameCanvas().WriteSprite(c_smallnumber[m_curScore[i]],
											 304,
											 460 - i * 18 + C_StaticData.g_menuOffRight,
											 40);
	}
	
	/**
	 * Runs only while m_isFirstSetLevel is set, with the same zoom-in and press animation as the
	 * game-over popup. Two areas step the level down or up. Start returns false and menu returns
	 * true; both clear the flag, so retries skip the popup.
	 */
	private boolean getSpeedLevel()	{
		if (m_isFirstSetLevel == true) {
			int menuFrm = 0;
			int startFrm = 0;
			
			m_zoom = 0;
			float zoomSpeed = 0.1f;
			
			while (true) {
				// Clear buffer
				cLib.ClearACT();
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
				
				drawBackGround();
				drawMap();
				
				cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm],
												 c_pauseCoorX,
												 c_pauseCoorY - C_StaticData.g_menuOffRight + C_StaticData.g_adCoorOff,
												 41);
				
				drawBlackAnimation();
				
				cLib.getGameCanvas().WriteSprite(R.drawable.act_selectspeed00,
												 c_popCoorX + 21,
												 c_popCoorY,
												 41,
												 0,
												 m_zoom);
				
				cLib.getGameCanvas().WriteSprite(c_startFrame[startFrm],
												 c_popCoorX - 127,
												 c_popCoorY - 180 + C_StaticData.g_adCoorOff,
												 41,
												 0,
												 m_zoom);
				
				cLib.getGameCanvas().WriteSprite(c_menuFrame[menuFrm],
												 c_popCoorX - 127,
												 c_popCoorY + 180,
												 41,
												 0,
												 m_zoom);
				
				cLib.getGameCanvas().WriteSprite(c_levelNum[C_StaticData.g_endlessLevel],
												 (int)(c_popCoorX + 21 - 11 * m_zoom),
												 (int)(c_popCoorY + 76 * m_zoom),
												 41,
												 0,
												 m_zoom);
				
				cLib.getGameCanvas().WriteSprite(c_levelNum[0],
												 (int)(c_popCoorX + 21 - 11 * m_zoom),
												 (int)(c_popCoorY + 52 * m_zoom),
												 41,
												 0,
												 m_zoom);
				
				if (menuFrm == 0 && startFrm == 0 && m_zoom >= 1) {
					if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
						menuFrm = 1;
						cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
					}
										
					if (cLib.getInput().CHKTouchDown()) {
						int x = cLib.getInput().GetTouchDownX();
						int y = cLib.getInput().GetTouchDownY();
										
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4,
								c_startFrame[startFrm],
								c_popCoorX - 127,
								c_popCoorY - 180 + C_StaticData.g_adCoorOff)) {
							startFrm = 1;
							cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
						}
										
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4,
								c_menuFrame[menuFrm],
								c_popCoorX - 127,
								c_popCoorY + 180)) {
							menuFrm = 1;
							cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
						}
												
						// The areas above and below the popup centre (y -118 and y +122) lower and
						// raise the level.
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 16, 16, 16, 16,
								R.drawable.act_selectspeed06,
								c_popCoorX + 11,
								c_popCoorY - 118))
							setSpeedLevel(0);
						
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 16, 16, 16, 16,
								R.drawable.act_selectspeed06,
								c_popCoorX + 11,
								c_popCoorY + 122))
							setSpeedLevel(1);
					}
				}
									
				if (startFrm != 0) {
					startFrm++;
					if (c_startFrame[startFrm] == -1) {
						m_isFirstSetLevel = false;
						return false;
					}
				}
									
				if (menuFrm != 0) {
					menuFrm++;
					if (c_menuFrame[menuFrm] == -1) {
						m_isFirstSetLevel = false;
						return true;
					}
				}
									
				if (m_zoom < 1) {
					m_zoom += zoomSpeed;
					if (m_zoom >= 1)
						m_zoom = 1;
					zoomSpeed -= 0.001;
					if (zoomSpeed < 0.02)
						zoomSpeed = 0.02f;
				}
				cLib.WaitBLK();
			}
		} else return false;
	}
	
	/**
	 * Keeps the level within 1 to 5: direction 0 lowers it and 1 raises it. The click sounds only
	 * when the level actually changes.
	 */
	private void setSpeedLevel(int dir) {
		if (dir == 0 && C_StaticData.g_endlessLevel != 1)
		{
			cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_02);
			C_StaticData.g_endlessLevel--;
		}
		
		if (dir == 1 && C_StaticData.g_endlessLevel != 5)
		{
			cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_02);
			C_StaticData.g_endlessLevel++;
		}
	}
}
