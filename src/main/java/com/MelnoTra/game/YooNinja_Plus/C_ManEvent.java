/*
 * Animates and moves the player character as a state machine with seven states, held in m_ctrl.
 * run() performs the current state's step. drawAnimation() then draws the frame
 * C_ANIMATION[m_manDir][m_ctrl][m_index] and advances m_index after C_FRAMEDLY[m_ctrl] ticks,
 * wrapping at the 0xffff sentinel and raising m_playEnd. State 0 moves to 1 and opens the darts
 * once its frames finish, 4 moves to 2, and 5 moves to 6. States 1 to 3 ease the vertical speed
 * toward its maximum, and isDead reports the end of the state 6 animation. The state and frame
 * fields are static, so setCtrl can switch the state from any class.
 */
package com.MelnoTra.game.YooNinja_Plus;

import oms.GameEngine.C_Lib;

public class C_ManEvent 
{	
	private static boolean m_playEnd;
	/**
	 * Frame position within the current list. In state 0 it also indexes C_SMOKE.
	 */
	public static int m_index;
	private static int m_indexDly;
	
	/**
	 * Screen position: the coordinate with the map's current Y scroll taken away.
	 */
	public static int m_manDispX, m_manDispY;
	
	/**
	 * Position from the previous tick. An m_manLastDispY of -1 means no previous position exists
	 * yet.
	 */
	public static int m_manLastDispX, m_manLastDispY;
	
	/**
	 * Current state, 0 to 6. It selects the frame list, the frame delay and the step that run()
	 * calls.
	 */
	public static int m_ctrl;
	
	public float m_manCoorX, m_manCoorY;
	public int m_addSpeedObj;
	public float m_manSpeedY, m_manSpeedYMax;
	public float m_manSpeedX, m_manSpeedXMax;
	
	/**
	 * 0 or 1, used as the first index of C_ANIMATION.
	 */
	public int m_manDir;
	
	public int m_manUp, m_manDown, m_manRight, m_manLeft;
	
	public boolean m_KeyValid;
	public int m_KeyValidTime;
	public int m_TouchValidTime;
	
	public boolean m_flipFlag;
	
	// Indexed with the turn-up frame index, so it is padded with empty entries
	private final int[] C_SMOKE = 
	{
		R.drawable.act_turnup00,
		R.drawable.act_turnup01,
		R.drawable.act_turnup02,
		R.drawable.act_turnup03,
		R.drawable.act_turnup04,
		R.drawable.act_turnup05,
		R.drawable.act_turnup06,
		R.drawable.act_turnup07,	
		R.drawable.act_turnup08,
		R.drawable.act_turnup09,
		R.drawable.act_turnup0a,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	//----------------act_turnup------------------
	private final int[] C_MAN00 =
	{
		R.drawable.act_turnup0b,
		R.drawable.act_turnup0b,
		R.drawable.act_turnup0b,
		R.drawable.act_turnup0b,
		R.drawable.act_turnup0b,
		
		R.drawable.act_turnup0c,
		R.drawable.act_turnup0c,
		R.drawable.act_turnup0c,
		
		R.drawable.act_turnup0d,
		R.drawable.act_turnup0d,		
		R.drawable.act_turnup0d,
		
		R.drawable.act_turnup0e,
		R.drawable.act_turnup0f,
		R.drawable.act_turnup10,
		R.drawable.act_turnup10,
		R.drawable.act_turnup10,
		R.drawable.act_turnup10,
		R.drawable.act_turnup10,
		R.drawable.act_turnup10,
		R.drawable.act_turnup10,
		0xffff
		
	};
	
	//----------------act_run------------------
	private final int[] C_MAN01_U =
	{
		R.drawable.act_run00,
		R.drawable.act_run01,
		R.drawable.act_run02,
		R.drawable.act_run03,
		R.drawable.act_run04,
		R.drawable.act_run05,
		0xffff
	};

	/**
	 * Each _D list has the same frame count as its _U partner, so m_index stays in range if
	 * m_manDir changes during an animation.
	 */
	private final int[] C_MAN01_D =
	{
		R.drawable.act_run06,
		R.drawable.act_run07,
		R.drawable.act_run08,
		R.drawable.act_run09,
		R.drawable.act_run0a,
		R.drawable.act_run0b,
		0xffff
	};
	
	//---------------act_fly------------------
	private final int[] C_MAN02_U =
	{
		R.drawable.act_fly00,
		R.drawable.act_fly01,
		R.drawable.act_fly02,
		R.drawable.act_fly03,	
		0xffff
	};
	
	private final int[] C_MAN02_D =
	{
		R.drawable.act_fly04,
		R.drawable.act_fly05,
		R.drawable.act_fly06,
		R.drawable.act_fly07,		
		0xffff
	};
	
	//---------------act_addspeed------------------
	private final int[] C_MAN03_U =
	{
		R.drawable.act_addspeed00,
		R.drawable.act_addspeed01,
		R.drawable.act_addspeed02,
		R.drawable.act_addspeed03,	
		R.drawable.act_addspeed04,
		R.drawable.act_addspeed05,		
		0xffff
	};
	
	private final int[] C_MAN03_D =
	{
		R.drawable.act_addspeed06,
		R.drawable.act_addspeed07,
		R.drawable.act_addspeed08,
		R.drawable.act_addspeed09,		
		R.drawable.act_addspeed0a,
		R.drawable.act_addspeed0b,		
		0xffff
	};
	
	//---------------act_backflip------------------
	private final int[] C_MAN04_U =
	{
		R.drawable.act_backflip00,	
		0xffff
	};
	
	private final int[] C_MAN04_D =
	{
		R.drawable.act_backflip01,		
		0xffff
	};
	
	//---------------act_dead------------------
	private final int[] C_MAN05_U =
	{
		R.drawable.act_dead00,	
		R.drawable.act_dead01,
		R.drawable.act_dead02,
		R.drawable.act_dead03,
		R.drawable.act_dead04,
		R.drawable.act_dead05,
		R.drawable.act_dead06,	
		R.drawable.act_dead0e,
		R.drawable.act_dead0f,
		0xffff
	};
	private final int[] C_MAN05_D =
	{
		R.drawable.act_dead07,	
		R.drawable.act_dead08,
		R.drawable.act_dead09,
		R.drawable.act_dead0a,
		R.drawable.act_dead0b,
		R.drawable.act_dead0c,
		R.drawable.act_dead0d,	
		R.drawable.act_dead0e,
		R.drawable.act_dead0f,
		0xffff
	};
	
	//---------------act_dead------------------
	private final int[] C_MAN06 =
	{
		R.drawable.act_dead10,
		R.drawable.act_dead11,
		R.drawable.act_dead12,
		R.drawable.act_dead13,
		R.drawable.act_dead14,
		R.drawable.act_dead15,	
		0xffff		
	};
	
	/**
	 * Indexed [direction][state][frame]. States 0 and 6 use the same list in both directions.
	 */
	public final int[][][] C_ANIMATION =
	{
		{
			C_MAN00, C_MAN01_U, C_MAN02_U, C_MAN03_U, C_MAN04_U, C_MAN05_U, C_MAN06
		},
		{
			C_MAN00, C_MAN01_D, C_MAN02_D, C_MAN03_D, C_MAN04_D, C_MAN05_D, C_MAN06
		}
	};
	
	/**
	 * Ticks spent on each frame, per state. For example, state 5 has 9 frames at 3 ticks each, so
	 * it wraps after 27 drawAnimation calls.
	 */
	private final int[] C_FRAMEDLY = 
	{
		2,
		2,
		2,
		2,
		1,
		3,
		5
	};	
	
	
	
	/**
	 * Step added to or taken from m_manSpeedY on each setSpeed call.
	 */
	public final float c_manAddYSpeed = 0.8f;
	
	public final float c_addSpeedVal = 0.32f;
	
	public final int c_manMaxSpeed = 27;

	private C_Lib cLib;
	
	public C_ManEvent(C_Lib clib)
	{
		cLib = clib;
	}

	//----------------------------------------------------

	public void init()
	{
		m_index = 0;
		m_indexDly = 0;
		m_playEnd = false;
		m_ctrl = 0;
		m_manSpeedY = 0;
		// The vertical cap works out to 4.5 (3.6 × 1.25) and the horizontal cap to 4.7.
		m_manSpeedYMax = 3.6f * 1.25f;
		m_manSpeedXMax = 3.76f * 1.25f;
		m_manDir = 0;
		
		m_KeyValid = false;
		m_flipFlag = false;
		m_TouchValidTime = 0;
		
		m_manLastDispY = -1;
		
		// Edge offsets are read once per init from the hit box of the c_manTouchFrame sprite.
		m_manUp = cLib.getGameCanvas().GetSpriteXHitR(C_StaticData.c_manTouchFrame);
		m_manDown = cLib.getGameCanvas().GetSpriteXHitL(C_StaticData.c_manTouchFrame);
		
		m_manRight = cLib.getGameCanvas().GetSpriteYHitD(C_StaticData.c_manTouchFrame);
		m_manLeft = cLib.getGameCanvas().GetSpriteYHitU(C_StaticData.c_manTouchFrame);
		
		// -1 marks that no object is set.
		m_addSpeedObj = -1;
	}
	
	
	public void run()
	{
		
		
		// An m_ctrl outside 0 to 6 runs no step.
		switch(m_ctrl)
		{
			case 0:
				exe00();
				break;
			case 1:
				exe01();
				break;
			case 2:
				exe02();
				break;
			case 3:
				exe03();
				break;
			case 4:
				exe04();
				break;
			case 5:
				exe05();
				break;
			case 6:
				exe06();
				break;
		}		
		
}
	
	public void drawAnimation()
	{		
		getManCurCoord();

		// States 5 and 6 draw with the same last argument, 40, as the overlays below, while the
		// other states use 0.
		if (m_ctrl == 5 || m_ctrl == 6)
			cLib.getGameCanvas().WriteSprite(C_ANIMATION[m_manDir][m_ctrl][m_index], m_manDispX, m_manDispY, 40);
		else
			cLib.getGameCanvas().WriteSprite(C_ANIMATION[m_manDir][m_ctrl][m_index], m_manDispX, m_manDispY, 0);
		

		// The smoke overlay is drawn only in state 0, using the same frame index as the body.
		if (m_ctrl == 0) cLib.getGameCanvas().WriteSprite(C_SMOKE[m_index], m_manDispX, m_manDispY, 40);

		// The speed streak appears only at m_manSpeedY of at least 18 and outside states 5 and 6.
		// Its x shifts by the parity of the VBL count, so it jitters by one pixel.
		if (m_manSpeedY >= 18 && m_ctrl < 5)
		{
			if (m_manDir == 0)
				cLib.getGameCanvas().WriteSprite(R.drawable.act_addspeed0c, m_manDispX + 1 + (cLib.getVBLCount() & 1), m_manDispY + 6, 40);
			else
				cLib.getGameCanvas().WriteSprite(R.drawable.act_addspeed0c, m_manDispX - 3 + (cLib.getVBLCount() & 1), m_manDispY + 6, 40);
		}
	
		
		// m_playEnd is true only on the tick the list wraps back to 0, and goes false on the next
		// tick that does not advance. The state's exe step must run before then to see it.
		if (++m_indexDly >= C_FRAMEDLY[m_ctrl])
		{
			m_indexDly = 0;
			m_index++;

			// The sentinel test comes after the increment. A one-frame list such as backflip with
			// delay 1 goes 0, then 1 (the sentinel), then back to 0 on the first draw, so
			// m_playEnd is set at once and exe04 switches to state 2 on the next tick.
			if (C_ANIMATION[m_manDir][m_ctrl][m_index] == 0xffff)
			{
				m_index = 0;
				m_playEnd = true;
			}
		}
		else
			m_playEnd = false;

	}
	
	/**
	 * Draws the same sprites as drawAnimation but never advances the frame or touches m_playEnd.
	 * The streak threshold here is 9 and the streak does not jitter.
	 */
	public void drawPauseAnimation()
	{
		getManCurCoord();
		
		if (m_ctrl == 5 || m_ctrl == 6)		
			cLib.getGameCanvas().WriteSprite(C_ANIMATION[m_manDir][m_ctrl][m_index], m_manDispX, m_manDispY, 40);
		else
			cLib.getGameCanvas().WriteSprite(C_ANIMATION[m_manDir][m_ctrl][m_index], m_manDispX, m_manDispY, 0);
		

		if (m_ctrl == 0) cLib.getGameCanvas().WriteSprite(C_SMOKE[m_index], m_manDispX, m_manDispY, 40);

		if (m_manSpeedY >= 9 && m_ctrl < 5)
		{
			if (m_manDir == 0)
				cLib.getGameCanvas().WriteSprite(R.drawable.act_addspeed0c, m_manDispX + 1, m_manDispY + 6, 40);
			else
				cLib.getGameCanvas().WriteSprite(R.drawable.act_addspeed0c,m_manDispX - 3, m_manDispY + 6, 40);
		}
	
	}
	
	private void exe00()
	{
		if (m_playEnd)
		{
			setCtrl(1);
			C_Darts.openDarts();
		}
	}
	
	private void exe01()
	{
		setSpeed();
	}
	
	private void exe02()
	{
		setSpeed();
	}
	
	private void exe03()
	{
		setSpeed();
	}
	
	private void exe04()
	{
		if (m_playEnd)
		{
			setCtrl(2);
		}
	}
	
	private void exe05()
	{
		if (m_playEnd) 
		{
			setCtrl(6);
		}
	}

	private void exe06()
	{
		// This moves the display x directly. It persists because getManCurCoord skips state 6.
		m_manDispX += 2;		
	}

	
	//----------------------------------------------------
	
	public static void setCtrl(int ctrl)
	{
		// Resets the frame counters so the new state's list starts at frame 0 with no pending end
		// flag.
		m_ctrl = ctrl;
		m_index = 0;
		m_indexDly = 0;
		m_playEnd = false;
	}
	
	private void setSpeed()
{
	// Moves the speed toward the cap and clamps it there. For example, starting from 0, six calls
	// give 0.8, 1.6, 2.4, 3.2, 4.0, and then 4.8, clamped to 4.5. The second block does not fire
	// after the first, because a clamped value equals the cap.
	if (m_manSpeedY < m_manSpeedYMax) 
	{
		m_manSpeedY += c_manAddYSpeed;
		if (m_manSpeedY >= m_manSpeedYMax) m_manSpeedY = m_manSpeedYMax;
	}
	if (m_manSpeedY > m_manSpeedYMax) 
	{
		m_manSpeedY -= c_manAddYSpeed;
		if (m_manSpeedY <= m_manSpeedYMax) m_manSpeedY = m_manSpeedYMax;
	}	
}
	
	
	public void getManCurCoord()
	{
	// In state 6 the display position is frozen, so exe06's sideways drift is not overwritten by
	// the coordinates.
	if (m_ctrl != 6)
	{
		// On the first call after init there is no previous position, so the last position is
		// taken from the current coordinates.
		if (m_manLastDispY == -1)
		{
			m_manLastDispX = (int)m_manCoorX;
			m_manLastDispY = (int)m_manCoorY - (int)C_StaticData.g_mapCurY;
		}
		else
		{
			m_manLastDispX = m_manDispX;
			m_manLastDispY = m_manDispY;
		}	
		m_manDispX = (int)m_manCoorX;
		m_manDispY = (int)m_manCoorY - (int)C_StaticData.g_mapCurY;
	}
}
	
	
	
	public boolean isDead()	
	{
		// True only on the tick the state 6 animation wraps: 6 frames × 5 ticks, so 30 ticks after
		// setCtrl(6), and every 30 ticks after that.
		return m_ctrl == 6 && m_playEnd;
	}
}
