/*
 * Stand-in for the more-games screen com.MoreGames.API, which no registry serves: a plain
 * placeholder screen that closes on Back.
 */
package com.MoreGames.API;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MoreGames extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("MORE GAMES");
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.rgb(0, 96, 160));
		text.setGravity(Gravity.CENTER);
		text.setTextSize(32);
		setContentView(text);
	}
}
