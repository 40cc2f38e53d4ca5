/*
 * Drives story mode end to end through GameHarness. Each test writes a save with a chosen unlock
 * count and taps through the main menu to the map screen. It then taps maps and levels by canvas
 * coordinates and waits on the game's static fields and on private objects of the game loop, which
 * the helpers reach by field name. Long stretches of play go through playUntil, which steps the
 * story bot on every poll until its condition holds, and tearDown finishes the harness after every
 * test.
 */
package com.MelnoTra.game.YooNinja_Plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Story mode: level select, play, pause, the rate prompt and the ending. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest
{
	/**
	 * Centre Y of the four map buttons; every tap and image check adds 25 to it.
	 */
	private static final int[] MAP_Y = {90, 190, 280, 370};
	/**
	 * LEVELS[map][level] is a level button's x and y on that map's level screen, also shifted by
	 * 25 at use. The maps hold 8, 7, 7 and 8 levels, 30 in all, so play(2, 4) reaches stage 8 + 7
	 * + 4 + 1 = 20 and play(3, 7) reaches stage 30.
	 */
	private static final int[][][] LEVELS = {
			{{173, 102}, {173, 153}, {111, 153}, {111, 225}, {173, 225}, {173, 303}, {111, 303}, {111, 368}},
			{{108, 109}, {108, 160}, {108, 213}, {171, 213}, {171, 267}, {171, 320}, {171, 367}},
			{{190, 112}, {190, 175}, {102, 175}, {104, 234}, {152, 236}, {152, 294}, {152, 352}},
			{{155, 101}, {155, 160}, {100, 159}, {101, 227}, {184, 228}, {184, 306}, {125, 307}, {125, 366}}};

	private GameHarness game;

	@After
	public void tearDown()
	{
		// game stays null when writeSave fails before the harness is built.
		if (game != null)
			game.finish();
	}

	/** From the start, through Play and Story, to the map screen. */
	private void openLevelSelect(int savedUnlock) throws Exception
	{
		// Save slot 1 holds the unlock count that the tests later read back with savedAt(1).
		GameHarness.writeSave(1, savedUnlock);
		game = new GameHarness(10);
		game.waitShows("PLAY", R.drawable.act_mainmenubutton03, 174, 240);
		game.tap(174, 240);
		// The same point is tapped twice: first for PLAY, then, once the menu has reached level 3,
		// for STORY, which the first test finds there.
		game.waitFor("mode buttons", () -> game.menu().m_menuLevel == 3, 5000);
		game.tap(174, 240);
		game.waitShows("map 1", R.drawable.act_selectsp05, 144, MAP_Y[0] + 25);
	}

	private C_LevelSelect levelSelect()
	{
		return (C_LevelSelect) game.fieldOfLoop("cLevelSelect");
	}

	private void pickMap(int map)
	{
		game.tap(144, MAP_Y[map] + 25);
		// The level screen counts as open only once m_selectSwitch is 1 and m_menuFlag is set, so
		// taps before that are not sent.
		game.waitFor("level screen", () -> (int) GameHarness.field(levelSelect(), "m_selectSwitch") == 1
				&& (boolean) GameHarness.field(levelSelect(), "m_menuFlag"), 5000);
	}

	/** Picks a level and waits until its stage runs. */
	private void play(int map, int level)
	{
		pickMap(map);
		game.tap(LEVELS[map][level][0], LEVELS[map][level][1] + 25);
		// Both conditions are needed: g_gameCtrl alone turns 1 before the ninja's state has left
		// 0.
		game.waitFor("the stage", () -> C_StaticData.g_gameCtrl == 1 && C_ManEvent.m_ctrl != 0, 10000);
	}

	private C_MapEvent mapEvent()
	{
		return (C_MapEvent) game.fieldOfLoop("cMapEvent");
	}

	private C_ManEvent man()
	{
		return (C_ManEvent) game.fieldOfLoop("cManEvent");
	}

	private C_FlipRun flipRun()
	{
		return (C_FlipRun) game.fieldOfLoop("cFlipRun");
	}

	/** Taps RESUME on the pause menu and waits for the stage to move on. */
	private void resume()
	{
		// The scroll position is taken before the tap, so the wait passes only after the stage has
		// moved more than 50 past the pause point.
		float y = C_StaticData.g_mapCurY;
		game.tap(200, 240);
		game.waitFor("play going on", () -> C_StaticData.g_mapCurY > y + 50, 10000);
	}

	@SuppressWarnings("unchecked")
	private MediaPlayer gameMusic()
	{
		// Reads MediaManager's private player map, which gets the game music's entry only once
		// that music has been played.
		return ((Map<Integer, MediaPlayer>) GameHarness.field(game.lib.getMediaManager(), "mPlayers")).get(R.raw.bgm_game);
	}

	private void playUntil(String what, java.util.function.BooleanSupplier done, long timeoutMs)
	{
		game.waitFor(what, () -> {
			// The bot takes a step on every poll, before the condition is checked, so the stage
			// keeps being played while the test waits.
			game.storyBot();
			return done.getAsBoolean();
		}, timeoutMs);
	}

	@Test
	public void levelSelectOpensMapsAndLevelsByProgressAndBackStepsBack() throws Exception
	{
		openLevelSelect(9);
		assertTrue(game.shows(R.drawable.act_selectsp06, 144, MAP_Y[1] + 25));
		assertTrue(game.shows(R.drawable.act_selectsp0b, 144, MAP_Y[2] + 25));
		assertTrue(game.shows(R.drawable.act_selectsp0c, 144, MAP_Y[3] + 25));
		// With 9 stages unlocked, tapping map 2 must not zoom into it.
		game.tap(144, MAP_Y[2] + 25);
		game.frames(5);
		assertFalse((boolean) GameHarness.field(levelSelect(), "m_mapZoom"));
		pickMap(1);
		assertEquals(1, C_StaticData.g_mapSelect);
		// stages 9 and 10 are open, 11 to 15 covered
		game.waitShows("the cover on stage 11", R.drawable.act_menublank00, 108, 213 + 25);
		assertFalse(game.shows(R.drawable.act_menublank00, 108, 160 + 25));
		game.tap(108, 213 + 25);
		game.frames(5);
		// Tapping covered stage 11 selects nothing, so m_selectLevel stays -1.
		assertEquals(-1, GameHarness.field(levelSelect(), "m_selectLevel"));
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitShows("map screen again", R.drawable.act_selectsp06, 144, MAP_Y[1] + 25);
		// g_gameCtrl is 3 on the map screen, 0 on the main menu and 1 in a stage.
		assertEquals(3, C_StaticData.g_gameCtrl);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitShows("STORY", R.drawable.act_mainmenubutton12, 174, 240);
		assertEquals(0, C_StaticData.g_gameCtrl);
	}

	@Test
	public void stageOneDiesOnItsSpikeThenIsClearedIntoStageTwo() throws Exception
	{
		openLevelSelect(0);
		pickMap(0);
		game.tap(173, 102 + 25);
		game.waitShows("help screen", R.drawable.scr_help, 160, 240);
		game.tap(160, 240);
		game.waitFor("running", () -> C_ManEvent.m_ctrl == 1, 10000);

		short[] stage = ((C_MapData) game.fieldOfLoop("cMapData")).c_stageData[0];
		int spikeY = 0;
		// Stage data is read in triples up to the -1 end mark; the third value of the last triple
		// whose type is 0 is kept as the spike's Y.
		for (int i = 0; stage[i] != -1; i += 3)
			if (stage[i] == 0)
				spikeY = stage[i + 2];
		game.waitFor("death", () -> C_ManEvent.m_ctrl == 5, 20000);
		// Death is allowed to land up to 40 from that Y.
		assertEquals(spikeY, man().m_manCoorY, 40);
		// After a death the stage restarts with the scroll back at 0.
		game.waitFor("the stage again", () -> C_ManEvent.m_ctrl == 0 && C_StaticData.g_mapCurY == 0, 10000);

		// A one-element array lets the lambda keep the top speed it sees.
		float[] fastest = {0};
		playUntil("stage 2", () -> {
			fastest[0] = Math.max(fastest[0], man().m_manSpeedYMax);
			return mapEvent().m_mapStage == 1;
		}, 60000);
		assertTrue("boosters add speed", fastest[0] > 4.5f);
		assertTrue((boolean) GameHarness.field(GameHarness.field(flipRun(), "cLevelCleared"), "m_levelClearedFlag"));
		assertEquals(1, C_StaticData.g_unlockStage);
		// The save is written after the unlock changes, so the test waits for it rather than
		// reading it at once.
		game.waitFor("the unlock saved", () -> GameHarness.savedAt(1) == 1, 5000);
	}

	@Test
	public void leavingTheSidesRestartsTheStage() throws Exception
	{
		openLevelSelect(1);
		// stage 2 without its walls: the ninja flies out toward x 0
		((C_MapData) game.fieldOfLoop("cMapData")).c_stageData[1] = new short[] {-1};
		play(0, 1);
		game.waitFor("out of the side", () -> man().m_manCoorX < -30, 10000);
		game.waitFor("the start again", () -> C_ManEvent.m_ctrl == 0 && C_StaticData.g_mapCurY == 7130, 10000);
		// The restart keeps the ninja in stage index 1.
		assertEquals(1, mapEvent().m_mapStage);
	}

	@Test
	public void clearingStageEightOpensMapTwoWithItsBackground() throws Exception
	{
		openLevelSelect(7);
		play(0, 7);
		playUntil("stage 9", () -> mapEvent().m_mapStage == 8, 60000);
		assertEquals(1, C_StaticData.g_mapSelect);
		assertEquals(8, C_StaticData.g_unlockStage);
		assertTrue((boolean) GameHarness.field(flipRun(), "m_switchBackGround"));
		// Slot 124 holds the selected map.
		game.waitFor("unlock and map saved", () -> GameHarness.savedAt(1) == 8 && GameHarness.savedAt(124) == 1, 5000);
	}

	@Test
	public void pauseButtonAndBackOpenThePauseMenuResumeGoesOnMenuLeaves() throws Exception
	{
		openLevelSelect(1);
		play(0, 1);
		game.tap(300, 34 + 50);
		game.waitShows("RESUME", R.drawable.act_pause03, 200, 240);
		assertTrue(game.shows(R.drawable.act_pause07, 130, 240));
		resume();

		// leaving the app pauses the game and its music
		game.controller.pause();
		game.waitShows("RESUME", R.drawable.act_pause03, 200, 240);
		assertFalse(gameMusic().isPlaying());
		game.controller.resume();
		assertTrue(gameMusic().isPlaying());
		resume();

		// Back opens the same pause menu as the pause button.
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitShows("MENU", R.drawable.act_pause07, 130, 240);
		game.tap(130, 240);
		game.waitShows("map screen", R.drawable.act_selectsp05, 144, MAP_Y[0] + 25);
		assertEquals(3, C_StaticData.g_gameCtrl);
	}

	@Test
	public void ratePromptAfterADeathFromStageTwenty() throws Exception
	{
		openLevelSelect(19);
		play(2, 4);
		game.waitShows("rate prompt", R.drawable.act_rateit05, 35, 240);
		game.tap(35, 240);
		game.waitFor("LATER closing it", () -> C_ManEvent.m_ctrl == 0, 10000);
		// LATER leaves slot 126 at 0, so the prompt may return.
		assertEquals(0, GameHarness.savedAt(126));
		game.waitFor("the next death", () -> C_ManEvent.m_ctrl == 6, 20000);
		game.waitFor("a restart with no prompt", () -> C_ManEvent.m_ctrl == 0, 10000);

		// Clearing g_rateCloseTemp lets the prompt return after the next death.
		C_StaticData.g_rateCloseTemp = 0;
		game.waitShows("rate prompt", R.drawable.act_rateit08, 35, 434);
		game.tap(35, 434);
		game.waitFor("NEVER saved", () -> GameHarness.savedAt(126) == 1, 10000);
		game.waitFor("the restart", () -> C_ManEvent.m_ctrl == 0, 10000);
		// NEVER saves slot 126 as 1 and starts no activity.
		assertNull(shadowOf(game.activity).getNextStartedActivity());

		C_StaticData.g_rateCloseTemp = 0;
		game.waitShows("rate prompt", R.drawable.act_rateit01, 35, 46 + 50);
		game.tap(35, 46 + 50);
		// The top button opens the store page through an ACTION_VIEW intent.
		game.waitFor("the store page", () -> shadowOf(game.activity).peekNextStartedActivity() != null, 10000);
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.MelnoTra.game.YooNinja_Plus", store.getDataString());
	}

	@Test
	public void clearingStageThirtyShowsTheEndingAndOpensAllStages() throws Exception
	{
		openLevelSelect(29);
		play(3, 7);
		playUntil("ending screen", () -> game.shows(R.drawable.scr_clearalllevel, 160, 240), 60000);
		assertEquals(30, C_StaticData.g_unlockStage);
		game.waitFor("all stages saved", () -> GameHarness.savedAt(1) == 30, 5000);
		// A tap on the ending screen goes back to the main menu.
		game.tap(160, 240);
		game.waitShows("STORY", R.drawable.act_mainmenubutton12, 174, 240);
	}
}
