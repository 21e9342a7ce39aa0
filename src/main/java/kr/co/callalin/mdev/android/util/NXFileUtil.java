package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.callalin.core.util.NXStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NXFileUtil
{
	/**
	 * Copies the content at uri to the cache dir under the picked file's display name (or the
	 * uri's last path segment) and returns the copy.
	 */
	public static File uriToFile(Context context, Uri uri) throws IOException
	{
		String name = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					name = cursor.getString(0);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		if (NXStringUtil.isNull(name))
		{
			name = uri.getLastPathSegment();
		}
		// a name holding "/" must not lead out of the cache dir
		File file = new File(context.getCacheDir(), new File(name).getName());
		InputStream in = context.getContentResolver().openInputStream(uri);
		try
		{
			copy(in, new FileOutputStream(file));
		}
		finally
		{
			in.close();
		}
		return file;
	}
	
	/**
	 * Base64 of the file's bytes, on one line.
	 */
	public static String fileToString(File file) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = new FileInputStream(file);
		try
		{
			copy(in, out);
		}
		finally
		{
			in.close();
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
	
	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		try
		{
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		finally
		{
			out.close();
		}
	}
}
