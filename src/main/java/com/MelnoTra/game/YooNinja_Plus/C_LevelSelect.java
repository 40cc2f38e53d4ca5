/*
 * Runs a blocking level-select menu in two stages chosen by m_selectSwitch: a screen of four maps,
 * then the level nodes of the chosen map. Each stage loads its background, opens the view, and
 * repeats clear, read input, draw, respond and wait until m_menuFlag drops, then darkens the view.
 * A map or level is open when its global level index is at most g_unlockStage. Picking a level
 * sets g_storyStage and sets g_gameCtrl to 1, ending run. Backing out of the map screen sets
 * g_gameCtrl to 0 and ends run, while backing out of a map returns to the map screen.
 */
package com.MelnoTra.game.YooNinja_Plus;

import android.view.KeyEvent;

import oms.GameEngine.C_Lib;

public class C_LevelSelect {
	private C_Lib cLib;
	private boolean m_menuFlag, m_selectLoop;
	private int m_menuFrm, m_selectLevelDly, m_selectLevel, m_selectLevelIdx, m_selectSwitch;

	private final int[] c_map = { R.drawable.scr_level01, R.drawable.scr_level02,
			R.drawable.scr_level03, R.drawable.scr_level04 };

	/**
	 * Node positions per map, indexed [map][node][x or y]; each row's length must match
	 * c_levelLength.
	 */
	private final int[][][] c_lockCoor = {
			// map01
			{ { 173, 102 }, { 173, 153 }, { 111, 153 }, { 111, 225 }, { 173, 225 },
					{ 173, 303 }, { 111, 303 }, { 111, 368 } },
			// map02
			{ { 108, 109 }, { 108, 160 }, { 108, 213 }, { 171, 213 }, { 171, 267 },
					{ 171, 320 }, { 171, 367 } },
			// map03
			{ { 190, 112 }, { 190, 175 }, { 102, 175 }, { 104, 234 }, { 152, 236 },
					{ 152, 294 }, { 152, 352 } },
			// map04
			{ { 155, 101 }, { 155, 160 }, { 100, 159 }, { 101, 227 }, { 184, 228 },
					{ 184, 306 }, { 125, 307 }, { 125, 366 } } };
	private final int[] c_levelLength = { 8, 7, 7, 8 };
	/**
	 * Global index of each map's first level, the running sum of c_levelLength (0, 8, 8+7, 8+7+7),
	 * so node i of map m is level c_levelBegLength[m] + i.
	 */
	private final int[] c_levelBegLength = { 0, 8, 15, 22 };

	/**
	 * Back button animation: index 0 is the idle sprite, a press moves to 1, and every draw
	 * advances one frame until the -1 sentinel ends the current stage.
	 */
	private final int[] c_menuFrame = { R.drawable.act_selectsp01,
			R.drawable.act_selectsp02, R.drawable.act_selectsp03, R.drawable.act_selectsp04,
			R.drawable.act_selectsp04, R.drawable.act_selectsp04, -1 };

	private final int[] c_mapUnlockFrame = { R.drawable.act_selectsp05,
			R.drawable.act_selectsp06, R.drawable.act_selectsp07, R.drawable.act_selectsp08 };
	private final int[] c_mapLockFrame = { R.drawable.act_selectsp09,
			R.drawable.act_selectsp0a, R.drawable.act_selectsp0b, R.drawable.act_selectsp0c };
	private final int c_mapFramePosX = 144;
	private final int[] c_mapFramePosY = { 90, 190, 280, 370 };

	private float[] m_scale;
	private boolean m_mapZoom;
	private int m_ctrl;
	private int m_timeCtrl;
	private float m_scaleAdd;

	public C_LevelSelect(C_Lib clib) {
		cLib = clib;
		m_scale = new float[4];
	}

	public void run() {
		m_menuFlag = true;
		m_menuFrm = 0;
		m_selectLevelDly = 0;
		// -1 means no level chosen yet; any other value is the chosen global level index.
		m_selectLevel = -1;
		m_selectSwitch = 0;
		m_selectLoop = true;

		m_scale[0] = 1;
		m_scale[1] = 1;
		m_scale[2] = 1;
		m_scale[3] = 1;
		m_mapZoom = false;
		m_ctrl = 0;
		m_timeCtrl = 0;
		m_scaleAdd = 0.2f;

		while (m_selectLoop) {
			switch (m_selectSwitch) {
			case 0:
				drawMapSelect();
				cLib.getGameCanvas().LoadText(R.drawable.scr_level, 0, 0);
				cLib.ViewOpen(C_StaticData.C_VIEWOPENSPEED);
				while (m_menuFlag) {
					cLib.ClearACT();
					cLib.getInput().ReadTouch();
					cLib.getInput().ReadKeyBoard();
					drawMapSelect();
					respondMapInput();
					// The sentinel is checked right after the draw that stepped onto it, so -1 is
					// never passed to WriteSprite.
					if (c_menuFrame[m_menuFrm] == -1) {
						C_StaticData.g_gameCtrl = 0;
						m_selectLoop = false;
						break;
					}
					mapZoom();
					cLib.WaitBLK();
				}
				// Re-armed so the next stage's inner loop runs.
				m_menuFlag = true;
				cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
				break;
			case 1:
				drawAnimation();
				cLib.getGameCanvas().LoadText(R.drawable.scr_level, 0, 0);
				// The map background sits on text layer 1, shifted by half of g_adCoorOff. Every
				// sprite Y in this class adds the same half offset to stay aligned with it.
				cLib.getGameCanvas().LoadText(c_map[C_StaticData.g_mapSelect], 1, 1);
				cLib.getGameCanvas().SetTextYVal(1,
						C_StaticData.g_adCoorOff / 2);
				cLib.ViewOpen(C_StaticData.C_VIEWOPENSPEED);
				while (m_menuFlag) {
					cLib.ClearACT();
					cLib.getInput().ReadTouch();
					cLib.getInput().ReadKeyBoard();
					drawAnimation();
					respondInput();
					if (c_menuFrame[m_menuFrm] == -1) {
						// Backing out of a map returns to the map screen with every map at normal
						// size and zoom off.
						m_selectSwitch = 0;
						m_menuFrm = 0;
						m_selectLevelDly = 0;
						m_scale[0] = 1;
						m_scale[1] = 1;
						m_scale[2] = 1;
						m_scale[3] = 1;
						m_mapZoom = false;
						break;
					}
					cLib.WaitBLK();
				}
				m_menuFlag = true;
				// The zoom state machine is reset here, after stage 1, so the next map tap plays
				// the full pulse again.
				m_ctrl = 0;
				m_timeCtrl = 0;
				m_scaleAdd = 0.2f;
				cLib.ViewDark(C_StaticData.C_VIEWDARKSPEED);
				break;
			}
		}
	}

	private void drawAnimation() {
		for (int i = 0; i < c_levelLength[C_StaticData.g_mapSelect]; i++) {
			// Levels past g_unlockStage are covered by a blank sprite. For example, with
			// g_unlockStage 9 on the second map (first level 8), nodes 0 and 1 stay open and the
			// rest are covered.
			if (c_levelBegLength[C_StaticData.g_mapSelect] + i > C_StaticData.g_unlockStage) {
				cLib.getGameCanvas().WriteSprite(R.drawable.act_menublank00,
						c_lockCoor[C_StaticData.g_mapSelect][i][0],
						c_lockCoor[C_StaticData.g_mapSelect][i][1]
								+ C_StaticData.g_adCoorOff / 2, 1);
			}
		}
		// After a pick, the highlight shows while the delay counts 1 to 4. On the eighth call the
		// menu closes with g_gameCtrl set to 1.
		if (m_selectLevel != -1) {
			m_selectLevelDly++;
			if (m_selectLevelDly < 5) {
				cLib.getGameCanvas().WriteSprite(R.drawable.act_menublank01,
						c_lockCoor[C_StaticData.g_mapSelect][m_selectLevelIdx][0],
						c_lockCoor[C_StaticData.g_mapSelect][m_selectLevelIdx][1]
								+ C_StaticData.g_adCoorOff / 2, 1);
			}
			if (m_selectLevelDly > 7) {
				C_StaticData.g_gameCtrl = 1;
				m_menuFlag = false;
				m_selectLoop = false;
			}
		}
		cLib.getGameCanvas().WriteSprite(c_menuFrame[m_menuFrm], 26,
				240 + C_StaticData.g_adCoorOff / 2, 1);
		if (m_menuFrm != 0) {
			m_menuFrm++;
		}
	}

	private void respondInput() {
		// Input is ignored once a back press has started or a level is already chosen.
		if (m_menuFrm == 0 && m_selectLevel == -1) {
			if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
				m_menuFrm = 1;
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
			}
			if (cLib.getInput().CHKTouchDown()) {
				int getX = cLib.getInput().GetTouchDownX();
				int getY = cLib.getInput().GetTouchDownY();
				if (cLib.getGameCanvas().CHKACTTouch(getX, getY, 6,
						6, 6,
						6, c_menuFrame[m_menuFrm],
						26, 240 + C_StaticData.g_adCoorOff / 2)) {
					m_menuFrm = 1;
					cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				}
				// Only open nodes are hit-tested. If several match one touch, the last one wins
				// and sets g_storyStage to its global level index.
				for (int i = 0; i < c_levelLength[C_StaticData.g_mapSelect]; i++) {
					if (c_levelBegLength[C_StaticData.g_mapSelect] + i <= C_StaticData.g_unlockStage) {
						if (cLib
								.getGameCanvas()
								.CHKACTTouch(
										getX,
										getY,
										9,
										9,
										9,
										9,
										R.drawable.act_menublank00,
										c_lockCoor[C_StaticData.g_mapSelect][i][0],
										c_lockCoor[C_StaticData.g_mapSelect][i][1]
												+ C_StaticData.g_adCoorOff / 2)) {
							m_selectLevel = c_levelBegLength[C_StaticData.g_mapSelect] + i;
							m_selectLevelIdx = i;
							C_StaticData.g_storyStage = m_selectLevel;
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_02);
						}
					}
				}
			}
		}
	}

	private void drawMapSelect() {
		cLib.getGameCanvas().WriteSprite(R.drawable.act_selectsp00, 280,
				240 + C_StaticData.g_adCoorOff / 2, 1);
		for (int i = 0; i < 4; i++) {
			// Open maps are drawn at their zoom scale, and locked maps at normal size with their
			// locked sprite.
			if (c_levelBegLength[i] <= C_StaticData.g_unlockStage) {
				cLib.getGameCanvas().WriteSprite(c_mapUnlockFrame[i],
						c_mapFramePosX, c_mapFramePosY[i] + C_StaticData.g_adCoorOff / 2,
						1, 0, m_scale[i]);
			} else {
				cLib.getGameCanvas().WriteSprite(c_mapLockFrame[i], c_mapFramePosX,
						c_mapFramePosY[i] + C_StaticData.g_adCoorOff / 2,
						1);
			}
		}
		if (m_selectLevel != -1) {
			C_StaticData.g_gameCtrl = 1;
			m_menuFlag = false;
			m_selectLoop = false;
		}
		cLib.getGameCanvas().WriteSprite(c_menuFrame[m_menuFrm], 26,
				240 + C_StaticData.g_adCoorOff / 2, 1);
		if (m_menuFrm != 0) {
			m_menuFrm++;
		}
	}

	private void respondMapInput() {
		// Input is skipped while the back animation plays or a map zoom is under way.
		if (m_menuFrm == 0 && m_mapZoom == false) {
			if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
				m_menuFrm = 1;
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
			}
			if (cLib.getInput().CHKTouchDown()) {
				int getX = cLib.getInput().GetTouchDownX();
				int getY = cLib.getInput().GetTouchDownY();
				if (cLib.getGameCanvas().CHKACTTouch(getX, getY, 6,
						6, 6,
						6, c_menuFrame[m_menuFrm],
						26, 240 + C_StaticData.g_adCoorOff / 2)) {
					m_menuFrm = 1;
					cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				}
				for (int i = 0; i < 4; i++) {
					if (c_levelBegLength[i] <= C_StaticData.g_unlockStage) {
						if (cLib.getGameCanvas().CHKACTTouch(getX, getY, 6,
								6, 6,
								6, c_mapUnlockFrame[i],
								c_mapFramePosX, c_mapFramePosY[i] + C_StaticData.g_adCoorOff / 2)) {
							m_mapZoom = true;
							C_StaticData.g_mapSelect = i;
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_02);
						}
					}
				}
			}
		}
	}

	/**
	 * Pulses the chosen map: scale goes 1, 1.2, 1.388 and clamps at 1.5 on the third frame, then
	 * holds 5 frames. It then shrinks by steps of 0, 0.012, 0.024, ... until it is back to 1 or
	 * below, which ends stage 0 and switches to the level screen.
	 */
	private void mapZoom() {
		if (m_mapZoom) {
			switch (m_ctrl) {
			case 0:
				m_scale[C_StaticData.g_mapSelect] += m_scaleAdd;
				m_scaleAdd -= 0.012;
				if (m_scaleAdd <= 0.012) {
					m_scaleAdd = 0.012f;
				}
				if (m_scale[C_StaticData.g_mapSelect] >= 1.5f) {
					m_ctrl = 1;
					m_scale[C_StaticData.g_mapSelect] = 1.5f;
				}
				break;
			case 1:
				m_timeCtrl++;
				if (m_timeCtrl >= 5) {
					m_ctrl = 2;
					m_scaleAdd = 0;
				}
				break;
			case 2:
				m_scale[C_StaticData.g_mapSelect] -= m_scaleAdd;
				m_scaleAdd += 0.012;
				if (m_scale[C_StaticData.g_mapSelect] <= 1) {
					m_menuFlag = false;
					m_selectSwitch = 1;
					m_menuFrm = 0;
					m_selectLevelDly = 0;
				}
				break;
			}
		}
	}
}
