/*
 * Stand-in for the oms.GameEngine library, which no registry serves: the game's drawing surface.
 * Sprites are the drawable resources at their pixel size, drawn centred on the point given; a
 * sprite's hit box is its image's bounds around that point.
 */
package oms.GameEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

public class GameCanvas
{
	/** Sprites loaded by one LoadACT call. */
	private static final int LOAD_STEP = 16;

	private final Context mContext;
	private final HashMap<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();
	private List<String> mLoadList;
	private int mLoaded;

	private List<List<Sprite>> mLayers = new ArrayList<List<Sprite>>();
	private final Bitmap[] mText = new Bitmap[2];
	private final int[] mTextY = new int[2];
	private int mBgX, mBgY;

	private volatile Frame mShown;

	private static class Sprite
	{
		Bitmap bitmap;
		int x, y;
		float angle, scale;
	}

	/** What one published frame shows. */
	private static class Frame
	{
		Bitmap[] text;
		int[] textY;
		int bgX, bgY;
		List<Sprite> sprites;
		int brightness;
	}

	GameCanvas(Context context)
	{
		mContext = context;
		mLayers.add(new ArrayList<Sprite>());
	}

	public void SetMaxLogicLayer(int n)
	{
		mLayers = new ArrayList<List<Sprite>>();
		for (int i = 0; i < n; i++)
			mLayers.add(new ArrayList<Sprite>());
	}

	public void SetBackgroundDrawOffset(int x, int y)
	{
		mBgX = x;
		mBgY = y;
	}

	/** Puts a full-screen image on text layer 0 or 1; a new layer 0 clears layer 1. */
	public void LoadText(int id, int layer, int n)
	{
		mText[layer] = bitmap(id);
		if (layer == 0)
			mText[1] = null;
	}

	public void SetTextYVal(int layer, int y)
	{
		mTextY[layer] = y;
	}

	/** Loads a part of the sprites that the raw file lists, one name a line; true once all are in. */
	public boolean LoadACT(int set, int listId)
	{
		if (mLoadList == null)
		{
			mLoadList = new ArrayList<String>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					mContext.getResources().openRawResource(listId), "UTF-8")))
			{
				for (String line; (line = in.readLine()) != null; )
					if (line.trim().length() > 0)
						mLoadList.add(line.trim());
			}
			catch (IOException e)
			{
				throw new IllegalStateException("sprite list unreadable", e);
			}
		}
		for (int end = Math.min(mLoaded + LOAD_STEP, mLoadList.size()); mLoaded < end; mLoaded++)
			bitmap(mContext.getResources().getIdentifier(mLoadList.get(mLoaded), "drawable",
					mContext.getPackageName()));
		return mLoaded == mLoadList.size();
	}

	public void WriteSprite(int id, int x, int y, int layer)
	{
		WriteSprite(id, x, y, layer, 0, 1);
	}

	public void WriteSprite(int id, int x, int y, int layer, float angle, float scale)
	{
		if (id == 0)
			return;
		Sprite s = new Sprite();
		s.bitmap = bitmap(id);
		s.x = x;
		s.y = y;
		s.angle = angle;
		s.scale = scale;
		mLayers.get(Math.max(0, Math.min(layer, mLayers.size() - 1))).add(s);
	}

	public int GetSpriteXHitL(int id) { return width(id) / 2; }
	public int GetSpriteXHitR(int id) { return width(id) - 1 - width(id) / 2; }
	public int GetSpriteYHitU(int id) { return height(id) / 2; }
	public int GetSpriteYHitD(int id) { return height(id) - 1 - height(id) / 2; }

	/** Whether the box x-l..x+r, y-u..y+d overlaps sprite id's box at (sx, sy). */
	public boolean CHKACTTouch(int x, int y, int l, int r, int u, int d, int id, int sx, int sy)
	{
		if (width(id) == 0)
			return false;
		int left = sx - GetSpriteXHitL(id);
		int top = sy - GetSpriteYHitU(id);
		return x - l <= left + width(id) - 1 && left <= x + r
			&& y - u <= top + height(id) - 1 && top <= y + d;
	}

	/** Whether two sprites' boxes overlap. */
	public boolean CHKACTTouch(int id, int x, int y, int id2, int x2, int y2)
	{
		return width(id) != 0 && CHKACTTouch(x, y, GetSpriteXHitL(id), GetSpriteXHitR(id),
				GetSpriteYHitU(id), GetSpriteYHitD(id), id2, x2, y2);
	}

	void clearSprites()
	{
		for (List<Sprite> layer : mLayers)
			layer.clear();
	}

	/** Makes the sprites written so far, and the text layers, the frame that the view shows. */
	void publish(int brightness)
	{
		Frame f = new Frame();
		f.text = mText.clone();
		f.textY = mTextY.clone();
		f.bgX = mBgX;
		f.bgY = mBgY;
		f.brightness = brightness;
		f.sprites = new ArrayList<Sprite>();
		for (List<Sprite> layer : mLayers)
			f.sprites.addAll(layer);
		mShown = f;
	}

	/** Draws the last published frame in canvas coordinates. */
	void draw(Canvas c)
	{
		Frame f = mShown;
		if (f == null)
			return;
		for (int i = 0; i < 2; i++)
			if (f.text[i] != null)
				c.drawBitmap(f.text[i], f.bgX, f.bgY + f.textY[i], null);
		for (Sprite s : f.sprites)
		{
			int w = s.bitmap.getWidth(), h = s.bitmap.getHeight();
			c.save();
			c.translate(s.x, s.y);
			c.rotate(s.angle);
			c.scale(s.scale, s.scale);
			c.drawBitmap(s.bitmap, -(w / 2), -(h / 2), null);
			c.restore();
		}
		if (f.brightness < 255)
			c.drawColor(Color.argb(255 - f.brightness, 0, 0, 0));
	}

	private int width(int id)
	{
		return id == 0 ? 0 : bitmap(id).getWidth();
	}

	private int height(int id)
	{
		return id == 0 ? 0 : bitmap(id).getHeight();
	}

	private synchronized Bitmap bitmap(int id)
	{
		Bitmap b = mBitmaps.get(id);
		if (b == null)
		{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inScaled = false;
			b = BitmapFactory.decodeResource(mContext.getResources(), id, o);
			if (b == null)
				throw new IllegalArgumentException("no image for sprite 0x" + Integer.toHexString(id));
			mBitmaps.put(id, b);
		}
		return b;
	}
}
