package com.elsarix.extension.notifications.util;

import android.app.Activity;
import android.util.Log;

import com.elsarix.extension.notifications.NotificationsExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Assets 
{
	public static String TAG = NotificationsExtension.ID + "::" + Assets.class.getSimpleName();
	
	/**
	 * Copies the asset to the cache, where a file URI can point at it; null when there is no such asset.
	 */
	public static File getAssetFile( Activity activity, String name )
	{
		// Named after the asset, so each call overwrites the previous copy. A name with '/' needs
		// its folder to exist in the cache.
		File file = new File( activity.getCacheDir(), name );
		try
		{
			InputStream in = activity.getAssets().open( name );
			OutputStream out = new FileOutputStream( file );
			byte[] buffer = new byte[ 4096 ];
			int read;
			// read returns -1 at the end of the asset.
			while ((read = in.read( buffer )) != -1)
			{
				out.write( buffer, 0, read );
			}
			out.close();
			in.close();
			return file;
		}
		catch (IOException e)
		{
			Log.d( TAG, "No asset " + name );
			return null;
		}
	}
}
