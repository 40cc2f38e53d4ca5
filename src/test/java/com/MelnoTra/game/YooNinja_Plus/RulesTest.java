/*
 * Tests the game classes directly, without an activity or a game thread: setUp builds a C_Lib with
 * its media and canvas, clears the top score tables, and creates the man, map, map data and save
 * objects that C_Endless and C_FlipRun are built on. Private methods and fields are reached
 * through GameHarness.call and GameHarness.field. Each test sets the C_StaticData values it relies
 * on before making the call it checks.
 */
package com.MelnoTra.game.YooNinja_Plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.GameEngine.C_Lib;

/** The rules the jobs rest on: the save layout, endless scoring and map ring, collisions, unlocks. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	private C_Lib lib;
	private C_ManEvent man;
	private C_MapEvent map;
	private C_MapData data;
	private C_SaveData save;

	@Before
	public void setUp()
	{
		lib = new C_Lib(RuntimeEnvironment.getApplication(), 5, 512, 256);
		lib.getMediaManager().Init(20, 4);
		lib.getGameCanvas().SetMaxLogicLayer(42);
		// These tables are static, so without fresh ones a score from an earlier test would carry
		// over.
		C_StaticData.g_topScores = new int[10][11];
		C_StaticData.g_topScoresBit = new int[10];
		man = new C_ManEvent(lib);
		map = new C_MapEvent();
		data = new C_MapData();
		save = new C_SaveData(lib);
		save.dataInit();
	}

	private C_Endless endless()
	{
		return new C_Endless(lib, man, map, data, new C_Smoke(lib), new C_Darts(lib), save);
	}

	private C_FlipRun flipRun()
	{
		return new C_FlipRun(lib, man, map, data, new C_Smoke(lib), new C_Darts(lib), save);
	}

	@Test
	public void saveWritesEachValueAtItsPlace()
	{
		C_StaticData.g_unlockStage = 17;
		C_StaticData.g_musicFlag = 0;
		C_StaticData.g_soundFlag = 1;
		C_StaticData.g_topScoresBit[9] = 2;
		C_StaticData.g_topScores[9][10] = 8;
		C_StaticData.g_mapSelect = 2;
		C_StaticData.g_endlessLevel = 4;
		C_StaticData.g_rateCloseForever = 1;
		save.saveStore();
		byte[] bytes = GameHarness.saved();
		assertEquals(129, bytes.length);
		// The file starts with version 1, unlock stage 17, music 0 and sound 1.
		assertArrayEquals(new byte[] {1, 17, 0, 1}, java.util.Arrays.copyOf(bytes, 4));
		assertEquals(2, bytes[4 + 9]);
		// Row 9's last digit lands at 14 + 99 + 10 = 123, the last byte of the score table.
		assertEquals(8, bytes[14 + 9 * 11 + 10]);
		// Map select, speed level and the rate-close flag are kept at 124 to 126.
		assertArrayEquals(new byte[] {2, 4, 1}, java.util.Arrays.copyOfRange(bytes, 124, 127));
	}

	@Test
	public void endlessScoreCarriesDigitsAndAddsTheLevelBonus()
	{
		C_Endless endless = endless();
		GameHarness.call(endless, "init");
		C_StaticData.g_endlessLevel = 1;
		// At level 1 points are added as given, and the digits are stored from the lowest.
		for (int i = 0; i < 58; i++)
			GameHarness.call(endless, "addCurScore", 17);
		// 58 * 17 = 986
		assertArrayEquals(new int[] {6, 8, 9, 0, 0, 0, 0, 0, 0, 0, 0}, (int[]) GameHarness.field(endless, "m_curScore"));
		// 986 + 14 = 1000 carries through three digits, and m_curOpenBit becomes 3, the index of
		// the highest digit that is not zero.
		GameHarness.call(endless, "addCurScore", 14);
		assertArrayEquals(new int[] {0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0}, (int[]) GameHarness.field(endless, "m_curScore"));
		assertEquals(3, GameHarness.field(endless, "m_curOpenBit"));

		GameHarness.call(endless, "init");
		C_StaticData.g_endlessLevel = 3;
		// At level 3 a single 17 becomes 25.
		GameHarness.call(endless, "addCurScore", 17);
		assertArrayEquals(new int[] {5, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0}, (int[]) GameHarness.field(endless, "m_curScore"));
	}

	@Test
	public void endlessRankingPutsTheScoreInPlaceAndDropsTheTenth()
	{
		for (int i = 0; i < 10; i++)
			C_StaticData.g_topScores[i][1] = 9 - i; // 90, 80, ... 0
		C_Endless endless = endless();
		GameHarness.call(endless, "init");
		// 15 * 5 = 75 falls between 80 and 70, so it takes row 2 and every lower row moves down
		// one, which drops the old 0.
		for (int i = 0; i < 15; i++)
			GameHarness.call(endless, "addCurScore", 5);
		assertEquals(2, GameHarness.call(endless, "getRank"));
		assertEquals(7, C_StaticData.g_topScores[2][1]);
		assertEquals(5, C_StaticData.g_topScores[2][0]);
		assertEquals(1, C_StaticData.g_topScoresBit[2]);
		assertEquals(7, C_StaticData.g_topScores[3][1]);
		assertEquals(0, C_StaticData.g_topScores[3][0]);
		assertEquals(1, C_StaticData.g_topScores[9][1]);

		GameHarness.call(endless, "init");
		GameHarness.call(endless, "addCurScore", 10);
		// 10 only ties the last row, which now holds 10, so it does not rank and getRank gives -1.
		assertEquals(-1, GameHarness.call(endless, "getRank"));
	}

	@Test
	public void endlessMapRingFillsUntilFullAndRefillsWhatScrollsAway()
	{
		C_Endless endless = endless();
		GameHarness.call(endless, "init");
		// One fill writes every slot with rising y and leaves the fill pointer wrapped back to 0.
		GameHarness.call(endless, "fillMapBuff");
		int[][] ring = (int[][]) GameHarness.field(endless, "m_mapBuff");
		for (int i = 1; i < ring.length; i++)
		{
			assertTrue(ring[i][0] != -1);
			assertTrue("y grows along the ring", ring[i][2] > ring[i - 1][2]);
		}
		assertEquals(0, GameHarness.field(endless, "m_fillMapPtr"));

		// Scrolling past slot 3's tile frees slots 0 to 3 and makes slot 4 the first still in use.
		C_StaticData.g_mapCurY = ring[3][2] + 69;
		GameHarness.call(endless, "drawMap");
		assertEquals(4, map.m_mapLastIndex);
		for (int i = 0; i < 4; i++)
			assertEquals(-1, ring[i][0]);
		int last = ring[199][2];
		// The refill writes only the freed slots, going on from slot 199's y, and stops at slot 4.
		GameHarness.call(endless, "fillMapBuff");
		assertTrue(ring[0][2] > last && ring[3][2] > ring[0][2]);
		assertEquals(4, GameHarness.field(endless, "m_fillMapPtr"));
	}

	/** Runs C_FlipRun's frame on one tile of stage 1 with the ninja at (x, y) moving (vx, vy). */
	private C_FlipRun frames(short[] tile, float x, float y, float vx, float vy, int frames)
	{
		// A new run is made for each case, and init runs before stage 0's data is swapped for the
		// single tile.
		C_FlipRun run = flipRun();
		map.m_mapStage = 0;
		GameHarness.call(run, "init");
		data.c_stageData[0] = tile;
		C_ManEvent.setCtrl(1);
		man.m_manCoorX = x;
		man.m_manCoorY = y;
		for (int i = 0; i < frames; i++)
		{
			// The speeds are set again every frame because drawMap can change them on a hit.
			man.m_manSpeedX = vx;
			man.m_manSpeedY = vy;
			lib.ClearACT();
			GameHarness.call(run, "drawMap");
		}
		return run;
	}

	@Test
	public void collisionSweepStopsAtWallsAndLedgesAndSpikesKill()
	{
		// a 16x128 wall centred on x 200 (x 192..207): flying left he rests on its face
		frames(new short[] {1, 200, 164, -1}, 240, 150, -4.7f, 0, 12);
		// A tile at x 200 gives a resting x of 200 + 17 = 217, with the flip flag set and m_ctrl
		// still 1.
		assertEquals(217, man.m_manCoorX, 1);
		assertTrue(man.m_flipFlag);
		assertEquals(1, C_ManEvent.m_ctrl);

		// a 64x16 ledge centred on (100, 300) (y 292..307): running down he stops on it
		frames(new short[] {2, 100, 300, -1}, 100, 250, 0, 4.5f, 12);
		// He stops at y 281, above the ledge's top at 292, and stays in m_ctrl 1.
		assertEquals(281, man.m_manCoorY, 1);
		assertEquals(1, C_ManEvent.m_ctrl);

		// a spike there kills instead
		frames(new short[] {0, 100, 300, -1}, 100, 250, 0, 4.5f, 12);
		// A spike puts m_ctrl at 5.
		assertEquals(5, C_ManEvent.m_ctrl);
	}

	@Test
	public void recordLinesAdvanceTheStageUnlockForwardAndPickMapAndBackground()
	{
		// Each pair is the stage being left and the map select the next stage must pick: leaving 7
		// picks 1, 14 picks 2, 21 picks 3, and leaving 3 keeps 0.
		int[][] crossings = {{7, 1}, {14, 2}, {21, 3}, {3, 0}};
		for (int[] c : crossings)
		{
			C_FlipRun run = flipRun();
			map.m_mapStage = c[0];
			GameHarness.call(run, "init");
			// With unlock at 20, only leaving stage 21 raises it, to 22; the other crossings keep
			// 20.
			C_StaticData.g_unlockStage = 20;
			// The ninja is put on the next stage's start point, in map coordinates through that
			// stage's begin offset.
			int x = data.c_stageInitCoor[c[0] + 1][0];
			int y = data.c_stageBegMapCoor[c[0] + 1] + data.c_stageInitCoor[c[0] + 1][1];
			man.m_manCoorX = x;
			man.m_manCoorY = y;
			GameHarness.call(run, "checkTouchRecordLine", x, y);
			assertEquals(c[0] + 1, map.m_mapStage);
			assertEquals(c[1], C_StaticData.g_mapSelect);
			// The background switches only when the crossing picks a map other than 0.
			assertEquals(c[1] != 0, GameHarness.field(run, "m_switchBackGround"));
			assertEquals(Math.max(20, c[0] + 1), C_StaticData.g_unlockStage);
			assertEquals(data.c_stageinitSpeed[c[0] + 1], man.m_manSpeedYMax, 0);
		}
	}
}
