package com.gi.androidutilities.util.storage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gi.androidutilities.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clase para almacenar una imagen en un bitmap que será guardado en el fichero indicado.
 * 
 */
public class ExportBitmapToFile extends AsyncTask<Intent, Void, Boolean> {
	
	private ProgressDialog m_progressDialog = null;
	
	private Context context;
	/**
	 * Bitmap con la imagen que se almacenará en el fichero.
	 */
	private Bitmap bitmap;
	/**
	 * Ruta donde se almacenará el fichero que se quiere exportar (no incluye nombre ni formato). 
	 */
	private String filePath; 
	/**
	 * Nombre del fichero que se quiere exportar (no incluye la ruta ni el formato).
	 */
	private String fileName;
	/**
	 * Formato del fichero que se desea exportar.
	 */
	private String fileExtension;
	/**
	 * Fichero de salida.
	 */
	protected String fullFilePath;
	private Bitmap.CompressFormat bitmapCompress;
	
	/**
	 * Clase para almacenar una imagen en un bitmap que será guardado en el fichero indicado.
	 * 
	 * @param context: Contexto de la actividad.
	 * @param bitmap: Bitmap con la imagen que se almacenará en el fichero.
	 * @param filePath: Ruta donde se almacenará el fichero que se quiere exportar (no incluye nombre ni formato)
	 * @param fileName: Nombre del fichero que se quiere exportar (no incluye la ruta ni el formato)
	 * @param fileExtension: Formato del fichero que se desea exportar
	 */
	public ExportBitmapToFile(Context context, Bitmap bitmap, String filePath, String fileName, String fileExtension, Bitmap.CompressFormat bitmapCompress) {
		this.context = context;
		this.bitmap = bitmap;
		this.filePath = filePath;
		this.fileName = fileName;
		this.fileExtension = fileExtension; 
		this.bitmapCompress = bitmapCompress;
		this.fullFilePath = null;
	}
	
	
	// NOTE: runs in UI thread
	@Override
	protected void onPreExecute() {
		// The dialog is not cancelable, so the user waits for doInBackground to finish; context
		// must be an Activity for the dialog to show.
		m_progressDialog = new ProgressDialog(context);
		m_progressDialog.setTitle(context.getString(R.string.dialog_export_image_to_file_title));
		m_progressDialog.setMessage(context.getString(R.string.dialog_export_image_to_file_mesagge));
		m_progressDialog.setCancelable(false);
		m_progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Intent... params) {
		
		try {
			
			// Comprobamos si el directorio del fichero de salida existe y, en caso contrario, lo creamos
			File fileDir = new File(filePath);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			
			// The extension is lower-cased, so "PNG" gives "name.png". filePath must not end with
			// "/", or the path gets a double separator.
			this.fullFilePath = filePath	+ "/"
										+ fileName + "." + fileExtension.toLowerCase();
			
			FileOutputStream fos = new FileOutputStream(new File(fullFilePath));

			try {
				// Quality 100 is passed for every format; PNG ignores it, JPEG and WEBP keep the
				// highest quality. A bitmap that cannot be encoded fails the export.
				if (!bitmap.compress(bitmapCompress, 100, fos)) {
					throw new IOException("Bitmap not compressed");
				}
				fos.flush();
			} finally {
				fos.close();
			}
			// The bitmap is recycled only after a successful write, so the caller must not draw it
			// again once the task has run; on an exception it stays usable.
			bitmap.recycle();

			return true;
			
		} catch (Exception e) {
			// Cleared so that a failed export never leaves a half-built path visible through
			// fullFilePath.
			fullFilePath = null;
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	protected void onPostExecute(Boolean isSucced) {
		super.onPostExecute(isSucced);
		
		// The subclass hooks run before the dialog is dismissed, so a hook that starts another
		// dialog sees this one still on screen.
		if (isSucced) {
			onExportSucced();
		} else {
			onExportFailed();
		}
		
		if (m_progressDialog.isShowing()) {
			m_progressDialog.dismiss();
		}
	}
	
	/**
	 * Evento al guardarse el fichero correctamente. Al llamarse, el fichero se ha generado correctamente y se encuentra almacenado en {@see fullFilePath}
	 */
	protected void onExportSucced() {}
	
	/**
	 * Evento al fallar el guardado del fichero. Notifica que se ha producido un error al almacenar el fichero.
	 */
	protected void onExportFailed() {}

}
