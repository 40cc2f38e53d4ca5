package com.MelnoTra.game.YooNinja_Plus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import oms.GameEngine.C_Lib;

/**
 * Runs the game's `main` in Robolectric as Android does (create, start, resume, the game thread
 * playing), hands it taps and keys as a user gives them, and keeps the test JVM alive when the
 * game ends the process.
 */
class GameHarness
{
	final ActivityController<main> controller;
	final main activity;
	final C_Lib lib;
	/** When the activity was resumed, System.currentTimeMillis(). */
	final long startedAt;

	/** The status the game passed to System.exit, or null while it runs. */
	static volatile Integer exitStatus;

	/**
	 * This manager allows everything except System.exit. It records the exit status and throws, so
	 * the game's exit ends only its own thread and not the test JVM.
	 */
	private static final SecurityManager EXIT_TRAP = new SecurityManager()
	{
		@Override
		public void checkPermission(Permission perm)
		{
		}

		@Override
		public void checkExit(int status)
		{
			exitStatus = status;
			throw new SecurityException("System.exit(" + status + ") trapped");
		}
	};

	GameHarness(int frameMs)
	{
		exitStatus = null;
		// The trap must be in place before the game thread starts, because a BACK press can exit
		// the game at any time.
		System.setSecurityManager(EXIT_TRAP);
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			// ThreadDeath from finish and the SecurityException of a trapped exit are expected, so
			// only other throwables are printed.
			if (!(e instanceof ThreadDeath) && !(e instanceof SecurityException && exitStatus != null))
				e.printStackTrace();
		});
		// MediaPlayer.create gives null in Robolectric unless it knows the media's length.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		// The window is shown before onResume starts the game thread, so that the first, slow
		// window set-up is not counted in the game's time.
		controller = Robolectric.buildActivity(main.class).create().start().postCreate(null).visible();
		// StartGame times its events from this moment, just before resume starts the game thread.
		startedAt = System.currentTimeMillis();
		controller.resume().topActivityResumed(true);
		activity = controller.get();
		lib = ((C_OPhoneApp) field(activity, "cOPhoneApp")).getCLib();
		lib.setFrameReflashTime(frameMs);
		idle();
	}

	/** Stops the game thread, which Android would end with the process, and lifts the exit trap. */
	@SuppressWarnings("removal")
	void finish()
	{
		Thread thread = (Thread) field(field(activity, "cOPhoneApp"), "cGameThread");
		if (thread != null && thread.isAlive())
		{
			thread.stop();
			try
			{
				thread.join(5000);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		// The trap comes off only after the thread has ended, so a late exit is still caught.
		System.setSecurityManager(null);
	}

	/** Runs what the game thread posted to the UI thread. */
	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitFor(String what, BooleanSupplier done, long timeoutMs)
	{
		long end = System.currentTimeMillis() + timeoutMs;
		// The UI thread's work runs only in idle, so each poll idles. The final idle runs what the
		// last frame posted.
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			idle();
			// Sleeping in real time gives the game thread time to run between polls.
			pause(1);
		}
		idle();
	}

	/** Lets the game play n frames. */
	void frames(int n)
	{
		int end = lib.getVBLCount() + n;
		waitFor(n + " frames", () -> lib.getVBLCount() >= end, 10000);
	}

	/** Sleeps in real time (SystemClock.sleep only moves Robolectric's clock). */
	static void pause(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}

	/** A tap at screen pixels (x, y), as the touch screen delivers it. */
	void tap(int x, int y)
	{
		// Down and up share one timestamp, so this is a tap with no hold.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Presses and releases a key; true when the app handled the press. */
	boolean key(int keyCode)
	{
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Idling first lets the app act on anything the key posted before the caller checks the
		// result.
		idle();
		return handled;
	}

	/** Draws what the screen shows into a bitmap. */
	Bitmap screen()
	{
		idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	File saveScreen(File file) throws IOException
	{
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Whether the screen shows sprite id centred on screen point (x, y) (at least 80% of its opaque pixels). */
	boolean shows(int id, int x, int y)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Without this, the sprite would be scaled to the screen density and its pixels would stop
		// matching the screen.
		o.inScaled = false;
		Bitmap sprite = BitmapFactory.decodeResource(activity.getResources(), id, o);
		Bitmap screen = screen();
		int w = sprite.getWidth(), h = sprite.getHeight(), sw = screen.getWidth(), same = 0, all = 0;
		int[] want = new int[w * h], got = new int[sw * screen.getHeight()];
		sprite.getPixels(want, 0, w, 0, 0, w, h);
		screen.getPixels(got, 0, sw, 0, 0, sw, screen.getHeight());
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
			{
				int sx = x - w / 2 + i, sy = y - h / 2 + j;
				// Only opaque sprite pixels that fall on the screen are compared. The 80%
				// threshold allows for other sprites drawn over part of it.
				if (Color.alpha(want[j * w + i]) == 255 && sx >= 0 && sy >= 0 && sx < sw
						&& sy < screen.getHeight())
				{
					all++;
					if (want[j * w + i] == got[sy * sw + sx])
						same++;
				}
			}
		// Requiring all > 0 means a sprite lying wholly off screen never counts as shown.
		return all > 0 && same >= all * 0.8;
	}

	void waitShows(String what, int id, int x, int y)
	{
		waitFor(what + " on screen", () -> shows(id, x, y), 10000);
	}

	C_MainLoop loop()
	{
		return (C_MainLoop) field(field(activity, "cOPhoneApp"), "cMainLoop");
	}

	C_MainMenu menu()
	{
		return (C_MainMenu) field(loop(), "cMainMenu");
	}

	Object fieldOfLoop(String name)
	{
		return field(loop(), name);
	}

	private int botFrame = -1, botStuck;
	private float botX, botY;

	/**
	 * Plays story mode as a player would, once a frame: a tap flips the ninja away from a spike
	 * ahead on his wall, and off a ledge he is stuck on.
	 */
	void storyBot()
	{
		// waitFor polls about every millisecond, so without this check the bot would act several
		// times in one frame.
		if (lib.getVBLCount() == botFrame)
			return;
		botFrame = lib.getVBLCount();
		C_ManEvent man = (C_ManEvent) fieldOfLoop("cManEvent");
		boolean tap = false;
		if (C_ManEvent.m_ctrl >= 1 && C_ManEvent.m_ctrl <= 3)
		{
			// He counts as stuck when he has stayed within 0.01 px in y and 1 px in x for two
			// frames running.
			if (Math.abs(man.m_manCoorY - botY) < 0.01f && Math.abs(man.m_manCoorX - botX) < 1)
				tap = ++botStuck >= 2;
			else
				botStuck = 0;
			tap |= spikeAhead(man);
		}
		if (tap)
		{
			tap(160, 300);
			botStuck = 0;
		}
		botX = man.m_manCoorX;
		botY = man.m_manCoorY;
	}

	/** Plays endless mode as a player would, once a frame: a tap flips the ninja at his wall's end. */
	void endlessBot()
	{
		if (lib.getVBLCount() == botFrame)
			return;
		botFrame = lib.getVBLCount();
		C_ManEvent man = (C_ManEvent) fieldOfLoop("cManEvent");
		if (C_ManEvent.m_ctrl < 1 || C_ManEvent.m_ctrl > 3)
			return;
		int[][] ring = (int[][]) field(fieldOfLoop("cEndless"), "m_mapBuff");
		int[] res = ((C_MapData) fieldOfLoop("cMapData")).C_MapRes;
		// He runs 17 px off his wall's centre (see C_EndlessData): at x - 17 for m_manDir 0 and at
		// x + 17 otherwise.
		int wallX = Math.round(man.m_manCoorX + (man.m_manDir == 0 ? -17 : 17));
		int end = (int) man.m_manCoorY;
		boolean onWall = false;
		// The end of his wall is pushed down through every tile on that x whose top is within 1 px
		// of the current end. Stacked walls are 128 apart, so they join into one run, and the loop
		// goes on until no tile reaches further.
		for (boolean grew = true; grew; )
		{
			grew = false;
			for (int[] tile : ring)
				if (tile[0] != -1 && Math.abs(tile[1] - wallX) <= 1
						&& tile[2] - lib.getGameCanvas().GetSpriteYHitU(res[tile[0]]) <= end + 1
						&& tile[2] + lib.getGameCanvas().GetSpriteYHitD(res[tile[0]]) > end)
				{
					end = tile[2] + lib.getGameCanvas().GetSpriteYHitD(res[tile[0]]);
					onWall = grew = true;
				}
		}
		// He flips when fewer than 3 frames of falling remain before the wall ends.
		if (onWall && end - man.m_manCoorY < 3 * man.m_manSpeedY)
			tap(160, 300);
	}

	private boolean spikeAhead(C_ManEvent man)
	{
		C_MapEvent map = (C_MapEvent) fieldOfLoop("cMapEvent");
		C_MapData data = (C_MapData) fieldOfLoop("cMapData");
		for (int stage : new int[] {map.m_mapLastStage, map.m_mapNextStage})
		{
			if (stage > 29)
				continue;
			short[] rows = data.c_stageData[stage];
			for (int i = 0; rows[i] != -1; i += 3)
			{
				int x = rows[i + 1], y = rows[i + 2] + data.c_stageBegMapCoor[stage];
				boolean onHisSide = man.m_manDir == 0 ? x < man.m_manCoorX : x > man.m_manCoorX;
				// Tile 0 is a spike. It counts from 12 px above him to 81 px below him, plus 10
				// frames of his fall.
				if (rows[i] == 0 && onHisSide && y + 16 > man.m_manCoorY - 12
						&& y - 16 < man.m_manCoorY + 81 + man.m_manSpeedY * 10)
					return true;
			}
		}
		return false;
	}

	static final String SAVE = "NinjaRunData.ini";

	/** The save file's bytes, or null when there is none. */
	static byte[] saved()
	{
		File file = RuntimeEnvironment.getApplication().getFileStreamPath(SAVE);
		try
		{
			return file.exists() ? Files.readAllBytes(file.toPath()) : null;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** The saved byte at an offset, or -1 while the file is missing or being written. */
	static int savedAt(int offset)
	{
		byte[] data = saved();
		// While the file is missing or still short, -1 is returned, so a waitFor simply keeps
		// polling.
		return data != null && data.length > offset ? data[offset] : -1;
	}

	/** The save file that a first start writes: version 1, music and sound on, speed level 1. */
	static byte[] firstSave()
	{
		// Layout, 129 bytes: 0 version, 1 unlock stage, 2 music, 3 sound, 4 to 13 each row's top
		// digit, 14 to 123 ten rows of 11 digits (14 + 10 * 11 = 124), 124 map, 125 speed level,
		// 126 rate flag, then two bytes written as 0.
		byte[] data = new byte[129];
		data[0] = 1;
		data[2] = 1;
		data[3] = 1;
		data[125] = 1;
		return data;
	}

	/** A first start's save file whose bytes at the given offsets hold the given values. */
	static void writeSave(int... offsetValue) throws IOException
	{
		byte[] data = firstSave();
		for (int i = 0; i < offsetValue.length; i += 2)
			data[offsetValue[i]] = (byte) offsetValue[i + 1];
		Files.write(RuntimeEnvironment.getApplication().getFileStreamPath(SAVE).toPath(), data);
	}

	/** Calls a private method by name. */
	static Object call(Object owner, String name, Object... args)
	{
		// The first method with this name and argument count is called; parameter types are not
		// checked.
		for (Method m : owner.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				try
				{
					m.setAccessible(true);
					return m.invoke(owner, args);
				}
				catch (ReflectiveOperationException e)
				{
					throw new AssertionError(e);
				}
		throw new AssertionError("no method " + name);
	}

	/** Reads a private field, for checks on the state the game keeps. */
	static Object field(Object owner, String name)
	{
		try
		{
			// getDeclaredField finds only fields declared on the owner's own class, not those it
			// inherits.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
}
