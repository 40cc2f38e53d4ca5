/*
 * Plays one endless round end to end: it sets the speed level on the select screen, lets
 * endlessBot flip the ninja until the map has scrolled past 8000, pauses, and ends the round from
 * the pause menu. It then checks that the score ranks first and is saved, retries, and returns to
 * the menu. The save written first puts a best score of 5 in row 0, so the new score has to push
 * it down to row 1.
 */
package com.MelnoTra.game.YooNinja_Plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Endless mode: the speed level, play on random walls, pause, and the ranked game over. */
@RunWith(RobolectricTestRunner.class)
public class EndlessJobTest
{
	private GameHarness game;

	@After
	public void tearDown()
	{
		if (game != null)
			game.finish();
	}

	@Test
	public void endlessRunsOnWhileFlippingAndRanksTheScoreOnGameOver() throws Exception
	{
		GameHarness.writeSave(14, 5);
		game = new GameHarness(10);
		game.waitShows("PLAY", R.drawable.act_mainmenubutton03, 174, 240);
		game.tap(174, 240);
		game.waitFor("mode buttons", () -> game.menu().m_menuLevel == 3, 5000);
		game.tap(117, 240);
		game.waitShows("START", R.drawable.act_selectspeed01, 38, 110);
		// (176, 362) raises the speed level by one and (176, 122) lowers it.
		game.tap(176, 362);
		game.waitFor("level 2", () -> C_StaticData.g_endlessLevel == 2, 5000);
		game.tap(176, 362);
		game.waitFor("level 3", () -> C_StaticData.g_endlessLevel == 3, 5000);
		game.tap(176, 122);
		game.waitFor("level 2 again", () -> C_StaticData.g_endlessLevel == 2, 5000);
		game.waitShows("level 2 shown", R.drawable.act_selectspeed08, 175, 316);
		game.tap(38, 110);

		// Fetched before play so that its score array can be read after the round.
		C_Endless endless = (C_Endless) game.fieldOfLoop("cEndless");
		game.waitFor("many runs passed", () -> {
			// endlessBot acts at most once a frame, so calling it on every pass of the wait gives
			// it each frame.
			game.endlessBot();
			return C_StaticData.g_mapCurY > 8000;
		}, 60000);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitShows("pause menu", R.drawable.act_pause03, 200, 240);
		int[] score = (int[]) GameHarness.field(endless, "m_curScore");
		// at level 2 each step of the map scores a quarter more than its whole pixels
		int points = score[0] + 10 * score[1] + 100 * score[2] + 1000 * score[3] + 10000 * score[4];
		float distance = C_StaticData.g_mapCurY;
		// The score must exceed the distance but stay within a quarter more of it, so 8000 px
		// scores between 8000 and 10000.
		assertTrue(points + " points for " + distance, points > distance && points <= distance * 1.25);
		// Tapping this pause button ends the round and leads to game over.
		game.tap(200, 240);
		game.waitFor("game over", () -> game.shows(R.drawable.act_gameover00, 281, 240), 30000);
		int[] best = C_StaticData.g_topScores[0];
		assertArrayEquals(score, best);
		assertEquals(5, C_StaticData.g_topScores[1][0]);
		// Waits for row 1's lowest digit, row 0's fourth digit and the speed level 2 at offset
		// 125, because savedAt gives -1 while the file is being written.
		game.waitFor("the score saved", () -> GameHarness.savedAt(14 + 11) == 5
				&& GameHarness.savedAt(14 + 3) == best[3] && GameHarness.savedAt(125) == 2, 5000);

		game.waitShows("RETRY", R.drawable.act_pause0b, 38, 110);
		game.tap(38, 110);
		// The new round resets the same score array, so its fourth digit falls back to 0.
		game.waitFor("a new round", () -> C_ManEvent.m_ctrl == 1 && score[3] == 0, 10000);
		game.waitShows("MENU", R.drawable.act_pause07, 38, 420);
		game.tap(38, 420);
		game.waitShows("STORY", R.drawable.act_mainmenubutton12, 174, 240);
	}
}
