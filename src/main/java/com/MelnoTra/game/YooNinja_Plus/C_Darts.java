/*
 * Moves a pair of darts toward each other along one row, slows them to a halt, pauses and sends
 * them back out, ending the player's run on contact. A static flag, set by openDarts and cleared
 * by closeDarts, gates run and drawAnimation for every instance. Each run frame may first shift
 * the row after the player, then steps the motion, tests collision, draws both darts and advances
 * their shared animation.
 */
package com.MelnoTra.game.YooNinja_Plus;

import oms.GameEngine.C_Lib;

public class C_Darts {
	private C_Lib cLib;

	private int m_dartsIdx;
	private float m_dartsX1, m_dartsX2;
	private int m_dartsY;
	private float m_dartsSpeed;
	private int m_dartsStopTime;
	private int m_dartsCtrl;

	private static boolean m_dartsFlag;

	private final int[] c_frame1 = { R.drawable.act_darts00, R.drawable.act_darts01,
			R.drawable.act_darts02, 0xFFFF };
	private final int[] c_frame2 = { R.drawable.act_darts00, R.drawable.act_darts01,
			R.drawable.act_darts02, 0xFFFF };

	public C_Darts(C_Lib clib) {
		cLib = clib;
	}

	public void init(int layer) {
		m_dartsFlag = false;
		m_dartsIdx = 0;
		// X1 and X2 always move by equal and opposite amounts, so their sum stays 320 and the two
		// darts mirror each other about x = 160.
		m_dartsX1 = 370;
		m_dartsX2 = -50;
		m_dartsCtrl = 0;
		m_dartsSpeed = 10;
		if (layer == 0) {
			m_dartsY = -40;
		} else {
			m_dartsY = -10;
		}
	}

	public static void openDarts() {
		m_dartsFlag = true;
	}

	public static void closeDarts() {
		m_dartsFlag = false;
	}

	/**
	 * At speed 10, dart 1 goes 370, 360, ... until it reaches 160. The speed then drops 0.6 a
	 * frame and hits zero after 17 frames, holds 4 frames, and turns toward -10 so both darts
	 * retreat. Once X1 is back at 400 the cycle restarts, unless the player is in state 5 or 6.
	 */
	private void dartsLocus() { 
		switch (m_dartsCtrl) {
		case 0: //提示:向中間飛行
			if (m_dartsX1 <= 160) { 
				m_dartsCtrl = 1;
			}
			break;
		case 1: //提示:減速
			m_dartsSpeed -= 0.6f;
			if (m_dartsSpeed <= 0) {
				m_dartsSpeed = 0;
				m_dartsCtrl = 2;
				m_dartsStopTime = 4;
			}
			break;
		case 2: //提示:停留
			if (--m_dartsStopTime <= 0) {
				m_dartsCtrl = 3;
			}
			break;
		case 3: //提示:反向加速
			m_dartsSpeed -= 0.6f;
			if (m_dartsSpeed <= -10) {
				m_dartsSpeed = -10;
				m_dartsCtrl = 4;
			}
			break;
		case 4: //提示:飛回初始位置後重新開始
			if (m_dartsX1 >= 400) {
				m_dartsCtrl = 0;
				m_dartsSpeed = 10;
				if (C_ManEvent.m_ctrl == 5 || C_ManEvent.m_ctrl == 6) {
					C_Darts.closeDarts();
				}
			}
			break;
		}
		m_dartsX1 -= m_dartsSpeed;
		m_dartsX2 += m_dartsSpeed;

	}

	/**
	 * The else-if tests dart 2 only when dart 1 misses, so a hit sets state 5 and plays the sound
	 * at most once per frame.
	 */
	private void isTouchMan() { 
		if (C_ManEvent.m_ctrl != 5 && C_ManEvent.m_ctrl != 6) {
			if (cLib.getGameCanvas().CHKACTTouch(c_frame1[m_dartsIdx], (int) m_dartsX1,
					m_dartsY, C_StaticData.c_manTouchFrame, C_ManEvent.m_manDispX,
					C_ManEvent.m_manDispY)) {
				C_ManEvent.setCtrl(5);
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_dead);
			} else if (cLib.getGameCanvas().CHKACTTouch(c_frame2[m_dartsIdx],
					(int) m_dartsX2, m_dartsY, C_StaticData.c_manTouchFrame,
					C_ManEvent.m_manDispX, C_ManEvent.m_manDispY)) {
				C_ManEvent.setCtrl(5);
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_dead);
			}
		}
	}

	public void run(int layer) {
		if (m_dartsFlag) {
			if (layer == 0) {
				getDartsOff();
			}
			dartsLocus();
			isTouchMan();

			cLib.getGameCanvas().WriteSprite(c_frame1[m_dartsIdx], (int) m_dartsX1, m_dartsY, 40);
			cLib.getGameCanvas().WriteSprite(c_frame2[m_dartsIdx], (int) m_dartsX2, m_dartsY, 40);

			if (c_frame1[++m_dartsIdx] == 0xFFFF)
				m_dartsIdx = 0;
		}
	}

	private void getDartsOff() { 
		if (m_dartsY < C_ManEvent.m_manDispY) {
			if (C_ManEvent.m_manLastDispY - C_ManEvent.m_manDispY > 1
					&& C_ManEvent.m_manDispX == C_ManEvent.m_manLastDispX) {
				m_dartsY += C_ManEvent.m_manLastDispY - C_ManEvent.m_manDispY;
			}
		} else {
			m_dartsY -= 2;
		}
	}

	public void drawAnimation() {
		if(m_dartsFlag){
			cLib.getGameCanvas().WriteSprite(c_frame1[m_dartsIdx], (int) m_dartsX1, m_dartsY, 40);
			cLib.getGameCanvas().WriteSprite(c_frame2[m_dartsIdx], (int) m_dartsX2, m_dartsY, 40);
		}
	}
}
