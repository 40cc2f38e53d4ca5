/*
 * Runs the play session: an optional help screen for stage 0, then repeated attempts in which
 * every frame reads input, moves the man, scrolls the map, draws it, resolves collisions and
 * checks stage-line crossings. An attempt ends on death, when the man leaves the x range -30..350,
 * when all levels are cleared, or when menu is chosen from the pause layer. Man state lives in
 * C_ManEvent and its static m_ctrl, and scroll state in C_MapEvent and C_StaticData.g_mapCurY, and
 * the methods here read and write those shared fields in a fixed per-frame order. drawMap fills a
 * touch list of at most four entries through checkTouch, and dealTouch then consumes it by
 * stepping the man back along its last move in tenths. The pause and rate dialogs run nested loops
 * that redraw the frozen scene with m_pauseFlag set, so drawMap neither moves the man nor tests
 * collisions.
 */
package com.MelnoTra.game.YooNinja_Plus;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import oms.GameEngine.C_Lib;

public class C_FlipRun					
{
	private C_Lib           cLib;
	
	/**
	 * Collaborators passed in by the caller and shared with it; this class reads and writes their
	 * public fields directly every frame.
	 */
	private C_ManEvent      cManEvent;
	private C_MapEvent      cMapEvent;
	private C_MapData       cMapData;
	private C_Smoke         cSmoke;
	private C_Darts         cDarts;
	private C_SaveData      cSaveData;
    private C_LevelCleared  cLevelCleared;
	
	/**
	 * Resource id of each map object the man overlaps this frame, with -1 in empty slots.
	 * m_touchObjX, m_touchObjY and m_touchObjIdx are parallel arrays holding its world x, world y
	 * and index into c_stageData. m_touchObjPtr is the next free slot, and checkTouch caps it at
	 * 4.
	 */
	private int     m_touchObj[];
	private int     m_touchObjPtr;
	private int     m_touchObjX[],m_touchObjY[],m_touchObjIdx[];
	/**
	 * Set when stage 8, 15 or 22 is reached; drawBackGround then scrolls the old and new
	 * backgrounds together by 8 px per frame, tracking the offset in m_switchBackGroundSpeed.
	 */
	private boolean m_switchBackGround;
	private int     m_switchBackGroundSpeed;
	
	/**
	 * Per-stage tables indexed by m_mapStage, 30 entries each: the row into c_recordLine, the x of
	 * the first segment, and the number of segments, which are placed 29 px apart. For example
	 * stage 3 uses row 0 and 8 segments from x 60, so segments sit at 60, 89, ... 263.
	 */
	private final int []  c_recordLineColor          = new int[]{0,0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2,2,2,2,2,2,3,3,3,3,3,3,3,3};	
	private final int []  c_recordLineBegX           = new int[]{288,207,114,60,80,180,228,160,150,140,94,175,116,211,42,200,130,96,130,176,143,136,50,43,198,176,134,117,103,130};
	private final int []  c_recordLineNum            = new int[]{2,3,3,8,3,3,2,4,3,4,6,4,3,3,3,4,3,6,4,2,3,3,3,3,3,3,2,4,2,3};
    /**
     * Row is the colour chosen by c_recordLineColor and column the animation frame. Frame 0 is the
     * idle line, and frames 1 to 3 play after the man crosses it, before the frame returns to 0.
     */
    private final int[][] c_recordLine               = new int[][] {{R.drawable.act_recordline00,R.drawable.act_recordline01,R.drawable.act_recordline02,R.drawable.act_recordline03},
                                                              {R.drawable.act_recordline04,R.drawable.act_recordline05,R.drawable.act_recordline06,R.drawable.act_recordline07},
                                                              {R.drawable.act_recordline08,R.drawable.act_recordline09,R.drawable.act_recordline0a,R.drawable.act_recordline0b},
                                                              {R.drawable.act_recordline0c,R.drawable.act_recordline0d,R.drawable.act_recordline0e,R.drawable.act_recordline0f}};
	/**
	 * m_recordLineY is a screen y. m_recordLineFrm is the current column of c_recordLine, where 0
	 * means idle and allows a crossing. m_recordLineFrmDly counts calls, so each frame is held for
	 * 2 of them.
	 */
	private int     m_recordLineY;
	private int     m_recordLineFrm,m_recordLineFrmDly;
	
	/**
	 * Man position before this frame's move, saved by isGiveManSpeed; dealTouch steps forward from
	 * here when resolving a collision.
	 */
	private float   m_manLastCoorX,m_manLastCoorY;

    /**
     * dealTouch samples i = 0..10, so i*c_minVal covers 0.0 to 1.0 of one frame's speed. For
     * example with speedX 5 and i = 4 the probe sits 2 px from the last x.
     */
    private final int c_loopTimes        = 11;
	private final float c_minVal         = 0.1f;
	
	//get pixel
	private final int c_yValoff          = -1;
	private final int c_xValoff          = 1;
	
	//for pause map
	private final int c_pauseCoorX       = 300;
	/**
	 * The pause button's y is shifted by g_menuOffRight and g_adCoorOff both where it is drawn and
	 * where it is hit-tested, so the two stay aligned.
	 */
	private final int c_pauseCoorY       = 34;
	private final int c_menuCoorX        = 130;
	private final int c_menuCoorY        = 240;
	private final int c_resumeCoorX      = 200;
	private final int c_resumeCoorY      = 240;
	/**
	 * Opening the pause layer plays these forwards (pause 0→2, resume and menu 0→3); closing plays
	 * the chosen one backwards.
	 */
	private final int[] c_pauseAnimation       = new int[]{R.drawable.act_pause00,R.drawable.act_pause01,R.drawable.act_pause02};
	private final int[] c_resumeAnimation      = new int[]{R.drawable.act_pause06,R.drawable.act_pause05,R.drawable.act_pause04,R.drawable.act_pause03};
    private final int[] c_menuAnimation        = new int[]{R.drawable.act_pause0a,R.drawable.act_pause09,R.drawable.act_pause08,R.drawable.act_pause07};
	/**
	 * m_pauseCtrl is the pause step: 0 opening, 1 waiting for a choice, 2 closing, 3 leaving.
	 * m_selectObj is 0 for resume and 1 for menu.
	 */
	private int m_pauseCtrl, m_selectObj;
	private int m_resumeFrm;
	private int m_menuFrm;
    private int m_pauseFrm,m_pauseFrmDly;
    /**
     * Besides marking the pause layer, this flag makes drawMap skip movement and collision, and
     * rateGame sets it while its dialog is shown.
     */
    private boolean m_pauseFlag;

    /**
     * Press animation of each rate-dialog option: index 0 is the idle frame, the following entries
     * play after a tap, and the -1 entry ends the dialog.
     */
    private final int[] c_rateFrame  = new int[] {R.drawable.act_rateit01,R.drawable.act_rateit02,R.drawable.act_rateit03,R.drawable.act_rateit04,-1};
    private final int[] c_laterFrame = new int[] {R.drawable.act_rateit05,R.drawable.act_rateit06,R.drawable.act_rateit07,R.drawable.act_rateit04,-1};
    private final int[] c_neverFrame = new int[] {R.drawable.act_rateit08,R.drawable.act_rateit09,R.drawable.act_rateit0a,R.drawable.act_rateit04,-1};

	/**
	 * Puts the map and the man at the start of cMapEvent.m_mapStage, so that field must already
	 * hold the stage to play. The man's y is stored in world coordinates, which is why the scroll
	 * g_mapCurY is added to the stage's start y. It also clears the smoke, darts, level-cleared
	 * banner, pause animation, background switch and record-line state left over from the previous
	 * attempt.
	 */
	private void init()
	{
		this.cManEvent.init();
		this.cMapEvent.init();
		
		C_StaticData.g_mapCurY = cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage];
		this.cManEvent.m_manCoorX = cMapData.c_stageInitCoor[cMapEvent.m_mapStage][0];
		this.cManEvent.m_manCoorY = cMapData.c_stageInitCoor[cMapEvent.m_mapStage][1]+C_StaticData.g_mapCurY;
		this.cManEvent.m_manSpeedYMax = cMapData.c_stageinitSpeed[cMapEvent.m_mapStage];
		
        for(int i = 0;i < C_Smoke.c_smokeNum;i++)
        {
        	this.cSmoke.m_smokeFlag[i] = false;
        }
        this.cSmoke.m_smokePtr = 0;
        this.cDarts.init(0);
        this.cLevelCleared.setLevelClearedFlag(false);
        
        this.m_pauseFlag = false;
		this.m_pauseFrm = 0;
		this.m_menuFrm = 0;
		this.m_resumeFrm = 0;
        this.m_pauseFrmDly = 0;
        
        this.m_switchBackGround = false;
        this.m_switchBackGroundSpeed = 0;
        
        this.m_recordLineFrm = 0;
		this.m_recordLineFrmDly = 0;
		
		// Drops any pending pause request so that a stale g_breakReturn does not pause the new
		// attempt on its first frame.
		C_StaticData.g_breakReturn = false;
	}
	
	/**
	 * Stores the shared collaborators and creates the only object this class owns, the
	 * C_LevelCleared banner.
	 */
	public C_FlipRun(C_Lib p_cLib,C_ManEvent p_manEvent,C_MapEvent p_mapEvent,
			         C_MapData p_mapData,C_Smoke p_smoke,C_Darts p_darts,
			         C_SaveData p_saveData)
	{
		cLib = p_cLib;
		cManEvent = p_manEvent;
		cMapEvent = p_mapEvent;
		cMapData = p_mapData;
		cSmoke = p_smoke;
        cDarts = p_darts;
        cSaveData = p_saveData;
        
        cLevelCleared = new C_LevelCleared(cLib);
                
        // Sized 4 to match the slot cap enforced in checkTouch and the fixed four-slot loops in
        // clearTouchObj, touchSort and dealTouch.
        m_touchObj = new int[4];
		m_touchObjX = new int[4];
		m_touchObjY = new int[4];
        m_touchObjIdx = new int[4];
	}
	
	/**
	 * The outer loop restarts an attempt after death or leaving the screen, and the inner loop
	 * runs one frame per pass. The method returns after all levels are cleared, after menu is
	 * chosen from pause, or when back is pressed on the help screen.
	 */
	public void run()
    {
    	boolean l_inGameFlag = true;
        cMapEvent.m_mapStage = C_StaticData.g_storyStage;
    
        //enter help screen
        if(cMapEvent.m_mapStage == 0)
        {
        	// Stage 0 first shows the help image until the screen is tapped; pressing back there
        	// darkens the view and leaves run without playing.
        	cLib.getGameCanvas().LoadText(R.drawable.scr_help,0,0);
        	cLib.ViewOpen(C_StaticData.C_VIEWOPENSPEED);
			while (true)
			{
				cLib.ClearACT();
				cLib.getInput().ReadTouch();
                cLib.getInput().ReadKeyBoard();
					
				if (cLib.getInput().CHKTouchDown()) 
				{
					cLib.WaitBLK();
					break;
				}
				if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
				{
					cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
					return;
				}
					
				cLib.WaitBLK();
			}
			cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
        }

		while(l_inGameFlag)
		{
            init();
                    
            // One static frame (background, map and pause button) is drawn before ViewOpen, so the
            // scene is already in place while the view opens.
            drawBackGround();
            drawMap();
            cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm],c_pauseCoorX,c_pauseCoorY-C_StaticData.g_menuOffRight+C_StaticData.g_adCoorOff,41);
			cLib.ViewOpen(C_StaticData.C_VIEWOPENSPEED);
			cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_ready);
            while(true)
            {
            	cLib.ClearACT();
            	//readInput
                cLib.getInput().ReadTouch();
                cLib.getInput().ReadKeyBoard();
                    
                // pauseFun blocks for the whole pause and returns true only when menu was chosen.
                if(pauseFun())
                {
                	l_inGameFlag = false;
                	//back to the main menu
                	C_StaticData.g_gameCtrl = 3;
                	
                	break;
                }
                
                // The call order matters. setManDir reads the m_flipFlag left by the previous
                // frame's drawMap, because drawMap clears it at its start. setManAndMapSpeed fixes
                // the speeds before cManEvent.run and pullMap, and drawMap then moves the man and
                // tests collisions against the scrolled map. switchManCtrl finally reads this
                // frame's m_flipFlag.
                drawBackGround();
                respondInput();
                setManDir();
                cSmoke.run(cMapEvent.m_mapCurSpeed);
                setManAndMapSpeed();
                cManEvent.run();
                pullMap();
                drawMap();
                cManEvent.drawAnimation();
                drawRecordLine();
                switchManCtrl();
                cDarts.run(0);
                cLevelCleared.run();
                
                // After the ending screen the whole session ends; g_gameCtrl is not changed here.
                if(clearAllLevels())
                {
                	l_inGameFlag = false;
                	
                	break;
                }
                
                // Death, or leaving the x range -30..350, ends only this attempt: rateGame may
                // show its dialog, and the outer loop then calls init again.
                if(cManEvent.isDead())
                {
                	//ratting
                	rateGame();
                		
                break;
                }
                else
                {
                	if(cManEvent.m_manCoorX < -30 || cManEvent.m_manCoorX > 350)
                	{
                		//ratting
                		rateGame();
                		
                		break;
                	}
                }

                cLib.WaitBLK();
            }
            cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
		}
    }
	
	/**
	 * While switching, the previous stage's background is drawn at 240 plus the offset and the new
	 * one at 816 plus the offset. The offset drops by 8 each frame, so after 72 frames it reaches
	 * -576, the new background sits at 240, and the switch ends. This branch reads m_mapStage-1,
	 * which is only set up at stages 8, 15 and 22.
	 */
	private void drawBackGround()
    {
		if(!m_switchBackGround)
		{
			cLib.getGameCanvas().WriteSprite(cMapData.C_BGName[cMapEvent.m_mapStage],160,240,0);
		}
		else
		{
			cLib.getGameCanvas().WriteSprite(cMapData.C_BGName[cMapEvent.m_mapStage-1],160,m_switchBackGroundSpeed+240,0);
			cLib.getGameCanvas().WriteSprite(cMapData.C_BGName[cMapEvent.m_mapStage],160,m_switchBackGroundSpeed+816,0);
			
			m_switchBackGroundSpeed -= 8;
			if(m_switchBackGroundSpeed <= -576)
			{
				m_switchBackGround = false;
				m_switchBackGroundSpeed = 0;
			}
		}
    }

	private void setManAndMapSpeed()
	{
		// Direction 0 moves left (negative speed) and any other value moves right.
		cManEvent.m_manSpeedX = (cManEvent.m_manDir == 0 ? -cManEvent.m_manSpeedXMax:cManEvent.m_manSpeedXMax);
		// Near the top of the view the map scrolls slower in proportion to the man's screen y. For
		// example a man 100 px below g_mapCurY with speedY 8 gives 100/200*8 = 4; from 200 px down
		// the map moves at the man's full speed.
		if(cManEvent.m_manCoorY-C_StaticData.g_mapCurY < 200.0f)
		{
			float l_temp = (cManEvent.m_manCoorY-C_StaticData.g_mapCurY)/200.0f;
			cMapEvent.m_mapCurSpeed = cManEvent.m_manSpeedY*l_temp;
		}
		else
		{
			cMapEvent.m_mapCurSpeed = cManEvent.m_manSpeedY;
		}
	}
	
	/**
	 * Scrolling stops while m_ctrl is 5 or 6 and once g_mapCurY reaches c_stageEnd. The last step
	 * can pass c_stageEnd by up to one speed, which is why clearAllLevels tests with >=.
	 */
	private void pullMap()
	{
		if((C_ManEvent.m_ctrl != 5) &&
		   (C_ManEvent.m_ctrl != 6)&&
		   C_StaticData.g_mapCurY < cMapData.c_stageEnd)
		{
			C_StaticData.g_mapCurY += cMapEvent.m_mapCurSpeed;
		}
	}
	
	/**
	 * Has two phases. After a crossing (frame not 0), m_mapStage has already been advanced, so the
	 * line just crossed is the current stage's line and is animated at that stage's start y. While
	 * idle (frame 0), the next stage's line is drawn if it lies inside the view and each segment
	 * is hit-tested. Reading index m_mapStage+1 relies on c_stageBegMapCoor ending with a -1
	 * entry.
	 */
	private void drawRecordLine()
	{
		if(m_recordLineFrm != 0)
		{
			// Stage start y plus the initial man y minus the scroll gives a screen y, the same
			// formula drawMap uses for the start marker.
			m_recordLineY = cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage]+cMapData.c_stageInitCoor[cMapEvent.m_mapStage][1]-(int)C_StaticData.g_mapCurY;
			for(int i=0;i<c_recordLineNum[cMapEvent.m_mapStage];i++)
			{
				cLib.getGameCanvas().WriteSprite(c_recordLine[c_recordLineColor[cMapEvent.m_mapStage]][m_recordLineFrm],c_recordLineBegX[cMapEvent.m_mapStage]+i*29,m_recordLineY,0);
			}
			
			// Each frame is held for 2 calls: frames 1, 2 and 3 take 6 calls in all, then the
			// frame wraps to 0, and the second block can run again in the same call.
			if(++m_recordLineFrmDly >= 2)
			{
				m_recordLineFrmDly = 0;
				m_recordLineFrm++;
				if(m_recordLineFrm == 4)
				{
					m_recordLineFrm = 0;
				}
			}
		}
		
		if(cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage+1] != -1 && m_recordLineFrm == 0)
		{
			m_recordLineY = cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage+1]+cMapData.c_stageInitCoor[cMapEvent.m_mapStage+1][1]-(int)C_StaticData.g_mapCurY;
			if(m_recordLineY >= cMapEvent.C_VIEW_BEG && m_recordLineY <= cMapEvent.C_VIEW_END)
			{
				int l_temp = cMapEvent.m_mapStage+1;
				for(int i=0;i<c_recordLineNum[l_temp];i++)
				{
					cLib.getGameCanvas().WriteSprite(c_recordLine[c_recordLineColor[l_temp]][m_recordLineFrm],c_recordLineBegX[l_temp]+i*29,m_recordLineY,0);
					
					// The man's coordinates are in world space, so the segment's screen y is
					// converted back by adding g_mapCurY.
					checkTouchRecordLine(c_recordLineBegX[l_temp]+i*29,m_recordLineY+(int)C_StaticData.g_mapCurY);
				}
			}
		}
	}

	/**
	 * Draws the same lines as drawRecordLine but neither advances the animation nor hit-tests, so
	 * a frozen scene cannot cross a stage.
	 */
	private void drawRecordLineInPause()
	{
		if(m_recordLineFrm != 0)
		{
			m_recordLineY = cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage]+cMapData.c_stageInitCoor[cMapEvent.m_mapStage][1]-(int)C_StaticData.g_mapCurY;
			for(int i=0;i<c_recordLineNum[cMapEvent.m_mapStage];i++)
			{
				cLib.getGameCanvas().WriteSprite(c_recordLine[c_recordLineColor[cMapEvent.m_mapStage]][m_recordLineFrm],c_recordLineBegX[cMapEvent.m_mapStage]+i*29,m_recordLineY,0);
			}
		}
		
		if(cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage+1] != -1 && m_recordLineFrm == 0)
		{
			m_recordLineY = cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage+1]+cMapData.c_stageInitCoor[cMapEvent.m_mapStage+1][1]-(int)C_StaticData.g_mapCurY;
			if(m_recordLineY >= cMapEvent.C_VIEW_BEG && m_recordLineY <= cMapEvent.C_VIEW_END)
			{
				int l_temp = cMapEvent.m_mapStage+1;
				for(int i=0;i<c_recordLineNum[l_temp];i++)
				{
					cLib.getGameCanvas().WriteSprite(c_recordLine[c_recordLineColor[l_temp]][m_recordLineFrm],c_recordLineBegX[l_temp]+i*29,m_recordLineY,0);
				}
			}
		}
	}
	
	private void checkTouchRecordLine(int p_mapCoorX,int p_mapCoorY)
	{
		// The first touched segment sets m_recordLineFrm to 1, so the remaining segments in the
		// same drawRecordLine loop fail this test and the stage advances only once per line.
		if(m_recordLineFrm == 0)//not be touch
		{
			if (cLib.getGameCanvas().CHKACTTouch(C_StaticData.c_manTouchFrame,(int)this.cManEvent.m_manCoorX,(int)this.cManEvent.m_manCoorY,R.drawable.act_recordline00,p_mapCoorX,p_mapCoorY))
			{
				cLib.getMediaManager().CH_SoundPlay(2,R.raw.sfx_levelcleared);
				
				m_recordLineFrm = 1;
				cMapEvent.m_mapStage++;
				// A 0.0 entry in c_stageinitSpeed keeps the man's current maximum speed, including
				// any speed gained from accel pads.
				if(cMapData.c_stageinitSpeed[cMapEvent.m_mapStage] != 0.0f)
				{
					cManEvent.m_manSpeedYMax = cMapData.c_stageinitSpeed[cMapEvent.m_mapStage];
				}
                
                cLevelCleared.setLevelClearedFlag(true);
                
				// The unlocked stage only ever rises; replaying an earlier stage never lowers it.
				if(C_StaticData.g_unlockStage < cMapEvent.m_mapStage)
				{
					C_StaticData.g_unlockStage = cMapEvent.m_mapStage;
				}
				
				if(cMapEvent.m_mapStage == 8 ||
				   cMapEvent.m_mapStage == 15||
				   cMapEvent.m_mapStage == 22)
				{
					m_switchBackGround = true;
				}
				
				// Maps the stage to a band: 0-7 gives 0, 8-14 gives 1, 15-21 gives 2, and 22 or
				// more gives 3. For example reaching stage 16 sets 2.
				if(cMapEvent.m_mapStage >= 22)
				{
					C_StaticData.g_mapSelect = 3;
				}
				else if(cMapEvent.m_mapStage >= 15)
				{
					C_StaticData.g_mapSelect = 2;
				}
				else if(cMapEvent.m_mapStage >=8)
				{
					C_StaticData.g_mapSelect = 1;
				}
				else
				{
					C_StaticData.g_mapSelect = 0;
				}
                // Progress is saved on every crossing, not only when an attempt ends.
                cSaveData.saveStore();
			}
		}
	}
	
	/**
	 * Saves the position before this frame's move, then applies the speed. The saved position is
	 * updated even while m_ctrl is 5 or 6, so dealTouch then steps from the unchanged position.
	 */
	private void isGiveManSpeed()
	{
		m_manLastCoorX = cManEvent.m_manCoorX;
		m_manLastCoorY = cManEvent.m_manCoorY;
		if((C_ManEvent.m_ctrl != 5) &&
		   (C_ManEvent.m_ctrl != 6))
		{
			cManEvent.m_manCoorX += cManEvent.m_manSpeedX;
			cManEvent.m_manCoorY += cManEvent.m_manSpeedY;
		}
	}
	
	/**
	 * Up to two stages are live at once: the last stage, whose objects are scrolling away, and the
	 * next stage, whose objects are arriving. The next stage starts drawing from index 0 once its
	 * start y comes within g_mapCurY + C_VIEW_END. When the last stage's draw cursor reaches its
	 * -1 terminator, the next stage becomes the last stage and m_mapNextStage moves on.
	 */
	private void switchMap()
	{
		if(cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage] != -1)
		{
			if(C_StaticData.g_mapCurY+cMapEvent.C_VIEW_END >= cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage] &&
			   !cMapEvent.m_switchMapFlag)//someMapAppear
			{
				cMapEvent.m_mapNextIndex = 0;
				cMapEvent.m_switchMapFlag = true;
			}

			if(cMapData.c_stageData[cMapEvent.m_mapLastStage][cMapEvent.m_mapLastIndex] == -1)//oldMapDisappear
			{
				cMapEvent.m_switchMapFlag = false;
				cMapEvent.m_mapLastStage = cMapEvent.m_mapNextStage;
				cMapEvent.m_mapLastIndex = cMapEvent.m_mapNextIndex;
				cMapEvent.m_mapNextStage++;
				// Forgets the last accel pad, because pad identity is an index into c_stageData
				// and the same index can recur in the new stage's list.
				cManEvent.m_addSpeedObj = -1;
			}
		}
	}

	/**
	 * Clears m_flipFlag, then, unless paused, moves the man and updates the live stages. It then
	 * draws the start markers and the objects of the live stages, collecting touches along the
	 * way. Finally, unless paused, it resolves those touches and sets m_flipFlag from the contact
	 * window.
	 */
	private void drawMap()
    {
		cManEvent.m_flipFlag = false;
    	if(!m_pauseFlag)
    	{
    		isGiveManSpeed();
    		switchMap();
    	}
    	
    	int l_mapCurY = 0;
		l_mapCurY = cMapData.c_stageBegMapCoor[cMapEvent.m_mapLastStage]+cMapData.c_stageInitCoor[cMapEvent.m_mapLastStage][1]-(int)C_StaticData.g_mapCurY;
		if(l_mapCurY >= cMapEvent.C_VIEW_BEG && l_mapCurY <= cMapEvent.C_VIEW_END)
		{
			cLib.getGameCanvas().WriteSprite(R.drawable.act_pass01,cMapData.c_stageInitCoor[cMapEvent.m_mapLastStage][0],l_mapCurY,0);
		}
		
		if(cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage] != -1)
		{
			l_mapCurY = cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage]+cMapData.c_stageInitCoor[cMapEvent.m_mapNextStage][1]-(int)C_StaticData.g_mapCurY;
			if(l_mapCurY >= cMapEvent.C_VIEW_BEG && l_mapCurY <= cMapEvent.C_VIEW_END)
			{
				cLib.getGameCanvas().WriteSprite(R.drawable.act_pass01,cMapData.c_stageInitCoor[cMapEvent.m_mapNextStage][0],l_mapCurY,0);
			}
		}

		int l_index = 0;
		int l_coorX = 0,l_drawObj = 0;
        clearTouchObj();
		
		// c_stageData holds triples [object type, x, y offset from the stage start], and a type of
		// -1 ends the list.
		for(l_index = cMapEvent.m_mapLastIndex;cMapData.c_stageData[cMapEvent.m_mapLastStage][l_index] != -1 ;l_index+=3)
		{
			l_mapCurY = cMapData.c_stageData[cMapEvent.m_mapLastStage][l_index+2]+cMapData.c_stageBegMapCoor[cMapEvent.m_mapLastStage]; 
			l_coorX = cMapData.c_stageData[cMapEvent.m_mapLastStage][l_index+1];
			
			l_drawObj = cMapData.C_MapRes[cMapData.c_stageData[cMapEvent.m_mapLastStage][l_index]];
			
			//draw obj
			cLib.getGameCanvas().WriteSprite(l_drawObj,l_coorX,l_mapCurY-(int)C_StaticData.g_mapCurY,l_coorX>>3);
            // Gets the object's world y so that it compares with the man's world coordinates.
            checkTouch(cMapData.C_MapRes[cMapData.c_stageData[cMapEvent.m_mapLastStage][l_index]],
					   cMapData.c_stageData[cMapEvent.m_mapLastStage][l_index+1],
					   cMapData.c_stageData[cMapEvent.m_mapLastStage][l_index+2]+cMapData.c_stageBegMapCoor[cMapEvent.m_mapLastStage],
					   l_index);
			
			// Objects above C_VIEW_BEG move the stored cursor past them by one triple, so later
			// frames start after them.
			if(l_mapCurY-(int)C_StaticData.g_mapCurY < cMapEvent.C_VIEW_BEG)
			{
				cMapEvent.m_mapLastIndex += 3;
			}
			
			// Entries after the first object below the view are not visited this frame, so all
			// visible objects are drawn only if the list is ordered by y.
			if(l_mapCurY-(int)C_StaticData.g_mapCurY > cMapEvent.C_VIEW_END)//another:needn't continue
			{
				break;
			}
		}
		
		// Next-stage objects are walked only after switchMap has flagged that stage as appearing.
		if(cMapEvent.m_switchMapFlag)
		{
			for(l_index = cMapEvent.m_mapNextIndex;cMapData.c_stageData[cMapEvent.m_mapNextStage][l_index] != -1 ;l_index+=3)
			{
				l_mapCurY = cMapData.c_stageData[cMapEvent.m_mapNextStage][l_index+2]+cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage]; 
				l_coorX = cMapData.c_stageData[cMapEvent.m_mapNextStage][l_index+1];
				
				l_drawObj = cMapData.C_MapRes[cMapData.c_stageData[cMapEvent.m_mapNextStage][l_index]];
				
				//draw obj
				
				cLib.getGameCanvas().WriteSprite(l_drawObj,l_coorX,l_mapCurY-(int)C_StaticData.g_mapCurY,l_coorX>>3);
                checkTouch(cMapData.C_MapRes[cMapData.c_stageData[cMapEvent.m_mapNextStage][l_index]],
                		   cMapData.c_stageData[cMapEvent.m_mapNextStage][l_index+1],
                		   cMapData.c_stageData[cMapEvent.m_mapNextStage][l_index+2]+cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage],
                		   l_index);
				
				if(l_mapCurY-(int)C_StaticData.g_mapCurY < cMapEvent.C_VIEW_BEG)
				{
					cMapEvent.m_mapNextIndex += 3;
				}
				
				if(l_mapCurY-(int)C_StaticData.g_mapCurY > cMapEvent.C_VIEW_END)//another:needn't continue
				{
					break;
				}
			}	
		}

		if(!m_pauseFlag)
		{	
			dealTouch();
			// dealTouch sets the timer to 1 on side contact. It then counts 1→2 in the contact
			// frame and 2→3→0 in the next, so m_flipFlag stays true for the contact frame and the
			// one after it. Contact in each frame keeps resetting it to 1.
			if(cManEvent.m_TouchValidTime != 0)
			{
				cManEvent.m_flipFlag = true;
				if(++cManEvent.m_TouchValidTime >= 3)
				{
					cManEvent.m_TouchValidTime = 0;
				}
			}
		}
	}
	
    /**
     * Buffers a tap. The tap frame sets m_KeyValidTime to 0, the following frames count 1, 2 and
     * so on, and the frame reaching 11 clears it, so a tap stays usable for 10 frames after the
     * one it landed in. Taps are ignored while m_ctrl is 0.
     */
    private void respondInput()
    {
        if(cManEvent.m_KeyValid)
        {
            if(++cManEvent.m_KeyValidTime > 10)
            {
                cManEvent.m_KeyValid = false;
            }
        }
        
        if(cLib.getInput().CHKTouchDown() && C_ManEvent.m_ctrl != 0)
        {
            cManEvent.m_KeyValid = true;
            cManEvent.m_KeyValidTime = 0;
        }
    }
	
    /**
     * A flip needs both a buffered tap and an open contact window. It toggles the direction,
     * consumes the tap and the window, puts smoke 17 px to one side of the man's display position
     * depending on the new direction, sets m_ctrl to 4 and plays the flip sound.
     */
    private void setManDir()
    {
    	if((C_ManEvent.m_ctrl != 5) &&
    	   (C_ManEvent.m_ctrl != 6))
    	{
	    	if(cManEvent.m_KeyValid && cManEvent.m_flipFlag)
			{
				cManEvent.m_manDir ^= 1;
				cManEvent.m_KeyValid = false;
				cManEvent.m_TouchValidTime = 0;
				if(cManEvent.m_manDir == 1)
	            {
	            	cSmoke.init(C_ManEvent.m_manDispX-17,C_ManEvent.m_manDispY-8,cManEvent.m_manDir);
	            }
	            else
	            {
	            	cSmoke.init(C_ManEvent.m_manDispX+17,C_ManEvent.m_manDispY-8,cManEvent.m_manDir);
	            }
	
	            C_ManEvent.setCtrl(4);
	            cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_flip);
			}
    	}
    }
    
    /**
     * Called at the start of every drawMap, so the touch list never carries entries from one frame
     * into the next.
     */
    private void clearTouchObj()
    {
    	m_touchObj[0] = -1;
    	m_touchObj[1] = -1;
    	m_touchObj[2] = -1;
    	m_touchObj[3] = -1;
    	m_touchObjPtr = 0;
    }
    
    /**
     * Fires once per pad: the pad's c_stageData index is stored, so staying in contact with the
     * same pad in later frames adds no more speed. The raise is capped at c_manMaxSpeed.
     */
    private void checkAddSpeed(int p_obj,int p_index)
    {
    	if(cManEvent.m_addSpeedObj != p_index)
    	{
	    	if(p_obj == R.drawable.act_elements0102)
	    	{
	    		cLib.getMediaManager().CH_SoundPlay(3,R.raw.sfx_accel);
	    		
	    		cManEvent.m_addSpeedObj = p_index;
	    		cManEvent.m_manSpeedYMax += cManEvent.c_addSpeedVal;
	    		if(cManEvent.m_manSpeedYMax > cManEvent.c_manMaxSpeed)
	    		{
	    			cManEvent.m_manSpeedYMax = cManEvent.c_manMaxSpeed;
	    		}
	    	}
    	}
    }
    
    /**
     * The guard on 5 and 6 makes the stab take effect and play its sound once, even if contact
     * lasts several frames.
     */
    private void checkTouchStab(int p_obj)
    {
    	if(C_ManEvent.m_ctrl != 5 &&
    	   C_ManEvent.m_ctrl != 6)
    	{
	    	if(p_obj == R.drawable.act_elements_stab00)
	    	{
	    		C_ManEvent.setCtrl(5);
	    		cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_dead);
	    	}
    	}
    }
    
    /**
     * The four listed object types never enter the touch list. Any overlap beyond four per frame
     * is dropped, and the test uses the man's position after this frame's move.
     */
    private void checkTouch(int p_obj,int p_coorX,int p_coorY,int p_index)
    {
    	if((p_obj != R.drawable.act_elements0304) &&
    	   (p_obj != R.drawable.act_elements0406) &&   
    	   (p_obj != R.drawable.act_elements0407) &&
    	   (p_obj != R.drawable.act_elements0408))
    	{
    		if(m_touchObjPtr < 4)
    		{
		    	if (cLib.getGameCanvas().CHKACTTouch(C_StaticData.c_manTouchFrame,(int)this.cManEvent.m_manCoorX,(int)this.cManEvent.m_manCoorY,p_obj,p_coorX,p_coorY))
		        {
		    		m_touchObj[m_touchObjPtr] = p_obj;
		    		m_touchObjIdx[m_touchObjPtr] = p_index;
					m_touchObjX[m_touchObjPtr] = p_coorX;
					m_touchObjY[m_touchObjPtr] = p_coorY;
					m_touchObjPtr++;
		        }	
    		}
    	}
    }
    
	/**
	 * Bubble sort by x only for direction 1, and only among touched objects that share the same Y.
	 * Three passes sort 4 entries. m_touchObjY is not swapped along with the other
	 * arrays.
	 */
	private void touchSort(int p_dir)
	{
		if(p_dir == 1)
		{
			for(int i=0;i<3;i++)
			{
				for(int j=0;j<3;j++)
				{
					if(m_touchObj[j+1] != -1)
					{
						if(m_touchObjY[j] == m_touchObjY[j+1])
						{
							// Swaps so that the lower x comes first; for example x values [200,
							// 120] with equal y become [120, 200], so the object at 120 is
							// resolved first.
							if(m_touchObjX[j] > m_touchObjX[j+1])
							{
								int l_temp = m_touchObjX[j];
								m_touchObjX[j] = m_touchObjX[j+1];
								m_touchObjX[j+1] = l_temp;
								
								l_temp = m_touchObj[j];
								m_touchObj[j] = m_touchObj[j+1];
								m_touchObj[j+1] = l_temp;
								
								l_temp = m_touchObjIdx[j];
								m_touchObjIdx[j] = m_touchObjIdx[j+1];
								m_touchObjIdx[j+1] = l_temp;
							}
						}
					}
				}
			}
		}
	}
    
    /**
     * For each collected touch in order, the stab check runs first, then the overlap is tested
     * again because resolving an earlier entry may already have moved the man clear. The sweep
     * then walks i from 0 to 10 along the last move, testing side probes (three points offset by
     * m_manDown) and vertical probes (two points). Direction 0 mirrors the x offsets of direction
     * 1.
     */
    private void dealTouch()
    {
        touchSort(cManEvent.m_manDir);
        for(int j = 0 ; j < 4 ;j++)
    	{
    		if(m_touchObj[j] == -1) break;
    		int p_obj = m_touchObj[j];
    		int p_coorX = m_touchObjX[j];
    		int p_coorY = m_touchObjY[j];
        	
        	checkTouchStab(p_obj);
        	
        	{
                if (cLib.getGameCanvas().CHKACTTouch(C_StaticData.c_manTouchFrame,(int)this.cManEvent.m_manCoorX,(int)this.cManEvent.m_manCoorY,p_obj,p_coorX,p_coorY))
    	        {
    	        	int l_checkX = (int)this.m_manLastCoorX;
    	        	int l_checkY = (int)this.m_manLastCoorY;
    	        	
    	        	int i = 0;
    	        	
                    for(i = 0;i != c_loopTimes;i++)//deal touch by yourself(when touch the plate you can't fly).
    	        	{
                    	if(cManEvent.m_manDir != 0)
    	        		{
                    		l_checkX = (int)(this.m_manLastCoorX + this.cManEvent.m_manSpeedX*(i*c_minVal));//left-right
                    		
    	        			// At step i the side test uses the y computed at step i-1 (the last y
    	        			// when i is 0). On a hit, x is set one step back: for example with i =
    	        			// 3 and speedX 6 the new x is the last x + 1.2, and with i = 0 it
    	        			// lands 0.1 of a move behind the last x.
    	        			if(isPointTouch(l_checkX+cManEvent.m_manDown,l_checkY-cManEvent.m_manLeft,p_obj,p_coorX,p_coorY) || 
    	        			   isPointTouch(l_checkX+cManEvent.m_manDown,l_checkY+cManEvent.m_manRight,p_obj,p_coorX,p_coorY) ||
    	        			   isPointTouch(l_checkX+cManEvent.m_manDown,l_checkY,p_obj,p_coorX,p_coorY))
    	        			{
    	        				cManEvent.m_manCoorX = this.m_manLastCoorX + this.cManEvent.m_manSpeedX*((i-1)*c_minVal);
    	        				cManEvent.m_TouchValidTime = 1;
    	        				
    	        				// Only a side contact can trigger an accel pad, and it also opens
    	        				// the contact window that allows a flip.
    	        				checkAddSpeed(p_obj,this.m_touchObjIdx[j]);
    	        				
    	        				// After a side hit the sweep continues from the same i along y
    	        				// only, so a vertical hit in the remaining steps sets y one step
    	        				// back as well.
    	        				for(;i != c_loopTimes;i++)
    	        				{
    	        					l_checkY = (int)(this.m_manLastCoorY + this.cManEvent.m_manSpeedY*(i*c_minVal));
        	        				if(isPointTouch((int)cManEvent.m_manCoorX+cManEvent.m_manDown-c_xValoff,l_checkY+cManEvent.m_manRight-c_yValoff,p_obj,p_coorX,p_coorY) ||
        	        				   isPointTouch((int)cManEvent.m_manCoorX-cManEvent.m_manUp+c_xValoff,l_checkY+cManEvent.m_manRight-c_yValoff,p_obj,p_coorX,p_coorY))
        	        				{
        	        					cManEvent.m_manCoorY = this.m_manLastCoorY + this.cManEvent.m_manSpeedY*((i-1)*c_minVal);
        	        					break;
        	        				}
    	        				}
    	    	        		// This break leaves only the i loop, so the remaining touched
    	    	        		// objects are still processed.
    	    	        		break;
    	        			}
    	        			
    	        			// Vertical probes sit at y + m_manRight + 1 (c_yValoff is -1), nudged
    	        			// 1 px in x. A hit sets y one step back, and the sweep then continues
    	        			// along x for a side contact.
    	        			l_checkY = (int)(this.m_manLastCoorY + this.cManEvent.m_manSpeedY*(i*c_minVal));//up-down
    	        			if(isPointTouch(l_checkX+cManEvent.m_manDown-c_xValoff,l_checkY+cManEvent.m_manRight-c_yValoff,p_obj,p_coorX,p_coorY) ||
    	        			   isPointTouch(l_checkX-cManEvent.m_manUp+c_xValoff,l_checkY+cManEvent.m_manRight-c_yValoff,p_obj,p_coorX,p_coorY))
    	        			{
    	        				cManEvent.m_manCoorY = this.m_manLastCoorY + this.cManEvent.m_manSpeedY*((i-1)*c_minVal);
    	        				
    	        				for(;i != c_loopTimes;i++)
    	        				{
    	        					l_checkX = (int)(this.m_manLastCoorX + this.cManEvent.m_manSpeedX*(i*c_minVal));
        	        				if(isPointTouch(l_checkX+cManEvent.m_manDown,(int)cManEvent.m_manCoorY-cManEvent.m_manLeft,p_obj,p_coorX,p_coorY) ||
        	        				   isPointTouch(l_checkX+cManEvent.m_manDown,(int)cManEvent.m_manCoorY+cManEvent.m_manRight,p_obj,p_coorX,p_coorY) ||
        	        				   isPointTouch(l_checkX+cManEvent.m_manDown,(int)cManEvent.m_manCoorY,p_obj,p_coorX,p_coorY))
        	        				{
        	        					cManEvent.m_manCoorX = this.m_manLastCoorX + this.cManEvent.m_manSpeedX*((i-1)*c_minVal);
        	        					cManEvent.m_TouchValidTime = 1;
        	        					break;
        	        				}
    	        				}
        	        			break;
    	        			}
    	        		}
    	        		else
    	        		{
    	        			l_checkX = (int)(this.m_manLastCoorX + this.cManEvent.m_manSpeedX*(i*c_minVal));//left-right
                    		
    	        			if(isPointTouch(l_checkX-cManEvent.m_manDown,l_checkY-cManEvent.m_manLeft,p_obj,p_coorX,p_coorY) || 
    	        			   isPointTouch(l_checkX-cManEvent.m_manDown,l_checkY+cManEvent.m_manRight,p_obj,p_coorX,p_coorY) ||
    	        			   isPointTouch(l_checkX-cManEvent.m_manDown,l_checkY,p_obj,p_coorX,p_coorY))
    	        			{
    	        				cManEvent.m_manCoorX = this.m_manLastCoorX + this.cManEvent.m_manSpeedX*((i-1)*c_minVal);
    	        				cManEvent.m_TouchValidTime = 1;
    	        				
    	        				checkAddSpeed(p_obj,this.m_touchObjIdx[j]);
    	        				
    	        				for(;i != c_loopTimes;i++)
    	        				{
    	        					l_checkY = (int)(this.m_manLastCoorY + this.cManEvent.m_manSpeedY*(i*c_minVal));
        	        				if(isPointTouch((int)cManEvent.m_manCoorX-cManEvent.m_manDown+c_xValoff,l_checkY+cManEvent.m_manRight-c_yValoff,p_obj,p_coorX,p_coorY) ||
      	        				       isPointTouch((int)cManEvent.m_manCoorX+cManEvent.m_manUp-c_xValoff,l_checkY+cManEvent.m_manRight-c_yValoff,p_obj,p_coorX,p_coorY))
        	        				{
        	        					cManEvent.m_manCoorY = this.m_manLastCoorY + this.cManEvent.m_manSpeedY*((i-1)*c_minVal);
        	        					break;
        	        				}
    	        				}
    	    	        		break;
    	        			}
    	        			
    	        			l_checkY = (int)(this.m_manLastCoorY + this.cManEvent.m_manSpeedY*(i*c_minVal));//up-down
    	        			if(isPointTouch(l_checkX-cManEvent.m_manDown+c_xValoff,l_checkY+cManEvent.m_manRight-c_yValoff,p_obj,p_coorX,p_coorY) ||
    	        			   isPointTouch(l_checkX+cManEvent.m_manUp-c_xValoff,l_checkY+cManEvent.m_manRight-c_yValoff,p_obj,p_coorX,p_coorY))
    	        			{
    	        				cManEvent.m_manCoorY = this.m_manLastCoorY + this.cManEvent.m_manSpeedY*((i-1)*c_minVal);
    	        				
    	        				for(;i != c_loopTimes;i++)
    	        				{
    	        					l_checkX = (int)(this.m_manLastCoorX + this.cManEvent.m_manSpeedX*(i*c_minVal));
        	        				if(isPointTouch(l_checkX-cManEvent.m_manDown,(int)cManEvent.m_manCoorY-cManEvent.m_manLeft,p_obj,p_coorX,p_coorY) ||
        	        				   isPointTouch(l_checkX-cManEvent.m_manDown,(int)cManEvent.m_manCoorY+cManEvent.m_manRight,p_obj,p_coorX,p_coorY) ||
        	        				   isPointTouch(l_checkX-cManEvent.m_manDown,(int)cManEvent.m_manCoorY,p_obj,p_coorX,p_coorY))
        	        				{
        	        					cManEvent.m_manCoorX = this.m_manLastCoorX + this.cManEvent.m_manSpeedX*((i-1)*c_minVal);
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
    }
    
    /**
     * Tests one point as a zero-margin box against the object's sprite placed at its world
     * coordinates.
     */
    private boolean isPointTouch(int x,int y,int p_coorObj,int p_coorX,int p_coorY)
    {
    	if (cLib.getGameCanvas().CHKACTTouch(x,y,0,0,0,0,p_coorObj,p_coorX,p_coorY))
        {
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    //switch man state
    private void switchManCtrl()
    {
    	// Transitions between m_ctrl states: 1 or 3 without contact becomes 2; 2 with contact
    	// plays the landing sound and becomes 3 if speedY is at least 9, otherwise 1; 1 becomes 3
    	// once speedY reaches 9. For example landing at speedY 9.5 gives 3. States 5 and 6 are
    	// never changed here.
    	if(C_ManEvent.m_ctrl != 5 &&
    	   C_ManEvent.m_ctrl != 6)
    	{
	    	if(!cManEvent.m_flipFlag && (C_ManEvent.m_ctrl == 1 || C_ManEvent.m_ctrl == 3))
	    	{
	    		C_ManEvent.setCtrl(2);
	    	}
	
	    	if(cManEvent.m_flipFlag && C_ManEvent.m_ctrl == 2)
	    	{
	    		cLib.getMediaManager().CH_SoundPlay(5,R.raw.sfx_land);
	    		
	    		if(cManEvent.m_manSpeedY >= 9.0f)
	    		{
	    			C_ManEvent.setCtrl(3);
	    		}
	    		else
	    		{
	    			C_ManEvent.setCtrl(1);
	    		}
	    	}
	    	
	    	if(C_ManEvent.m_ctrl == 1 && cManEvent.m_manSpeedY >= 9.0f)
	    	{
	    		C_ManEvent.setCtrl(3);
	    	}
    	}
    }
    
    
    //deal pause
	private boolean pauseFun()
	{
		// A pending g_breakReturn opens the pause layer without any input; it is consumed here so
		// it fires once.
		if(C_StaticData.g_breakReturn)
		{
			C_StaticData.g_breakReturn = false;
			this.m_pauseFlag = true;
		}
		
		// While running, the pause button is drawn here each frame. Back, or a tap within an 8 px
		// margin of its sprite, opens the pause layer.
		if(!m_pauseFlag)
		{
			cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm],c_pauseCoorX,c_pauseCoorY-C_StaticData.g_menuOffRight+C_StaticData.g_adCoorOff,41);
			
			if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
			{
				cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
				m_pauseFlag = true;
			}
			if(cLib.getInput().CHKTouchDown())
	        {
	        	int x = cLib.getInput().GetTouchDownX();
	        	int y = cLib.getInput().GetTouchDownY();
	        	
	        	if(cLib.getGameCanvas().CHKACTTouch(x,y,8,8,8,8,R.drawable.act_pause00,c_pauseCoorX,c_pauseCoorY-C_StaticData.g_menuOffRight+C_StaticData.g_adCoorOff))
	            {
	            	cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
	            	m_pauseFlag = true;
	            }
	        }
		}
		
		// m_pauseFrm is not reset here; it keeps its current value. The loop below redraws the
		// frozen scene every frame, and since pullMap and cManEvent.run are not called, nothing
		// scrolls or moves.
		if(m_pauseFlag)
		{
			m_pauseCtrl = 0;
			m_resumeFrm = 0;
			m_menuFrm = 0;
			m_pauseFrmDly = 0;
			
            cLib.getMediaManager().mediaPause(R.raw.bgm_game);
            
			while(this.m_pauseFlag)
			{
				cLib.ClearACT();
                cLib.getInput().ReadTouch();
                cLib.getInput().ReadKeyBoard();
                    
                drawBackGround();
                drawMap();
                cManEvent.drawPauseAnimation();
                drawRecordLineInPause();
                cSmoke.drawAnimation();
                cDarts.drawAnimation();
                cLevelCleared.drawAnimation();
                drawBlackAnimation();
                
    			cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm],c_pauseCoorX,c_pauseCoorY-C_StaticData.g_menuOffRight+C_StaticData.g_adCoorOff,40);
    			cLib.getGameCanvas().WriteSprite(c_resumeAnimation[m_resumeFrm],c_resumeCoorX,c_resumeCoorY,41);
                cLib.getGameCanvas().WriteSprite(c_menuAnimation[m_menuFrm],c_menuCoorX,c_menuCoorY,41);

                switch(m_pauseCtrl)
				{
				    case 0://open pause layer
					    // The counter is incremented from 0 and then compared with 1, so the test
					    // always passes and each step takes one frame. Resume and menu reach frame
					    // 3 after three frames, and the fourth frame switches to waiting.
					    if(++m_pauseFrmDly >= 1)
					    {
					    	m_pauseFrmDly = 0;
					    	if(m_pauseFrm != 2)
					    	{
					    		m_pauseFrm++;
					        }
					        if(m_resumeFrm != 3)
					        {
					        	m_resumeFrm++;
					        	m_menuFrm++;
					        }
					        else
					        {
					        	m_pauseCtrl = 1;
					        }
					    }
					    break;
					case 1://wait select
						if(cLib.getInput().CHKTouchDown())
				        {
				        	int x = cLib.getInput().GetTouchDownX();
				        	int y = cLib.getInput().GetTouchDownY();
				        	
				        	// Resume and menu are hit-tested with a 2 px margin. Back acts the
				        	// same as choosing resume.
				        	if(cLib.getGameCanvas().CHKACTTouch(x,y,2,2,2,2,R.drawable.act_pause07,c_resumeCoorX,c_resumeCoorY))
				        	{
				        		m_selectObj = 0;
				        		m_pauseCtrl = 2;
				        		cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
				        	}
				        	if(cLib.getGameCanvas().CHKACTTouch(x,y,2,2,2,2,R.drawable.act_pause0c,c_menuCoorX,c_menuCoorY))
				        	{
				        		m_selectObj = 1;
				        		m_pauseCtrl = 2;
				        		cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
				        	}
				        }
						if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
						{
							m_selectObj = 0;
			        		m_pauseCtrl = 2;
			        		cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
						}
						break;
					case 2://close pause layer
						if(++m_pauseFrmDly >= 1)
					    {
					    	m_pauseFrmDly = 0;
					    	// The pause button animates back only for resume, so with menu it
					    	// stays open. Closing stops as soon as either resume or menu reaches
					    	// frame 0; both start at 3 and only the chosen one counts down, so it
					    	// takes three frames.
					    	if(m_pauseFrm != 0 && m_selectObj == 0)
					    	{
					    		m_pauseFrm--;
					        }
					        if(m_resumeFrm != 0 && m_menuFrm != 0)
					        {
					        	if(m_selectObj == 0)
					        	{
					        		m_resumeFrm--;
					        	}
					        	else
					        	{
					        		m_menuFrm--;
					        	}
					        }
					        else
					        {
					        	m_pauseCtrl = 3;
					        }
					    }
						break;
					case 3://return to game or menu
						// Resume clears the pause flag and returns false so the frame loop carries
						// on. Menu returns true, and run then leaves to the main menu.
						if(m_selectObj == 0)
						{
							m_pauseFlag = false;
							cLib.getInput().ReadTouch();
                            
                            cLib.getMediaManager().mediaResume(R.raw.bgm_game);
                            C_StaticData.g_breakReturn = false;
                            
							return false;//resume game
						}
						else
						{
							cLib.getInput().ReadTouch();
                            cLib.getMediaManager().mediaResume(R.raw.bgm_game);
							//goto menu
                            C_StaticData.g_breakReturn = false;
                            
							return true;
						}
				}
				cLib.WaitBLK();
			}

            cLib.getMediaManager().mediaResume(R.raw.bgm_game);
        }
		// Reached when no pause was requested this frame.
		return false;
	}

	/**
	 * Eight strips 72 px apart, at y = -12, 60, ... 492, drawn on layer 41, behind the dialog
	 * sprites that share that layer or are drawn after them.
	 */
	private void drawBlackAnimation()
    {
		for(int i=0;i<8;i++)
		{
			cLib.getGameCanvas().WriteSprite(R.drawable.act_black00,160,i*72-12,41);
		}
    }
	
    //all levels cleared: show the ending screen and return to the main menu
	private boolean clearAllLevels()
	{
		// Ends the game only when the scroll has reached c_stageEnd and the man's display y has
		// passed 540.
		if(C_StaticData.g_mapCurY >= cMapData.c_stageEnd)
        {
            if(C_ManEvent.m_manDispY > 540)
            {
            	cLib.getMediaManager().CH_SoundPlay(5,R.raw.sfx_complete);
            	
        		cLib.ViewDark(10);
            	cLib.getGameCanvas().LoadText(R.drawable.scr_clearalllevel,0,0);
				cLib.ViewOpen(10);

				int l_frmTemp = 0;
				// Unlocks every level and saves before the ending screen is shown.
				C_StaticData.g_unlockStage = C_StaticData.C_TotalLevels;
                cSaveData.saveStore();
				while (true)
				{
					cLib.ClearACT();
					cLib.getInput().ReadTouch();
					cLib.getInput().ReadKeyBoard();
					
					if (cLib.getInput().CHKTouchDown()||cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) 
					{
						return true;
					}

					// The screen closes on a tap or back, or after 401 frames; true is returned
					// either way.
					if(++l_frmTemp > 400)
					{
						break;
					}
					cLib.WaitBLK();
				}
				return true;
            }
        }
		
		return false;
	}
	
	//run rate program
	private void rateGame()
	{
		// The dialog is shown at most once while g_rateCloseTemp stays 0, which is set at the end
		// of this method, and only from stage 19 onwards.
		if(C_StaticData.g_rateCloseTemp == 1)
		{
			return;
		}
		
		if(cMapEvent.m_mapStage < 19)
		{
			return;
		}
	
		int rateFrm = 0;
		int laterFrm = 0;
		int neverFrm = 0;
		float zoom = 0.0f;
		float zoomSpeed = 0.10f;
			
		// Freezes drawMap so the redrawn scene behind the dialog neither moves nor collides.
		m_pauseFlag = true;
			
		cLib.getMediaManager().mediaPause(R.raw.bgm_game);
			
		while(true)
		{
			cLib.ClearACT();
	        cLib.getInput().ReadTouch();
	        cLib.getInput().ReadKeyBoard();
	        	
	        drawBackGround();
	        drawMap();
	        cManEvent.drawPauseAnimation();
	        drawRecordLineInPause();
	        cSmoke.drawAnimation();
	        cDarts.drawAnimation();
	        cLevelCleared.drawAnimation();
	        drawBlackAnimation();
	          
	        cLib.getGameCanvas().WriteSprite(R.drawable.act_rateit00,196,240,41,0.0f,zoom);
	        cLib.getGameCanvas().WriteSprite(c_rateFrame[rateFrm],35,46+C_StaticData.g_adCoorOff,41,0.0f,zoom);
	        cLib.getGameCanvas().WriteSprite(c_laterFrame[laterFrm],35,240,41,0.0f,zoom);
	        cLib.getGameCanvas().WriteSprite(c_neverFrame[neverFrm],35,434,41,0.0f,zoom);
	          
	        // Input is accepted only while no option is animating and the zoom has reached 1.0.
	        // Back counts as later.
	        if((rateFrm == 0) && (laterFrm == 0) && (neverFrm == 0))
	        {
	        	if(zoom >= 1.0f)
	        	{
	        		if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
	        		{
	        			laterFrm = 1;
	        		}
	        		if(cLib.getInput().CHKTouchDown())
	        		{
	                	int x = cLib.getInput().GetTouchDownX();
	                	int y = cLib.getInput().GetTouchDownY();
	                	
	        			if(cLib.getGameCanvas().CHKACTTouch(x,y,4,4,4,4,c_rateFrame[rateFrm],35,46+C_StaticData.g_adCoorOff))
	        			{
	        				rateFrm = 1;
	        			}
	        			if(cLib.getGameCanvas().CHKACTTouch(x,y,4,4,4,4,c_laterFrame[laterFrm],35,240))
	        			{
	        				laterFrm = 1;
	        			}
	        			if(cLib.getGameCanvas().CHKACTTouch(x,y,4,4,4,4,c_neverFrame[neverFrm],35,434))
	        			{
	        				neverFrm = 1;
	        			}
	        		}
	        	}
	        }
	        
	        //run
	        if(rateFrm != 0)	
	        {
	        	rateFrm++;
	        	
	        	if(c_rateFrame[rateFrm] == -1)
	        	{
	        		// Stores and saves g_rateCloseForever before opening the store details page
	        		// through an ACTION_VIEW intent started from the game's activity.
	        		C_StaticData.g_rateCloseForever = 1;
			        cSaveData.saveStore(); 
			        
					Uri uri = Uri.parse("market://details?id=com.MelnoTra.game.YooNinja_Plus");
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					cLib.GetActivity().startActivity(it);
	        		
	        		break;
	        	}
	        }
	        if(laterFrm != 0)	
	        {
	        	laterFrm++;
	        	
	        	if(c_laterFrame[laterFrm] == -1)
	        	{
	        		break;
	        	}
	        }
	          
	        if(neverFrm != 0)	
	        {
	        	neverFrm++;
	        	
	        	if(c_neverFrame[neverFrm] == -1)
	        	{
	        		C_StaticData.g_rateCloseForever = 1;
	    	        cSaveData.saveStore(); 
	    	        
	        		break;
	        	}
	        }
	          
	        // Zoom grows by a step that shrinks 0.001 each frame, with a floor of 0.02: 0.1 +
	        // 0.099 + ... reaches 0.955 after 10 frames and passes 1.0 at 11, where it is clamped.
	        if(zoom < 1.0f)
	        {
	        	zoom += zoomSpeed;
	        	if(zoom >= 1.0f)
	        	{
	        		zoom = 1.0f;
	        	}
	        		
	        	zoomSpeed = (float)(zoomSpeed - 0.001);
	        	if(zoomSpeed < 0.02)
	        	{
	        		zoomSpeed = 0.02f;
	        	}
	        }
	        	
			cLib.WaitBLK();
		}
		
		// Blocks the dialog for the rest of the session, drops any pause requested meanwhile,
		// unfreezes drawMap and resumes the music before run restarts the attempt.
		C_StaticData.g_rateCloseTemp = 1;
		C_StaticData.g_breakReturn = false;
		m_pauseFlag = false;
			
		cLib.getMediaManager().mediaResume(R.raw.bgm_game);
	}
}
