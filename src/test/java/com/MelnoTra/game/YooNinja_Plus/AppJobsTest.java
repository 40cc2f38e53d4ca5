/*
 * Drives the whole app through GameHarness in Robolectric and checks what it does outside play by
 * tapping screen points, pressing keys and then reading back the sprites drawn on screen,
 * C_StaticData values, private fields, the media players and the save file. Each test builds its
 * own harness, most through startAtMenu, and tearDown stops its game thread and lifts the exit
 * trap. Save files are written with GameHarness.writeSave before the harness starts, because the
 * game reads the file on start. Tests that end the program wait for GameHarness.exitStatus rather
 * than for the process to end.
 */
package com.MelnoTra.game.YooNinja_Plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import com.MoreGames.API.MoreGames;

/** The app's jobs outside play: start, menus, scores, more games, switches, quit, save, screens, keys, ads. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest
{
	/**
	 * The harness of the running test, or null before one starts; tests that start a second one
	 * finish the first themselves, so tearDown only finishes the last.
	 */
	private GameHarness game;

	@After
	public void tearDown()
	{
		if (game != null)
			game.finish();
	}

	private void startAtMenu()
	{
		// Frames of 5 ms get through the start to the menu quicker than the 25 ms used when the
		// logo must be seen.
		game = new GameHarness(5);
		waitForMenu();
	}

	private void waitForMenu()
	{
		game.waitShows("PLAY", R.drawable.act_mainmenubutton03, 174, 240);
		// PLAY being drawn is not enough, because taps are acted on only once m_menuLevel is 0, so
		// a tap sent earlier can be lost.
		game.waitFor("menu taking input", () -> game.menu().m_menuLevel == 0, 5000);
	}

	@SuppressWarnings("unchecked")
	private MediaPlayer music(int id)
	{
		// The media manager's private map of players keyed by resource id; get gives null for
		// music that was never created.
		return ((Map<Integer, MediaPlayer>) GameHarness.field(game.lib.getMediaManager(), "mPlayers")).get(id);
	}

	private boolean musicPlays(int id)
	{
		return music(id) != null && music(id).isPlaying();
	}

	@Test
	public void startShowsLogoThenMenuWithMusic()
	{
		// The slower 25 ms frame keeps the loading logo up long enough for waitShows to catch it.
		game = new GameHarness(25);
		game.waitShows("loading logo", R.drawable.scr_logo, 160, 240);
		waitForMenu();
		assertTrue(game.shows(R.drawable.act_gamename00, 253, 240));
		assertTrue(musicPlays(R.raw.bgm_menu));
	}

	@Test
	public void playOpensModesAndBackReturns()
	{
		startAtMenu();
		// Mode buttons replace the menu buttons at the same points, and m_menuLevel 3 marks them
		// as taking input.
		game.tap(174, 240);
		game.waitShows("STORY", R.drawable.act_mainmenubutton12, 174, 240);
		assertTrue(game.shows(R.drawable.act_mainmenubutton15, 117, 240));
		assertTrue(game.shows(R.drawable.act_mainmenubutton18, 60, 240));
		game.waitFor("mode buttons taking input", () -> game.menu().m_menuLevel == 3, 5000);
		// (60, 240) is now BACK; going back must bring the original menu buttons back at 117 and
		// 60.
		game.tap(60, 240);
		waitForMenu();
		assertTrue(game.shows(R.drawable.act_mainmenubutton06, 117, 240));
		assertTrue(game.shows(R.drawable.act_mainmenubutton1b, 60, 240));
	}

	@Test
	public void scoresShowTheSavedTableAndBackReturns() throws Exception
	{
		// row 0 holds 1234 (digits stored from the lowest), row 9 holds 7
		GameHarness.writeSave(4, 3, 14, 4, 15, 3, 16, 2, 17, 1, 14 + 9 * 11, 7);
		// Byte 4 is row 0's digit count and bytes from 14 its digits, with 11 bytes per row.
		startAtMenu();
		game.tap(117, 240);
		// Rows step 27 px left in x and digits step 39 px down in y, so 1234 shows its leading 1
		// at (280, 240) and its 4 at (280, 279), and row 9's 7 sits at x 37.
		game.waitShows("the first digit of row 1", R.drawable.act_rank01, 280, 240);
		assertTrue(game.shows(R.drawable.act_rank04, 280, 279));
		assertTrue(game.shows(R.drawable.act_rank07, 280 - 9 * 27, 240));
		game.waitShows("BACK", R.drawable.act_mainmenubutton18, 60, 400);
		// The BACK key does what the BACK button does.
		game.key(KeyEvent.KEYCODE_BACK);
		waitForMenu();
	}

	@Test
	public void moreGamesOpensItsScreenAndTheBannerComesBackOnce()
	{
		startAtMenu();
		game.tap(60, 240);
		// Robolectric does not launch the more-games activity, so it is seen only as the next
		// started intent.
		game.waitFor("more-games screen", () -> shadowOf(game.activity).peekNextStartedActivity() != null, 10000);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(MoreGames.class.getName(), intent.getComponent().getClassName());
		// Leaving for that screen takes the banner off the layout.
		assertNull(main.adView.getParent());

		// Pause then resume stands for coming back; the children are counted so that a second copy
		// of the banner would fail.
		game.controller.pause().resume();
		RelativeLayout layout = game.activity.activityLayout;
		assertSame(layout, main.adView.getParent());
		int banners = 0;
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) == main.adView)
				banners++;
		assertEquals(1, banners);
	}

	@Test
	public void musicAndSoundSwitchesActAndAreSaved() throws Exception
	{
		startAtMenu();
		// The flags change on the game thread, so each switch is waited for instead of checked at
		// once.
		game.tap(58, 379);
		game.waitFor("music off", () -> C_StaticData.g_musicFlag == 0, 5000);
		assertFalse(musicPlays(R.raw.bgm_menu));
		game.waitShows("MUSIC OFF", R.drawable.act_mainmenubutton0d, 58, 379);

		game.tap(58, 455);
		game.waitFor("sound off", () -> C_StaticData.g_soundFlag == 0, 5000);
		game.waitShows("SOUND OFF", R.drawable.act_mainmenubutton08, 58, 455);
		// ShadowSoundPool records which effects were played; taps made while sound was still on
		// must have played a click.
		ShadowSoundPool effects = shadowOf((SoundPool) GameHarness.field(game.lib.getMediaManager(), "mPool"));
		assertTrue(effects.wasResourcePlayed(R.raw.sfx_click_01));
		effects.clearPlayed();

		game.tap(58, 379);
		game.waitFor("music on", () -> musicPlays(R.raw.bgm_menu), 5000);
		// With sound off, the tap that turns music back on makes no click.
		assertFalse("effects muted", effects.wasResourcePlayed(R.raw.sfx_click_01));
		game.key(KeyEvent.KEYCODE_BACK);
		// BACK on the menu saves and exits; bytes 2 and 3 of the file hold the music and sound
		// flags.
		game.waitFor("the end of the program", () -> GameHarness.exitStatus != null, 5000);
		byte[] saved = GameHarness.saved();
		assertEquals(1, saved[2]);
		assertEquals(0, saved[3]);
	}

	@Test
	public void backOnTheMenuSavesAndEndsTheProgram() throws Exception
	{
		startAtMenu();
		// Removing the file first proves that the exit writes a new one rather than leaving the
		// one from start.
		RuntimeEnvironment.getApplication().deleteFile(GameHarness.SAVE);
		assertTrue(game.key(KeyEvent.KEYCODE_BACK));
		game.waitFor("the end of the program", () -> GameHarness.exitStatus != null, 5000);
		assertEquals(0, (int) GameHarness.exitStatus);
		assertEquals(129, GameHarness.saved().length);
		assertFalse(musicPlays(R.raw.bgm_menu));
	}

	@Test
	public void saveFileIsWrittenOnFirstStartAndReadOnTheNext() throws Exception
	{
		startAtMenu();
		assertArrayEquals(GameHarness.firstSave(), GameHarness.saved());
		game.finish();

		// Version 1, unlock stage 12, music and sound off, row 0 with one digit count and digits 5
		// and 4, then map select, endless level and the rate byte at 124 to 126.
		GameHarness.writeSave(1, 12, 2, 0, 3, 0, 4, 1, 14, 5, 15, 4, 124, 1, 125, 3, 126, 1);
		startAtMenu();
		assertEquals(12, C_StaticData.g_unlockStage);
		assertEquals(0, C_StaticData.g_musicFlag);
		assertEquals(0, C_StaticData.g_soundFlag);
		assertEquals(1, C_StaticData.g_topScoresBit[0]);
		assertArrayEquals(new int[] {5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0}, C_StaticData.g_topScores[0]);
		assertEquals(1, C_StaticData.g_mapSelect);
		assertEquals(3, C_StaticData.g_endlessLevel);
		assertEquals(1, C_StaticData.g_rateCloseTemp);
		assertFalse(musicPlays(R.raw.bgm_menu));
		game.waitShows("MUSIC OFF", R.drawable.act_mainmenubutton0d, 58, 379);
		game.finish();

		// a version-0 file ends before the speed level and rate bytes: those keep their defaults
		java.nio.file.Files.write(RuntimeEnvironment.getApplication().getFileStreamPath(GameHarness.SAVE).toPath(),
				Arrays.copyOf(new byte[] {0, 12, 1, 1}, 124));
		startAtMenu();
		assertEquals(12, C_StaticData.g_unlockStage);
		assertEquals(1, C_StaticData.g_endlessLevel);
	}

	@Test
	public void largeScreensScaleTheCanvasAndOthersCentreIt()
	{
		// On this larger screen the 320x480 canvas is scaled, so PLAY's x of 174 becomes 261.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
		game = new GameHarness(5);
		// waitShows compares unscaled sprite pixels exactly, which a scaled canvas cannot match,
		// so a flag is waited on instead.
		game.waitFor("menu", () -> (boolean) GameHarness.field(game.menu(), "m_menuFlag"), 20000);
		game.tap(261, 400);
		game.waitFor("PLAY hit", () -> game.menu().m_menuLevel == 3, 5000);
		game.finish();

		// A screen 40 px taller than 480 is not scaled but centred, shifting every point down by
		// g_menuOffRight, 20.
		RuntimeEnvironment.setQualifiers("w320dp-h520dp-mdpi");
		game = new GameHarness(5);
		game.waitShows("PLAY, centred", R.drawable.act_mainmenubutton03, 174, 240 + 20);
		assertEquals(20, C_StaticData.g_menuOffRight);
		game.tap(58, 20 + 20 + 379);
		game.waitFor("music switch hit", () -> C_StaticData.g_musicFlag == 0, 5000);
	}

	@Test
	public void volumeKeysActSystemKeysAreLeftAndLeavingPausesTheMusic()
	{
		startAtMenu();
		AudioManager audio = (AudioManager) game.activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume keys are handled by the app and move the music stream one step each, from 5
		// to 6 and back.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(game.key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(game.key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// These keys must be left unhandled, with onKeyDown false, so that the system acts on
		// them.
		for (int code : Arrays.asList(KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_CALL, KeyEvent.KEYCODE_ENDCALL,
				KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_MENU, 92, 120))
			assertFalse("key " + code, game.activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code)));

		// Pausing the activity stops the menu music and resuming starts it again.
		game.controller.pause();
		assertFalse(musicPlays(R.raw.bgm_menu));
		game.controller.resume();
		assertTrue(musicPlays(R.raw.bgm_menu));
	}

	@Test
	public void bannerSitsAtTheTopMovesTheControlsAndCanBeHidden()
	{
		// There is no wait for the menu here: the banner is placed as soon as the activity starts.
		game = new GameHarness(5);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main.adView.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertSame(game.activity.activityLayout, main.adView.getParent());
		// The controls are moved by 50 px to make room for the banner, which sits at the very top.
		assertEquals(50, C_StaticData.g_adCoorOff);
		assertEquals(0, main.adView.getTop());

		C_OPhoneApp.setAdVisibility(false);
		// The visibility change is applied only when the main looper runs, hence idle before each
		// check.
		game.idle();
		assertEquals(View.GONE, main.adView.getVisibility());
		C_OPhoneApp.setAdVisibility(true);
		game.idle();
		assertEquals(View.VISIBLE, main.adView.getVisibility());
	}
}
