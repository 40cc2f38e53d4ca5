/*
 * Runs the game once on the command line's screen size, feeding it scheduled taps, keys and
 * screenshots. All events go into one TreeMap keyed by milliseconds after the resume, and the loop
 * polls it against the wall clock, keeps the UI thread idle and stops when the events are done and
 * the time is up, or when the game exits. finish always runs, so the game thread is stopped even
 * when the loop throws.
 */
package com.MelnoTra.game.YooNinja_Plus;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the game in Robolectric, delivers the taps and keys given on
 * the command line at their times (ms from the start), and saves what the screen shows as PNGs.
 *
 *   mvn -q test -Dtest=StartGame [-Dscreen=320x480] [-Dtaps="2500:174,240 4000:60,240"]
 *       [-Dkeys="6000:BACK"] [-Dshots="300,3000"] [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame
{
	@Test
	public void start() throws Exception
	{
		String[] size = System.getProperty("screen", "320x480").split("x");
		// The size is applied as dp at mdpi, so it equals the screen's pixels.
		RuntimeEnvironment.setQualifiers("w" + size[0] + "dp-h" + size[1] + "dp-mdpi");

		TreeMap<Long, String> events = new TreeMap<Long, String>();
		for (String tap : System.getProperty("taps", "").trim().split("\\s+"))
			if (!tap.isEmpty())
				add(events, tap, "tap ");
		for (String key : System.getProperty("keys", "").trim().split("\\s+"))
			if (!key.isEmpty())
				add(events, key, "key ");
		// Shots default to 300 and 3000 ms; a shot spec has no payload, so a colon is added for
		// add to split on.
		for (String shot : System.getProperty("shots", "300,3000").split(","))
			add(events, shot.trim() + ":", "shot ");
		long last = events.isEmpty() ? 0 : events.lastKey();
		// Without seconds the run ends 500 ms after the last event; with no events at all it ends
		// at once.
		long end = Long.getLong("seconds", 0) > 0 ? Long.getLong("seconds") * 1000 : last + 500;

		GameHarness game = new GameHarness(25);
		long start = game.startedAt;
		File dir = new File("target/screens");
		try
		{
			while ((!events.isEmpty() || System.currentTimeMillis() - start < end) && GameHarness.exitStatus == null)
			{
				long now = System.currentTimeMillis() - start;
				// Events are handled by due time, and several may fire on one pass.
				while (!events.isEmpty() && events.firstKey() <= now)
				{
					Map.Entry<Long, String> e = events.pollFirstEntry();
					String[] what = e.getValue().split(" ", 2);
					if (what[0].equals("tap"))
					{
						String[] xy = what[1].split(",");
						game.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
					}
					else if (what[0].equals("key"))
					{
						// A key is given either as a number or as a KeyEvent name without its
						// KEYCODE_ prefix, such as BACK.
						game.key(what[1].matches("\\d+") ? Integer.parseInt(what[1])
								: KeyEvent.keyCodeFromString("KEYCODE_" + what[1]));
					}
					else
					{
						File png = game.saveScreen(new File(dir, "screen-" + e.getKey() + "ms.png"));
						System.out.println("screen at " + e.getKey() + " ms: " + png.getAbsolutePath());
					}
				}
				// Idling the main looper runs what the game thread posted, such as banner changes.
				game.idle();
				GameHarness.pause(2);
			}
			if (GameHarness.exitStatus != null)
				System.out.println("the game ended the program: System.exit(" + GameHarness.exitStatus + ")");
		}
		finally
		{
			game.finish();
		}
	}

	private static void add(TreeMap<Long, String> events, String spec, String kind)
	{
		String[] at = spec.split(":", 2);
		long t = Long.parseLong(at[0]);
		// Two events at the same millisecond would replace one another in the map, so the later
		// one is moved on by 1 ms until its key is free.
		while (events.containsKey(t))
			t++;
		events.put(t, kind + at[1]);
	}
}
