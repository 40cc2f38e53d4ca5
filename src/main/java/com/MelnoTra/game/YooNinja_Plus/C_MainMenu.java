/*
 * Runs the main menu as a blocking loop: run() fades the view in, then each tick reads touch and
 * keys, draws and advances every animation in drawAnimation(), handles input in respondInput() and
 * waits for the next frame, until m_menuFlag is cleared. m_menuLevel is a small state machine
 * shared by both methods. respondInput only accepts menu button touches in levels 0 and 3, while
 * drawAnimation plays the closing and opening of the button sets and moves between levels. The
 * result goes back through C_StaticData.g_gameCtrl. The scores screen runs as its own nested loop
 * in rankFun, and the music and sound toggles write C_StaticData flags.
 */
package com.MelnoTra.game.YooNinja_Plus;

import android.view.KeyEvent;

import oms.GameEngine.C_Lib;

public class C_MainMenu
{
	private C_Lib cLib;
	
	/**
	 * Keeps run()'s loop going; it is cleared by the Back key at level 0 or when a chosen mode
	 * button finishes closing at level 6.
	 */
	private boolean m_menuFlag;
	
	/**
	 * Index into c_button of the button being acted on, or -1 for none; levels 1, 4 and 6 index
	 * m_buttonFrm with it, so it must hold a real index while those levels run.
	 */
	private int m_buttonObj;
	
	/**
	 * Pacing counter shared by every button animation and by rankFun's closing back button: a
	 * frame step happens each time it reaches 2, so one step every two ticks.
	 */
	private int m_frmDly;
	/**
	 * Counts ticks after the pressed button reached frame 3; above 3 the other buttons close, and
	 * at 15 the choice is acted on. rankFun also counts with it and leaves it at 0.
	 */
	private int m_frmStopDly;
	
	private int m_manCoorY;
	/**
	 * Run direction, 0 while Y grows and 1 while it shrinks; it also picks the row of c_manrun.
	 */
	private int m_manCtrl;
	private int m_manFrm;
	private int m_manFrmDly;
	private int m_dartFrm;
	private int m_dartFrmDly;
	
	/**
	 * Ticks left of a toggle animation, 0 when idle; set to 9 and decremented before each draw, so
	 * indexes 8 down to 0 are shown.
	 */
	private int m_musicFrm;
	private int m_soundFrm;
	
	/**
	 * Frame 0 is drawn while a button waits for touches and frames 1 to 3 close it. The -1 ends
	 * the list so stepping code can clamp at frame 3, and all six lists end on
	 * act_mainmenubutton00.
	 */
	private	final	int[]	c_playButton = {R.drawable.act_mainmenubutton03, R.drawable.act_mainmenubutton02, R.drawable.act_mainmenubutton01,
											R.drawable.act_mainmenubutton00, -1};
	private	final	int[]	c_backButton = {R.drawable.act_mainmenubutton18, R.drawable.act_mainmenubutton17, R.drawable.act_mainmenubutton16,
											R.drawable.act_mainmenubutton00, -1};
	private	final	int[]	c_scoresButton = {R.drawable.act_mainmenubutton06, R.drawable.act_mainmenubutton05, R.drawable.act_mainmenubutton04,
											  R.drawable.act_mainmenubutton00, -1};
	private	final	int[]	c_storyButton = {R.drawable.act_mainmenubutton12, R.drawable.act_mainmenubutton11, R.drawable.act_mainmenubutton10,
											 R.drawable.act_mainmenubutton00, -1};
	private	final	int[]	c_endlessButton = {R.drawable.act_mainmenubutton15, R.drawable.act_mainmenubutton14, R.drawable.act_mainmenubutton13,
											   R.drawable.act_mainmenubutton00, -1};
	private	final	int[]	c_magicgem2Button = {R.drawable.act_mainmenubutton1b, R.drawable.act_mainmenubutton1a, R.drawable.act_mainmenubutton19,
										     	 R.drawable.act_mainmenubutton00, -1};
	/**
	 * Rows are picked by the music flag, with nine frames each. Each row's last entry equals the
	 * other row's first, so after a toggle the animation starts on the image shown before it;
	 * turning music on plays row 1 from 0d through 07 to 0f.
	 */
	private	final	int[][]	c_musicButton = {{R.drawable.act_mainmenubutton0d, R.drawable.act_mainmenubutton0c, R.drawable.act_mainmenubutton07,
										  	  R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton07,
										  	  R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton0e, R.drawable.act_mainmenubutton0f},
										  	 {R.drawable.act_mainmenubutton0f, R.drawable.act_mainmenubutton0e, R.drawable.act_mainmenubutton07,
										  	  R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton07,
										  	  R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton0c, R.drawable.act_mainmenubutton0d}};
	/**
	 * Same layout for the sound flag: row 0 ends on 0a, row 1's rest image, and row 1 ends on 08,
	 * row 0's rest image.
	 */
	private	final	int[][]	c_soundButton = {{R.drawable.act_mainmenubutton08, R.drawable.act_mainmenubutton09, R.drawable.act_mainmenubutton07,
										   	   R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton07,
										   	   R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton0b, R.drawable.act_mainmenubutton0a},
										   	  {R.drawable.act_mainmenubutton0a, R.drawable.act_mainmenubutton0b, R.drawable.act_mainmenubutton07,
										   	   R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton07,
										   	   R.drawable.act_mainmenubutton07, R.drawable.act_mainmenubutton09, R.drawable.act_mainmenubutton08}};
	/**
	 * Order must match the index constants below and the entries of m_buttonCoorX and
	 * m_buttonCoorY.
	 */
	private	final	int[][]	c_button = {c_playButton, c_backButton, c_scoresButton, c_storyButton, c_endlessButton, c_magicgem2Button};
	private	final	int	c_menuMaxFrame = 3;
	private	final	int	c_playButtonIdx = 0;							
	private	final	int	c_backButtonIdx = 1;	
	private	final	int	c_scoresButtonIdx = 2;	
	private	final	int	c_storyButtonIdx = 3;
	private	final	int	c_endlessButtonIdx = 4;	
	private	final	int	c_magicgem2ButtonIdx = 5;	
	private	int[]	m_buttonFrm;
	/**
	 * Play and story share slot (174, 240), scores and endless (117, 240), magicgem2 and back (60,
	 * 240), so the mode buttons open where the main buttons closed.
	 */
	private	final	int[]	m_buttonCoorX = {174, 60, 117, 174, 117, 60};
	private	final	int[]	m_buttonCoorY = {240, 240, 240, 240, 240, 240};
	
			  /**
			   * Current menu state, see the switch in drawAnimation; public and not reset by
			   * run(), so a new run starts at whatever level it holds.
			   */
			  public int	m_menuLevel;
	
	/**
	 * Six frames per direction, both rows ending in -1 so stepping can wrap.
	 */
	private	final	int[][]	c_manrun = {{R.drawable.act_run00, R.drawable.act_run01, R.drawable.act_run02, 
									     R.drawable.act_run03, R.drawable.act_run04, R.drawable.act_run05, -1},
										{R.drawable.act_run0d, R.drawable.act_run0e, R.drawable.act_run0f, 
									     R.drawable.act_run10, R.drawable.act_run11, R.drawable.act_run12, -1}};
	private	final	int[]	c_darts = {R.drawable.act_darts00, R.drawable.act_darts01, R.drawable.act_darts02, -1};
	
	private	final	int		c_manCoorX = 42;
	private	final	int		c_manSpeed = 3;	
	
	/**
	 * Digit sprites indexed by digit value 0 to 9.
	 */
	private	final	int[]	c_rankNum = {R.drawable.act_rank00, R.drawable.act_rank01, R.drawable.act_rank02, R.drawable.act_rank03,
									 	 R.drawable.act_rank04, R.drawable.act_rank05, R.drawable.act_rank06, R.drawable.act_rank07,
									 	 R.drawable.act_rank08, R.drawable.act_rank09};
	/**
	 * Rank columns start at X 280 and step left by 27, so column 9 sits at X 37.
	 */
	private	final	int		c_rankBegCoorX = 280;
	private	final	int		c_rankBegCoorY = 40;
	private	final	int		c_rankIntervalX = 27;

	
			
	/**
	 * Only stores the library and allocates one frame slot per c_button entry; run() sets up all
	 * other state.
	 */
	public C_MainMenu(C_Lib Lib)
	{
		cLib = Lib;
		m_buttonFrm = new int[6];
	}
	
	public void run()
	{
		m_menuFlag = true;

		// -1: no button chosen yet, which level 0 relies on.
		m_buttonObj = -1;

		m_frmDly = 0;
		m_frmStopDly = 0;
		
		m_manCoorY = 0;
		m_manCtrl = 0;
		m_manFrm = 0;
		m_manFrmDly = 0;
		m_dartFrm = 0;
		m_dartFrmDly = 0;
		
		m_soundFrm = 0;
		m_musicFrm = 0;
		
		for (int i = 0; i < 6; i++)
		{
			m_buttonFrm[i] = 0;
		}
		
		// Draws and advances the sprites once before the background is loaded and the fade-in
		// starts.
		drawAnimation();
		
		cLib.getGameCanvas().LoadText(R.drawable.scr_mainmenu, 0, 0);
		
		cLib.ViewOpen(C_StaticData.C_VIEWOPENSPEED);
		while (m_menuFlag)
		{
			// Sprites are drawn before input is handled, so a level change made by respondInput is
			// first drawn on the next tick.
			cLib.ClearACT();
			
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard();
			drawAnimation();
			
			respondInput();
			
			cLib.WaitBLK();
		}
		cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
	}
	
	private void drawAnimation()
	{
		drawManRunAnimation();
		
		cLib.getGameCanvas().WriteSprite(R.drawable.act_gamename00, 253, 240, 1);
			
		if (m_musicFrm != 0)
		{
			m_musicFrm--;
		}
		
		if (m_soundFrm != 0)
		{
			m_soundFrm--;
		}
		
		// Drawn from the row of the current flag; because of the decrements above, index 9 is
		// never drawn.
		cLib.getGameCanvas().WriteSprite(c_musicButton[C_StaticData.g_musicFlag][m_musicFrm], 58, C_StaticData.g_menuOffRight + 480 - 101, 2);
		cLib.getGameCanvas().WriteSprite(c_soundButton[C_StaticData.g_soundFlag][m_soundFrm], 58, C_StaticData.g_menuOffRight + 480 - 25, 2);
		
		// 0-1: main buttons shown / closing, 2-4: mode buttons opening / shown / closing, 5: main buttons opening, 6: mode chosen
		switch (m_menuLevel)
		{
			case 0:	
			{
				cLib.getGameCanvas().WriteSprite(c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]], m_buttonCoorX[c_playButtonIdx], m_buttonCoorY[c_playButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]], m_buttonCoorX[c_scoresButtonIdx], m_buttonCoorY[c_scoresButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]], m_buttonCoorX[c_magicgem2ButtonIdx], m_buttonCoorY[c_magicgem2ButtonIdx], 2);
				break;
			}
			case 1:	
			{
				// The pressed button steps every two ticks up to frame 3, and only then does
				// m_frmStopDly count; m_buttonObj is 0, 2 or 5 here.
				if (m_buttonFrm[m_buttonObj] < c_menuMaxFrame)
				{
					m_frmDly++;
					if (m_frmDly >= 2)
					{
						m_frmDly = 0;
						m_buttonFrm[m_buttonObj]++;
					}
				}
				else
				{
					m_frmStopDly++;
				}
				
				// On stop ticks 4 to 14 the three main buttons step every two ticks, clamped at
				// frame 3 by the -1 check; 11 ticks give at least five steps, so all three are
				// closed before tick 15.
				if (m_frmStopDly > 3)
				{
					if (m_frmStopDly < 3 * 5)
					{
						m_frmDly++;
						if (m_frmDly >= 2)
						{
							m_frmDly = 0;
							m_buttonFrm[c_playButtonIdx]++;
							if (c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]] == -1)
							{
								m_buttonFrm[c_playButtonIdx]--;
							}
							m_buttonFrm[c_scoresButtonIdx]++;
							if (c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]] == -1)
							{
								m_buttonFrm[c_scoresButtonIdx]--;
							}
							m_buttonFrm[c_magicgem2ButtonIdx]++;
							if (c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]] == -1)
							{
								m_buttonFrm[c_magicgem2ButtonIdx]--;
							}
						}
					}
					else
					{
						// At tick 15 the chosen main button is dispatched.
						switch (m_buttonObj)
						{
							case c_playButtonIdx:
							{
								// Mode buttons start closed so level 2 can open them from frame 3.
								m_buttonFrm[c_storyButtonIdx] = 3;
								m_buttonFrm[c_endlessButtonIdx] = 3;
								m_buttonFrm[c_backButtonIdx] = 3;
								m_menuLevel = 2;
								m_frmStopDly = 0;
								break;
							}
							case c_scoresButtonIdx:	
							{
								m_frmStopDly = 0;
								// rankFun blocks with its own loop until the scores screen is
								// left; level 5 then reopens the main buttons.
								rankFun();
								m_menuLevel = 5;
								m_buttonObj = -1;
								m_frmStopDly = 0;
								break;
							}
							case c_magicgem2ButtonIdx:	
							{
								// The cast throws if the activity is not of type main.
								main mainAct= (main)cLib.GetActivity();
								mainAct.clickMoreGames();
								
								m_menuLevel = 5;
								m_buttonObj = -1;
								m_frmStopDly = 0;
								break;
							}
						}
					}
				}
				
				cLib.getGameCanvas().WriteSprite(c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]], m_buttonCoorX[c_playButtonIdx], m_buttonCoorY[c_playButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]], m_buttonCoorX[c_scoresButtonIdx], m_buttonCoorY[c_scoresButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]], m_buttonCoorX[c_magicgem2ButtonIdx], m_buttonCoorY[c_magicgem2ButtonIdx], 2);
				break;
			}	
			case 2:	
			{
				// Opens the mode buttons from frame 3 to 0, one step per two ticks, six ticks in
				// all; only back is tested for 0, as all three start at 3 together.
				m_frmDly++;
				if (m_frmDly >= 2)
				{
					m_frmDly = 0;
					m_buttonFrm[c_storyButtonIdx]--;
					m_buttonFrm[c_endlessButtonIdx]--;
					m_buttonFrm[c_backButtonIdx]--;
					if (m_buttonFrm[c_backButtonIdx] == 0)
					{
						m_menuLevel = 3;
						m_buttonObj = -1;
					}
				}
				cLib.getGameCanvas().WriteSprite(c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], m_buttonCoorX[c_storyButtonIdx], m_buttonCoorY[c_storyButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], m_buttonCoorX[c_endlessButtonIdx], m_buttonCoorY[c_endlessButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], m_buttonCoorX[c_backButtonIdx], m_buttonCoorY[c_backButtonIdx], 2);
				break;
			}
			case 3:	
			{
				cLib.getGameCanvas().WriteSprite(c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], m_buttonCoorX[c_storyButtonIdx], m_buttonCoorY[c_storyButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], m_buttonCoorX[c_endlessButtonIdx], m_buttonCoorY[c_endlessButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], m_buttonCoorX[c_backButtonIdx], m_buttonCoorY[c_backButtonIdx], 2);
				break;
			}
			case 4:	
			{
				// Same close-and-wait sequence as level 1, applied to the mode buttons after Back
				// was chosen.
				if (m_buttonFrm[m_buttonObj] < c_menuMaxFrame)
				{
					m_frmDly++;
					if (m_frmDly >= 2)
					{
						m_frmDly = 0;
						m_buttonFrm[m_buttonObj]++;
					}
				}
				else
				{
					m_frmStopDly++;
				}
				
				if (m_frmStopDly > 3)
				{
					if (m_frmStopDly < 3 * 5)
					{
						m_frmDly++;
						if (m_frmDly >= 2)
						{
							m_frmDly = 0;
							m_buttonFrm[c_storyButtonIdx]++;
							if (c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]] == -1)
							{
								m_buttonFrm[c_storyButtonIdx]--;
							}
							m_buttonFrm[c_endlessButtonIdx]++;
							if (c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]] == -1)
							{
								m_buttonFrm[c_endlessButtonIdx]--;
							}
							m_buttonFrm[c_backButtonIdx]++;
							if (c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]] == -1)
							{
								m_buttonFrm[c_backButtonIdx]--;
							}
						}
					}
					else
					{
						// Main buttons start closed so level 5 can open them.
						m_buttonFrm[c_playButtonIdx] = 3;
						m_buttonFrm[c_scoresButtonIdx] = 3;
						m_buttonFrm[c_magicgem2ButtonIdx] = 3;
						m_menuLevel = 5;
						m_frmStopDly = 0;
					}
				}
				
				cLib.getGameCanvas().WriteSprite(c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], m_buttonCoorX[c_storyButtonIdx], m_buttonCoorY[c_storyButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], m_buttonCoorX[c_endlessButtonIdx], m_buttonCoorY[c_endlessButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], m_buttonCoorX[c_backButtonIdx], m_buttonCoorY[c_backButtonIdx], 2);
				break;
			}
			case 5:
			{
				// Reopens the main buttons; all three are at 3 together, from level 1's clamped
				// closing or from level 4, so testing one for 0 ends the level for all.
				m_frmDly++;
				if (m_frmDly >= 2)
				{
					m_frmDly = 0;
					m_buttonFrm[c_playButtonIdx]--;
					m_buttonFrm[c_scoresButtonIdx]--;
					m_buttonFrm[c_magicgem2ButtonIdx]--;
					if (m_buttonFrm[c_magicgem2ButtonIdx] == 0)
					{
						m_menuLevel = 0;
						m_buttonObj = -1;
					}
				}
				cLib.getGameCanvas().WriteSprite(c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]], m_buttonCoorX[c_playButtonIdx], m_buttonCoorY[c_playButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]], m_buttonCoorX[c_scoresButtonIdx], m_buttonCoorY[c_scoresButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]], m_buttonCoorX[c_magicgem2ButtonIdx], m_buttonCoorY[c_magicgem2ButtonIdx], 2);
				break;
			}
			case 6:
			{
				// Only the chosen mode button closes; when it reaches frame 3 the loop ends, story
				// giving g_gameCtrl 3 and endless 4.
				m_frmDly++;
				if (m_frmDly >= 2)
				{
					m_frmDly = 0;
					m_buttonFrm[m_buttonObj]++;
					if (m_buttonFrm[m_buttonObj] == 3)
					{
						m_menuFlag = false;
						if (m_buttonObj == c_storyButtonIdx)
						{
							C_StaticData.g_gameCtrl = 3;
						}
						else
						{
							C_StaticData.g_gameCtrl = 4;
							
						}
					}
				}
				
				cLib.getGameCanvas().WriteSprite(c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], m_buttonCoorX[c_storyButtonIdx], m_buttonCoorY[c_storyButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], m_buttonCoorX[c_endlessButtonIdx], m_buttonCoorY[c_endlessButtonIdx], 2);
				cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], m_buttonCoorX[c_backButtonIdx], m_buttonCoorY[c_backButtonIdx], 2);
				break;
			}
		}
	}
	
	/**
	 * The touch point is read once and tested against the music and sound buttons in every level,
	 * then against menu buttons only in levels 0 and 3; other levels ignore keys and button
	 * touches.
	 */
	private void respondInput()
	{
		int coorX = 0;
		int coorY = 0;
		if (cLib.getInput().CHKTouchDown())
		{
			coorX = cLib.getInput().GetTouchDownX();
			coorY = cLib.getInput().GetTouchDownY();
			// Hit test uses the rest image of the current flag's row, taken before the flag flips.
			if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
												 c_musicButton[C_StaticData.g_musicFlag][0], 
												 58, C_StaticData.g_menuOffRight + 480 - 101))
			{
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				// XOR flips between 0 and 1; the flag also picks the row of c_musicButton, so it
				// must stay 0 or 1.
				C_StaticData.g_musicFlag ^= 1;
				if (C_StaticData.g_musicFlag == 0)
				{
					cLib.getMediaManager().mediaStopAll();
					cLib.getMediaManager().SetMediaEnable(false);
				}
				else
				{
					cLib.getMediaManager().SetMediaEnable(true);
					
					cLib.getMediaManager().mediaPlay(R.raw.bgm_menu, true);
				}
				// Starts the nine-frame toggle animation.
				m_musicFrm = 9;
			}
			if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
												 c_soundButton[C_StaticData.g_soundFlag][0], 
												 58, C_StaticData.g_menuOffRight + 480 - 25))
			{
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				C_StaticData.g_soundFlag ^= 1;
				if (C_StaticData.g_soundFlag == 0)
				{
					cLib.getMediaManager().SetSoundEnable(false);
				}
				else
				{
					cLib.getMediaManager().SetSoundEnable(true);
				}
				m_soundFrm = 9;
			}
		}
		
		switch (m_menuLevel)
		{
			case 0:	
			{
				// From the top menu Back leaves the menu with g_gameCtrl = C_GameCtrl_Exit.
				if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
				{
					C_StaticData.g_gameCtrl = C_StaticData.C_GameCtrl_Exit;
					m_menuFlag = false;
				}
				
				// All three buttons are tested, so if more than one matches, the last match wins.
				if (cLib.getInput().CHKTouchDown())
				{
					
					if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
							c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]], 
							m_buttonCoorX[c_playButtonIdx], m_buttonCoorY[c_playButtonIdx]))
					{
						m_buttonObj = c_playButtonIdx;
					}
					
					if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
							c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]], 
							m_buttonCoorX[c_scoresButtonIdx], m_buttonCoorY[c_scoresButtonIdx]))
					{
						m_buttonObj = c_scoresButtonIdx;
					}
					
					if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
							c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]], 
							m_buttonCoorX[c_magicgem2ButtonIdx], m_buttonCoorY[c_magicgem2ButtonIdx]))
					{
						m_buttonObj = c_magicgem2ButtonIdx;
					}
				}

				// m_buttonObj is -1 on entry to level 0 from run() or level 5, so any hit moves to
				// level 1.
				if (m_buttonObj != -1)
				{
					cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
					
					m_menuLevel = 1;
				}
				break;
			}
				
			case 3:
			{
				// Back key acts as the back button, though a touch on another button this tick
				// overwrites it.
				if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
				{
					m_buttonObj = c_backButtonIdx;
				}
				
				if (cLib.getInput().CHKTouchDown())
				{
					
					if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
							c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], 
							m_buttonCoorX[c_storyButtonIdx], m_buttonCoorY[c_storyButtonIdx]))
					{
						m_buttonObj = c_storyButtonIdx;
					}
					
					if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
							c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], 
							m_buttonCoorX[c_endlessButtonIdx], m_buttonCoorY[c_endlessButtonIdx]))
					{
						m_buttonObj = c_endlessButtonIdx;
					}
					
					if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
							c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], 
							m_buttonCoorX[c_backButtonIdx], m_buttonCoorY[c_backButtonIdx]))
					{
						m_buttonObj = c_backButtonIdx;
					}
				}

				// Back closes the mode buttons through level 4; story or endless go to level 6.
				if (m_buttonObj == c_backButtonIdx)
				{
					
					
					cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
					
					m_menuLevel = 4;
				}
				
				if (m_buttonObj == c_storyButtonIdx || m_buttonObj == c_endlessButtonIdx)
				{
					cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
					
					m_menuLevel = 6;
				}
				break;
			}
		}
	}
	
	/**
	 * Moves the figure 3 per tick: from 0 it passes 646 after 216 ticks at 648, then falls 253
	 * ticks to -111, below -110, and then rises 253 ticks back to 648, so it bounces between those
	 * two.
	 */
	private void drawManRunAnimation()
	{
		switch (m_manCtrl)
		{
			case 0:	
			{
				m_manCoorY += c_manSpeed;  
				if (m_manCoorY >= 646)
				{
					m_manCtrl = 1;
				}
				// Darts trail 60 behind the figure, on the side it has already passed.
				cLib.getGameCanvas().WriteSprite(c_darts[m_dartFrm], c_manCoorX, m_manCoorY - 60, 3);
				break;
			}
			case 1:	
			{
				m_manCoorY -= c_manSpeed; 
				if (m_manCoorY < -110)
				{
					m_manCtrl = 0;
				}
				cLib.getGameCanvas().WriteSprite(c_darts[m_dartFrm], c_manCoorX, m_manCoorY + 60, 3);
				break;
			}
		}
		dealManRunFrame();
		// Drawn after a possible direction change; m_manFrm carries over between rows, as both
		// have six frames.
		cLib.getGameCanvas().WriteSprite(c_manrun[m_manCtrl][m_manFrm], c_manCoorX, m_manCoorY, 3);
	}
	
	/**
	 * The figure steps every second tick, a twelve-tick cycle; the darts step every tick, since
	 * the >= 1 test always passes after the increment.
	 */
	private void dealManRunFrame()
	{
		m_manFrmDly++;
		if (m_manFrmDly > 1)
		{
			m_manFrmDly = 0;
			m_manFrm++;
			if (c_manrun[m_manCtrl][m_manFrm] == -1)
			{
				m_manFrm = 0;
			}
		}
		
		m_dartFrmDly++;
		if (m_dartFrmDly >= 1)
		{
			m_dartFrmDly = 0;
			m_dartFrm++;
			if (c_darts[m_dartFrm] == -1)
			{
				m_dartFrm = 0;
			}
		}
	}
	
	/**
	 * Shows the scores in its own blocking loop with the same per-tick read, draw and wait steps
	 * as run(), returning when the back button has closed again.
	 */
	private void rankFun()
	{
		boolean ctrlFlag = true;
		
		int ctrl = 0;
		
		int backFrm = 3;
		int backCoorY = 400;
		int backFrmDly = 0;
		int coorX;
		int coorY;
		int i;
		
		while (ctrlFlag)
		{
			cLib.ClearACT();
			
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard();
			
			// Eight strips at X 160, Y -12, 60, up to 492.
			for (i = 0; i < 8; i++)
			{
				cLib.getGameCanvas().WriteSprite(R.drawable.act_black00, 160, i * 72 - 12, 1);
			}
			// Ten rank columns; labels 1 to 9 use one digit, and column 9 draws 1 above 0 for 10.
			for (i = 0; i < 10; i++)
			{
				cLib.getGameCanvas().WriteSprite(R.drawable.act_rank0a, c_rankBegCoorX - i * c_rankIntervalX, c_rankBegCoorY, 2);
				if (i != 9)
				{
					cLib.getGameCanvas().WriteSprite(c_rankNum[i + 1], c_rankBegCoorX - i * c_rankIntervalX, c_rankBegCoorY + 24, 2);
				}
				else
				{
					cLib.getGameCanvas().WriteSprite(c_rankNum[1], c_rankBegCoorX - i * c_rankIntervalX, c_rankBegCoorY + 24, 2);
					cLib.getGameCanvas().WriteSprite(c_rankNum[0], c_rankBegCoorX - i * c_rankIntervalX, c_rankBegCoorY + 36, 2);
				}
			}
			
			drawTopScore();
			
			drawTopName();
			
			// ctrl 0 opens the back button from frame 3 to 0 every two ticks, 1 waits for Back or
			// a touch on it, and 2 closes it and ends the loop.
			switch (ctrl)
			{
				case 0:	
				{
					cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][backFrm], 60, C_StaticData.g_menuOffRight + backCoorY, 2);
					backFrmDly++;
					if (backFrmDly > 1)
					{
						backFrmDly = 0;
						backFrm--;
						if (backFrm == 0)
						{
							ctrl = 1;
						}
					}
					break;
				}
				case 1:	
				{
					cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][backFrm], 60, C_StaticData.g_menuOffRight + backCoorY, 2);
					if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
					{
						ctrl = 2;
						
						cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
					}
					if (cLib.getInput().CHKTouchDown())
					{
						coorX = cLib.getInput().GetTouchDownX();
						coorY = cLib.getInput().GetTouchDownY();
						if (cLib.getGameCanvas().CHKACTTouch(coorX, coorY, 4, 4, 4, 4, 
								c_button[c_backButtonIdx][backFrm], 
								60, C_StaticData.g_menuOffRight + backCoorY))
						{
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
							
							ctrl = 2;
						}
					}
					break;
				}
				case 2:	
				{
					cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][backFrm], 60, C_StaticData.g_menuOffRight + backCoorY, 2);
					if (backFrm != 3)
					{
						// Closing paces with the members m_frmDly and m_frmStopDly; level 1 sets
						// m_frmStopDly to 0 just before calling here.
						if (++m_frmDly > 1)
						{
							m_frmDly = 0;
							backFrm++;
						}
					}
					else
					{
						m_frmStopDly++;
					}
					
					// Ends four ticks after the back button reaches frame 3, leaving m_frmStopDly
					// at 0 for the menu.
					if (m_frmStopDly > 3)
					{
						ctrlFlag = false;
						m_frmStopDly = 0;
					}
					break;
				}
			}
			
			cLib.WaitBLK();
		}
	}
	
	/**
	 * For rank i, digits g_topScoresBit[i] down to 0 of g_topScores[i] are drawn 13 apart from Y
	 * 240; with bit 2, indexes 2, 1, 0 land at 240, 253, 266. Each digit must be 0 to 9 to index
	 * c_rankNum.
	 */
	private void drawTopScore()
	{
		int i;
		int j;
		
		for (i = 0; i < 10; i++)
		{			
			for (j = C_StaticData.g_topScoresBit[i]; j >= 0; j--)
			{
				cLib.getGameCanvas().WriteSprite(c_rankNum[C_StaticData.g_topScores[i][j]], c_rankBegCoorX - i * c_rankIntervalX, 			
											 (C_StaticData.g_topScoresBit[i] - j) * 13 + 240, 2);
			}
		}
	}
	
	/**
	 * Draws the same act_ninja00 sprite at Y 150 in each of the ten columns; no per-rank data is
	 * read.
	 */
	private void drawTopName()
	{
		int i;
		for (i = 0; i < 10; i++)
		{
			cLib.getGameCanvas().WriteSprite(R.drawable.act_ninja00, c_rankBegCoorX - i * c_rankIntervalX, 			
					 													  150, 2);
		}
	}
}
