package com.gi.androidutilities.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.gi.androidutilities.gui.SocialShare;
import com.gi.androidutilities.util.storage.FilesDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Keeps drawables downloaded by URL in memory for the life of this instance; entries are never
 * evicted, so memory grows with each distinct URL fetched.
 */
public class DrawableManager {

	private Map<String, Drawable> drawableMap;
	private Context context;

	public DrawableManager(Context context) {
		this.drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());
		this.context = context;
	}

	/**
	 * Method that you pass the name (you use to add png) and try to find it on the resources.</br>
	 * 
	 * @param context The context.
	 * @param name The name that you add the png.
	 * @return Drawable Return the Drawable of the resource.</br> null if dont find it.
	 */
	public static Drawable getDrawableFromResourcesByName(final Context context, final String name) {
		Drawable result = null;

		if (name != null && context != null) {
			final Resources res = context.getResources();
			// getIdentifier returns 0 when no drawable of that name exists in this package, so
			// only a positive id is looked up.
			final int id = res.getIdentifier(name, "drawable", context.getPackageName());
			if (id > 0) {
				result = res.getDrawable(id);
			}
		}

		return result;
	}

	public Drawable fetchDrawable(String urlString) {
		Drawable drawable = null;
		// A URL is cached only after its file decoded into a drawable, so a failed URL is
		// downloaded again on every call.
		if (this.drawableMap.containsKey(urlString)) {
			drawable = this.drawableMap.get(urlString);
		} else {
			try {
				final String path = FilesDownloader.downloadFile(this.context, urlString).getAbsolutePath();
				drawable = Drawable.createFromPath(path);

				if (drawable != null) {
					this.drawableMap.put(urlString, drawable);
				} else {
					// The downloaded file could not be decoded, so it is deleted to keep the next
					// call from finding the same unusable file.
					File file = new File(path);
					if (file != null && file.exists()) {
						file.delete();
					}
					Log.w(this.getClass().getSimpleName(), "could not get thumbnail");
				}
			} catch (MalformedURLException e) {
				Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			} catch (IOException e) {
				Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			}
		}
		return drawable;
	}

	/**
	 * Cached drawables are set at once on the calling thread; otherwise the download runs on a new
	 * thread and the result is posted back through the Handler.
	 */
	public void fetchDrawableOnThread(final String urlString, final ImageView imageView) {
		if (this.drawableMap.containsKey(urlString)) {
			imageView.setImageDrawable(this.drawableMap.get(urlString));
		} else {
			// The Handler binds to the looper of the thread that calls this method, so the call
			// must come from the UI thread for setImageDrawable to run there.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					imageView.setImageDrawable((Drawable) message.obj);
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					// Se descarga el fichero de imagen antes de crear el drawable.
					Drawable drawable = fetchDrawable(urlString);

					// The drawable may be null when the download or decode fails, and the view
					// then receives a null image.
					Message message = handler.obtainMessage(1, drawable);
					handler.sendMessage(message);
				}
			};
			thread.start();
		}
	}

	private InputStream fetch(String urlString) throws MalformedURLException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		HttpResponse response = httpClient.execute(request);
		return response.getEntity().getContent();
	}

	/**
	 * Obtain how to scale a Image(Object) keeping its aspect ratio so that it covers a space(Viewport).
	 * 
	 * @param viewPortWidth Viewport width.
	 * @param viewPortHeight Viewport height.
	 * @param objectWidth Image width.
	 * @param objectHeight Image height.
	 * @return [width, height]
	 */
	public static int[] mantenerAspectRatio(float viewPortWidth, float viewPortHeight, float objectWidth, float objectHeight) {
		float resultWidth;
		float resultHeight;

		// A ratio above 1 means the image is larger than the viewport on that side.
		final float ratioXW = objectWidth / viewPortWidth;
		final float ratioYH = objectHeight / viewPortHeight;

		final float ratioWH = objectWidth / objectHeight;
		final float ratioHW = objectHeight / objectWidth;

		// Worked example: viewport 100x100 and image 200x400 give ratioXW 2 and ratioYH 4, so the
		// result is 100x200 and the image covers the viewport.
		if (ratioYH > 1 || ratioXW > 1) {
			// El objeto es de mayor tamaño que el viewport
			if (ratioYH > ratioXW) {
				// se ajusta por anchura
				resultWidth = viewPortWidth;
				resultHeight = (int) (viewPortWidth * ratioHW);
			} else {
				// se ajusta por altura
				resultWidth = (int) (viewPortHeight * ratioWH);
				resultHeight = (int) viewPortHeight;
			}
		} else {
			// el objeto es menor que el viewport
			if (ratioYH < ratioXW) {
				// se ajusta por altura
				resultWidth = (int) (viewPortHeight * ratioWH);
				resultHeight = (int) viewPortHeight;
			} else {
				// se ajusta por anchura
				resultWidth = viewPortWidth;
				resultHeight = (int) (viewPortWidth * ratioHW);
			}
		}

		// Each side is already truncated to an int in most branches, so rounding here only changes
		// the sides left as the viewport float.
		return new int[] { Math.round(resultWidth), Math.round(resultHeight) };
	}

	/**
	 * Method to obtain how to place a image on the same place but aligned.
	 * 
	 * @param viewPortWidth Viewport width.
	 * @param viewPortHeight Viewport height.
	 * @param objectWidth Image width.
	 * @param objectHeight Image height.
	 * @return [x, y]
	 */
	public static int[] centerXY(int viewPortWidth, int viewPortHeight, int objectWidth, int objectHeight) {
		// Integer division truncates, so an odd leftover puts the image one pixel nearer the top
		// or left; a larger image gives negative offsets.
		int x = (viewPortWidth - objectWidth) / 2;
		int y = (viewPortHeight - objectHeight) / 2;
		return new int[] { x, y };
	}

	/**
	 * Method to load and scale a bitmap from path.</br>
	 * Load and shrink the bmp to a sampleSize and then scale it and keepAspectRatio if you want.</br>
	 * If bitmap is null then return null;
	 * 
	 * @param res The Resources of the app.
	 * @param path The path to the image.
	 * @param width The width wanted.
	 * @param height The height wanted.
	 * @param filter The filter for the scaling.
	 * @param keepAspectRatio If keep aspect ratio.
	 * @return Bitmap The scaled bitmap.
	 */
	public static Bitmap loadScaledBitmapFromPath(final Resources res, final String path, final int width, final int height, final boolean filter, final boolean keepAspectRatio) {
		// Decode just the boundaries
		final int inSampleSize = loadAndShrinkBitmapFromPath(res, path, width, height);
		// The bounds pass also stores the screen density in the static inDensity, which
		// bmpOptionsFactory reads, so it must run first.
		final BitmapFactory.Options bmpFactoryOptions = bmpOptionsFactory(inSampleSize);

		return createScaleBitmap(path, bmpFactoryOptions, width, height, filter, keepAspectRatio);
	}

	/**
	 * Method that load and shrink a bitmap from a resource.
	 * 
	 * @param res The Resources of the app.
	 * @param resId The id of the resource to the image.
	 * @param width The width wanted.
	 * @param height The height wanted.
	 * @return int The sample size obtained.
	 */
	public static int loadAndShrinkBitmapFromResource(final Resources res, final int resId, final int width, final int height) {
		// Decode just the boundaries
		final BitmapFactory.Options bmpFactoryOptions = initLoad(res);

		BitmapFactory.decodeResource(res, resId, bmpFactoryOptions);

		return inSampleSize(bmpFactoryOptions, width, height);
	}

	/**
	 * Method that load and shrink a bitmap from path.
	 * 
	 * @param res The Resources of the app.
	 * @param path The path to the image.
	 * @param width The width wanted.
	 * @param height The height wanted.
	 * @return int The sample size obtained.
	 */
	public static int loadAndShrinkBitmapFromPath(final Resources res, final String path, final int width, final int height) {
		// Decode just the boundaries
		final BitmapFactory.Options bmpFactoryOptions = initLoad(res);

		try {
			BitmapFactory.decodeFile(path, bmpFactoryOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return inSampleSize(bmpFactoryOptions, width, height);
	}

	/**
	 * Shared by every caller; concurrent loads with different Resources can overwrite each other's
	 * density between initLoad and bmpOptionsFactory.
	 */
	private static int inDensity;

	private static BitmapFactory.Options initLoad(Resources res) {
		inDensity = res.getDisplayMetrics().densityDpi;

		final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// Only the size is read into outWidth and outHeight; no pixels are allocated.
		bmpFactoryOptions.inJustDecodeBounds = true;
		return bmpFactoryOptions;
	}

	public static int inSampleSize(BitmapFactory.Options bmpFactoryOptions, int width, int height) {
		int result = 1;

		// Only when there are options to work with
		if (bmpFactoryOptions != null) {
			// Worked example: a 1000x600 image wanted at 300x300 gives ceil(3.33)=4 and ceil(2)=2,
			// so the sample size is 4.
			final int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);
			final int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);

			// If either of the ratios is greater than 1,
			// one of the sides of the image is greater than the wanted size
			if (heightRatio > 1 || widthRatio > 1) {
				if (heightRatio > widthRatio) {
					// Height ratio is larger, scale according to it
					bmpFactoryOptions.inSampleSize = heightRatio;
				} else {
					// Width ratio is larger, scale according to it
					bmpFactoryOptions.inSampleSize = widthRatio;
				}
			} else {
				bmpFactoryOptions.inSampleSize = 1;
			}
			result = bmpFactoryOptions.inSampleSize;
		}

		return result;
	}

	public static BitmapFactory.Options bmpOptionsFactory(final int inSampleSize) {
		final BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		bmpOptions.inSampleSize = inSampleSize;
		bmpOptions.inTargetDensity = inDensity;
		// Target and source density are the same, so inScaled does not resize here; only the
		// sample size shrinks the bitmap.
		bmpOptions.inDensity = inDensity;
		bmpOptions.inScaled = true;
		return bmpOptions;
	}

	/**
	 * Method that create a Bitmap Scaled from path.
	 * 
	 * @param path The path of the bitmap.
	 * @param bmpOptions The options realize to the bitmap.
	 * @param width The final width wanted.
	 * @param height The final height wanted.
	 * @param filter If filter the bitmap when scaling.
	 * @param keepAspectRatio If keep aspect ration.
	 * @return Bitmap The bitmap scaled from path.
	 */
	public static Bitmap createScaleBitmap(final String path, final BitmapFactory.Options bmpOptions, int width, int height, boolean filter, boolean keepAspectRatio) {
		// Decoding returns null for a missing or unreadable file, and the method then returns null
		// too.
		Bitmap bitmap = BitmapFactory.decodeFile(path, bmpOptions);

		if (bitmap != null) {
			if (keepAspectRatio) {
				int[] widthHeight = DrawableManager.mantenerAspectRatio(width, height, bitmap.getWidth(), bitmap.getHeight());
				width = widthHeight[0];
				height = widthHeight[1];
			}

			final Bitmap bitmapTMP = Bitmap.createScaledBitmap(bitmap, width, height, filter);
			// The sampled bitmap is released once the scaled copy exists, so only the returned
			// bitmap stays in use.
			bitmap.recycle();
			bitmap = bitmapTMP;
		}
		return bitmap;
	}

	/**
	 * Method that takes the drawing cache of a view, saves it on the path and shares it.
	 * 
	 * @param title The title for the intent chooser.
	 * @param subject The subject of the email.
	 * @param text The body text of the email.
	 * @param path The path(folder and name of the image).
	 * @param view The view whose drawing is shared.
	 * @throws IOException
	 * @see {@link com.gi.androidutilities.manager.DrawableManager#saveAndShareBitmap(String, String, String, String, Bitmap, Activity, boolean)}
	 */
	public static void saveAndShareDrawable(String title, String subject, String text, String path, View view) throws IOException {
		view.setDrawingCacheEnabled(true);
		Bitmap bitmapToShare = view.getDrawingCache();

		// The view's context must be an Activity or the cast throws; the drawing cache bitmap is
		// the view's own, so it is not recycled here.
		saveAndShareBitmap(title, subject, text, path, bitmapToShare, (Activity) view.getContext(), false);
	}

	/**
	 * Method that saves the bitmap inside the directory named with the time in millis of the system and jpg(extension), and shares it.
	 * 
	 * @param title The title for the intent chooser.
	 * @param subject The subject of the email.
	 * @param text The body text of the email.
	 * @param path The path(folder of course).
	 * @param bitmapToShare The bitmap for share.
	 * @param activity The activity.
	 * @param recycle If recycle the bitmapToShare after uses it.
	 * @throws IOException
	 * @see {@link com.gi.androidutilities.manager.DrawableManager#saveAndShareBitmap(String, String, String, String, Bitmap, Activity, boolean)}
	 */
	public static void saveAndShareBitmapRandomName(String title, String subject, String text, String path, Bitmap bitmapToShare, Activity activity, boolean recycle) throws IOException {
		// The file name is the current time in milliseconds, so two calls in the same millisecond
		// write to the same file.
		String nameFile = System.currentTimeMillis() + ".jpg";
		String pathWithName = path;
		if (pathWithName.endsWith(File.separator)) {
			pathWithName += nameFile;
		} else {
			pathWithName += File.separator + nameFile;
		}

		saveAndShareBitmap(title, subject, text, pathWithName, bitmapToShare, activity, recycle);
	}

	/**
	 * Method that saves a bitmap on a path and shares it.
	 * 
	 * @param title The title for the intent chooser.
	 * @param subject The subject of the email.
	 * @param text The body text of the email.
	 * @param path The path(folder and name of the image of course)
	 * @param bitmapToShare The bitmap for share.
	 * @param activity The activity.
	 * @param recycle If recycle the bitmapToShare after uses it.
	 * @throws IOException
	 * @see {@link com.gi.androidutilities.manager.DrawableManager#saveAndShareDrawable(String, String, String, String, View)}
	 */
	public static void saveAndShareBitmap(String title, String subject, String text, String path, Bitmap bitmapToShare, Activity activity, boolean recycle) throws IOException {
		String prefixFile = "file://";
		if (path.startsWith(prefixFile)) {
			path = path.replace(prefixFile, "");
		}
		boolean fileExist = FilesDownloader.createFileLocal(new File(path));
		if (fileExist) {
			FileOutputStream out = new FileOutputStream(path);
			// JPEG at quality 90; any transparency in the bitmap is lost.
			bitmapToShare.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();

			// open share intent
			SocialShare.share(activity, title, subject, text, "image/jpg", prefixFile + path, true, false, -1);
		}
		// Recycling happens even when the file could not be created, and the bitmap must not be
		// used afterwards.
		if (recycle) {
			bitmapToShare.recycle();
		}
	}

	/**
	 * Create a NinePatchDrawable object from a ninePatch file compiled (*.9.png).
	 * 
	 * @param path The path to the file.
	 * @return NinePatchDrawable The drawable.
	 */
	public static NinePatchDrawable createNineDrawable(final String path) {
		NinePatchDrawable nine = null;

		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);

				try {
					// El NinePatchChunk es la información que está dentro de la imagen. No es la imagen en si.
					byte[] chunk = bitmap.getNinePatchChunk();
					// Only a compiled nine-patch keeps its chunk after decoding; a plain PNG
					// yields no chunk, and then null is returned.
					boolean result = NinePatch.isNinePatchChunk(chunk);

					if (!result) {
						Log.d("DrawableManager", "No es nine compilado");
					} else {
						// An empty Rect means no padding is applied to content drawn inside the
						// nine-patch.
						nine = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.e("DrawableManger", "NinePatchDrawable Path = " + path);
		}
		return nine;
	}
}
