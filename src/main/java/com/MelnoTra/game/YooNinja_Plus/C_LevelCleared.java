/*
 * Plays a level-cleared banner that grows to full size, holds, then shrinks away.
 * setLevelClearedFlag restarts it; run draws and advances one step per frame, and drawAnimation
 * only redraws.
 */
package com.MelnoTra.game.YooNinja_Plus;

import oms.GameEngine.C_Lib;

public class C_LevelCleared {
	private C_Lib cLib;
	private boolean m_levelClearedFlag;
	private int m_ctrl;
	private int m_timeCtrl;
	private float m_scale;
	private float m_scaleAdd;
	
	private final int c_displayX=70;
	private final int c_displayY=120;
	
	public C_LevelCleared(C_Lib clib) {
		cLib = clib;
	}

	public void setLevelClearedFlag(boolean flag) {
		m_levelClearedFlag = flag;
		m_scale = 0;
		m_ctrl = 0;
		m_timeCtrl = 0;
		m_scaleAdd = 0.15f;
	}

	public void run() {
		if (m_levelClearedFlag) {
			cLib.getGameCanvas().WriteSprite(R.drawable.act_pass00, c_displayX, c_displayY, 40, 0, m_scale);
			// Growth adds 0.15, 0.138, ... (never below 0.012) and reaches scale 1 in about 12
			// frames. After a 12-frame hold the shrink step grows from 0 by 0.012 until the scale
			// reaches 0, which clears the flag.
			switch (m_ctrl) {
			case 0:
				m_scale += m_scaleAdd;
				m_scaleAdd -= 0.012;
				if (m_scaleAdd <= 0.012) {
					m_scaleAdd = 0.012f;
				}
				if (m_scale >= 1) {
					m_ctrl = 1;
					m_scale = 1;
				}
				break;
			case 1:
				m_timeCtrl++;
				if (m_timeCtrl >= 12) {
					m_ctrl = 2;
					m_scaleAdd = 0;
				}
				break;
			case 2:
				m_scale -= m_scaleAdd;
				m_scaleAdd += 0.012;
				if (m_scale <= 0) {
					m_levelClearedFlag = false;
				}
				break;
			}
		}
	}
	
	public void drawAnimation() {
		if (m_levelClearedFlag) {
			cLib.getGameCanvas().WriteSprite(R.drawable.act_pass00, c_displayX, c_displayY, 40, 0, m_scale);
		}
	}

}
