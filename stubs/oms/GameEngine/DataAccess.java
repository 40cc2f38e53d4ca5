/*
 * Stand-in for the oms.GameEngine library, which no registry serves: reads and writes one of
 * the app's private files by name.
 */
package oms.GameEngine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;

public class DataAccess
{
	private FileInputStream mIn;
	private FileOutputStream mOut;

	/** False when the file does not exist. */
	public boolean OpenInputFile(Context context, String name)
	{
		try
		{
			mIn = context.openFileInput(name);
			return true;
		}
		catch (FileNotFoundException e)
		{
			return false;
		}
	}

	public boolean OpenOutFile(Context context, String name)
	{
		try
		{
			mOut = context.openFileOutput(name, Context.MODE_PRIVATE);
			return true;
		}
		catch (FileNotFoundException e)
		{
			return false;
		}
	}

	/** Fills the buffer from the file, as far as the file goes; returns the bytes read. */
	public int read(byte[] buffer)
	{
		int n = 0;
		try
		{
			for (int r; n < buffer.length && (r = mIn.read(buffer, n, buffer.length - n)) > 0; )
				n += r;
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return n;
	}

	public void write(byte[] buffer)
	{
		try
		{
			mOut.write(buffer);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void CloseInputFile()
	{
		close(mIn);
	}

	public void CloseOutputFile()
	{
		close(mOut);
	}

	private static void close(java.io.Closeable c)
	{
		try
		{
			c.close();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
