package com.gi.androidutilities.util.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FilesDownloader {

	private static boolean internal = false; // default val
	
	static boolean forceNoSD = false;
	static boolean localMode = false;

	private static String localSDPath = "/sdcard";
	private static String localPath = ".tmp";
	/**
	 * Used whenever a caller passes a null tooOldTime; setTooOldTime changes it for every caller.
	 */
	private static Long tooOldTime = 1000l * 60l * 60l * 24l; // 1 day
	public static String tag = "FilesDownloader";
	private static int bufferSize = 1024;
	public static int SD_NOT_WRITABLE = 0;
	public static int SD_PROBLEM = 1;
	public static int SD_OK = 2;

	/**
	 * Descarga un fichero a nuestra sd. no se renovará si ya existía confecha
	 * inferios a unas 24h.
	 * 
	 * @param context
	 * @param url
	 *            to obtain name_file
	 * @throws IOException
	 *             si no hay conexion al internet
	 * @throws MalformedURLException
	 */
	public static File downloadFile(Context context, String url) throws IOException, MalformedURLException {
		return downloadFile(context, url, null, null);
	}

	/**
	 * Descarga un fichero a nuestra sd. no se renovará si ya existía confecha
	 * inferios a unas 24h.
	 * 
	 * @param context
	 * @param url
	 *            to obtain name_file
	 * @param toOldTime
	 *            time until file is consider old, with default localPath
	 * @throws IOException
	 *             si no hay conexion al internet
	 * @throws MalformedURLException
	 */
	public static File downloadFile(Context context, String url, Long toOldTime) throws IOException,
			MalformedURLException {
		String name = urlToArchiveName(url);
		// The name taken from the URL goes under the current localPath; unlike createPathLocal, no
		// check is made for a trailing separator.
		return downloadFile(context, url, localPath + File.separator + name, toOldTime);
	}

	/**
	 * Descarga un fichero a nuestra sd. no se renovará si ya existía confecha
	 * inferios a unas 24h.
	 * 
	 * @param context
	 * @param url
	 *            con el fichero descargar
	 * @param pathLocalString
	 *            from downloads root (maybe can be null) donde se quiere
	 *            guardar el fichero
	 * @param tooOldTime
	 *            tiempo para que el fichero sea considerado obsoleto y entonces
	 *            descargue uno nuevo
	 * @throws IOException
	 */
	public static File downloadFile(Context context, String url, String pathLocalString, Long tooOldTime)
			throws IOException {
		// Storage is picked per call from the SD state, so a file saved to SD is looked for in the
		// cache directory once the card is unmounted, and the reverse.
		File file = downloadFile(context, url, createPathLocal(pathLocalString, url), tooOldTime, thereIsSD() == SD_OK);
		return file;
	}

	private static String createPathLocal(String pathLocalString, String url) {
		String localPathWithName = pathLocalString;
		if (localPathWithName == null) {
			String separation = "";
			if (!localPath.endsWith(File.separator)) {
				separation = File.separator;
			}
			localPathWithName = localPath + separation + urlToArchiveName(url);
		}
		return localPathWithName;
	}

	/**
	 * Descarga un fichero a nuestra sd. no se renovará si ya existía confecha
	 * inferios a unas 24h.
	 * 
	 * @param context
	 * @param url
	 *            con el fichero descargar
	 * @param pathLocalString
	 *            from downloads root (maybe can be null) donde se quiere
	 *            guardar el fichero
	 * @param name_file
	 *            nombre del fichero
	 * @param tooOldTime
	 *            tiempo para que el fichero sea considerado obsoleto y entonces
	 *            descargue uno nuevo
	 * @throws IOException
	 */
	public static File downloadFile(Context context, String url, String pathLocalString, String name_file, Long tooOldTime) throws IOException{
		if(pathLocalString == null){
			pathLocalString = localPath;
		}
		String separator = "";
		// Adds a separator only if it is missing, so ".tmp" and ".tmp/" both give ".tmp/name".
		if (! pathLocalString.endsWith(File.separator)){
			separator = File.separator;
		}
		File file = downloadFile(context, url, pathLocalString + separator + name_file, tooOldTime);
		return file;
	}
	
	public static int thereIsSD() {
		int thereIsSD = FilesDownloader.SD_PROBLEM;

		String state = Environment.getExternalStorageState();

		// With forceNoSD set the result is always SD_PROBLEM, whatever the card state is.
		if (!forceNoSD) {
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				thereIsSD = FilesDownloader.SD_OK;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				thereIsSD = FilesDownloader.SD_NOT_WRITABLE;
			} else {
				thereIsSD = FilesDownloader.SD_PROBLEM;
			}
		}

		return thereIsSD;
	}

	/**
	 * Descarga un fichero a nuestra sd. no se renovará si ya existía confecha
	 * inferios a unas 24h.
	 * 
	 * @param context
	 * @param url
	 *            con el fichero descargar
	 * @param pathLocalStringWithoutSDInit
	 *            from downloads root (maybe can be null) donde se quiere
	 *            guardar el fichero
	 * @param isInSD
	 *            define if file should be looking for in SD
	 * @throws IOException
	 */
	private static File downloadFile(Context context, String url, String pathLocalStringWithoutSDInit, Long tooOldTime,	boolean isInSD) throws IOException {
		File fileLocal = instanciatePathFile(context, isInSD, pathLocalStringWithoutSDInit);
		
		// With no network an existing local copy is returned even if it is too old.
		if (!localMode && !thereIsConnection(context)) {
			if(!fileLocal.exists())	throw new IOException("EXCEPTION_NO_THERE_ISCONECTION");
			return fileLocal;
		}

		// Age comes from lastModified; a missing file reports 0, so it always reads as too old,
		// and removeFile does nothing for it.
		if (isTooOld(fileLocal, tooOldTime)) {
			removeFile(fileLocal);
		}

		// guardamos el fichero
		if (!fileLocal.exists() || fileLocal.length() <= 200 ) {
			// If the parent directory cannot be made, nothing is downloaded and the returned File
			// may not exist; callers must check exists().
			if (createFileLocal(fileLocal)) {
	
				try {
					URL remoteUrl = new URL(url);
					
					HttpURLConnection con = (HttpURLConnection) remoteUrl.openConnection();
					InputStream iStream = con.getInputStream();
					fileLocal = saveFile(fileLocal, iStream);
				} catch (IOException e) {
					// The partial or empty file is deleted so that the next call downloads again
					// instead of reusing it.
					removeFile(fileLocal);
					throw e;
				}
			}
		}
		return fileLocal;
	}
	
	/**
	 * Descarga un fichero a nuestra sd. no se renovará si ya existía confecha
	 * inferios a unas 24h.
	 * 
	 * @param context
	 * @param iStream
	 *            con el fichero descargar
	 * @param tooOldTime
	 *            tiempo para que el fichero sea considerado obsoleto y entonces
	 *            descargue uno nuevo
	 * @throws IOException
	 */
	public static File downloadFile(Context context, InputStream iStream, String localRootPath, Long tooOldTime) throws IOException {
		
		if(localRootPath == null){
			localRootPath = localPath;
		}
		
		// Here localRootPath is used as the full file path, with no file name added.
		File fileLocal = instanciatePathFile(context, thereIsSD() == SD_OK, localRootPath);
		return downloadFile(context, iStream, fileLocal, tooOldTime);
	}

	/**
	 * Descarga un fichero a nuestra sd. no se renovará si ya existía confecha
	 * inferios a unas 24h.
	 * 
	 * @param context
	 * @param iStream
	 *            con el fichero descargar
	 * @param tooOldTime
	 *            tiempo para que el fichero sea considerado obsoleto y entonces
	 *            descargue uno nuevo
	 * @throws IOException
	 */
	private static File downloadFile(Context context, InputStream iStream, File fileLocal, Long tooOldTime) throws IOException {
		if (!localMode && !thereIsConnection(context)) {
			if(!fileLocal.exists()) throw new IOException("no connection");
		}

		if (isTooOld(fileLocal, tooOldTime)) {
			removeFile(fileLocal);
		}

		// guardamos el fichero
		if (!fileLocal.exists() || fileLocal.length() <= 200 ) {
			if (createFileLocal(fileLocal)) {
				fileLocal = saveFile(fileLocal, iStream);
			}
		}
		iStream.close();
		return fileLocal;
	}

	private static File instanciatePathFile(Context context, boolean isInSD, String pathLocalStringWithoutSD) {
		File fileLocal;
		
		String pathSeparator = "";
		// This compares with File.pathSeparator (":" on Android), not File.separator, so a path
		// starting with "/" still gets another "/", for example "/sdcard//x".
		if (!pathLocalStringWithoutSD.startsWith(File.pathSeparator))
			pathSeparator = File.separator;

		if (isInSD)
			fileLocal = new File(localSDPath + pathSeparator + pathLocalStringWithoutSD);
		else {
			File fileCacheParent = context.getCacheDir();
			fileLocal = new File(fileCacheParent.getAbsolutePath() + File.separator + pathLocalStringWithoutSD);
		}

		return fileLocal;
	}

	/**
	 * Abre un inputStream desde una url
	 * 
	 * @param url
	 *            desde a a obtenwr
	 * @return inputstream
	 * @throws IOException
	 *             si no hay conexion al internet
	 */
	public static InputStream getInputStream(String url) throws IOException {
		URL remoteUrl = new URL(url);

		HttpURLConnection con = (HttpURLConnection) remoteUrl.openConnection();
		InputStream iStream = con.getInputStream();

		return iStream;
	}

	/**
	 * 
	 * @param fileLocal
	 *            fichero a crear junto con su directorio
	 * @return true si existe el directorio del fichero, false ante cualquier problema
	 */
	public static boolean createFileLocal(File fileLocal) {
		boolean createFileLocal = false;

		try {
			String directory = fileLocal.getParent();
			File filePath = new File(directory);

			boolean existDirectory = createDirectoryLocal(filePath);
			if (existDirectory) {
				if (!fileLocal.createNewFile()) {// si no se crea el fichero
					Log.w(tag, "ERROR AL CREAR EL FICHERO ");
				}
				createFileLocal = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return createFileLocal;
	}

	/**
	 * 
	 * @param directory
	 * @return false si se produjo una excepcion al crear el directorio
	 */
	public static boolean createDirectoryLocal(File directory) {

		boolean directoryCreated = true;

		try {
			// Crea el directorio si éste no existe
			if (!(directory.exists())) {
				if (!directory.mkdirs()) {
					Log.w(	tag, directory.getName() + ", directorio no creado pues ya existia --> "
										+ directory.getAbsolutePath());
				}
			}
		} catch (Exception e) {
			directoryCreated = false;
		}

		return directoryCreated;
	}

	private static File saveFile(File fileLocal, InputStream iStream) throws IOException {
		FileOutputStream fileOutputStreamFichero = new FileOutputStream(fileLocal);

		byte buffer[] = new byte[bufferSize];
		FileOutputStream fileOutputStream = fileOutputStreamFichero;
		try {
			// An empty stream (a first read of -1) is no download.
			int bytesLeidos = iStream.read(buffer);
			if (bytesLeidos <= 0) {
				removeFile(fileLocal);
				throw new IOException("No bites url");
			}
			while (bytesLeidos > 0) {
				fileOutputStream.write(buffer, 0, bytesLeidos);
				bytesLeidos = iStream.read(buffer);
			}
		} finally {
			fileOutputStream.close();
			iStream.close();
		}
		return fileLocal;
	}

	public static boolean thereIsConnection(Context context) {
		boolean thereConnection = false;

		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network = conManager.getActiveNetworkInfo();

		if (network != null) {
			if (network.isConnected()) {
				thereConnection = true;
				if (network.isRoaming()) {
					// en roaming tambien se considera que hay conexion
					thereConnection = true;
				}
			}
		}

		return thereConnection;
	}

	public static boolean isTooOld(File fichero, Long tooOldTime) {
		boolean isToBeRemoved = false;
		Long timeLimit = tooOldTime == null ? FilesDownloader.tooOldTime : tooOldTime;

		try {
			// With the 1-day default the limit is 86,400,000 ms; a timeLimit of 0 makes every file
			// except one modified in the same millisecond too old.
			if (System.currentTimeMillis() - fichero.lastModified() > timeLimit) {
				isToBeRemoved = true;
			}
		} catch (Exception e) {
		}

		return isToBeRemoved;

	}

	public static boolean removePath(String fileToRemove) {
		return removeFile(new File(fileToRemove));
	}
	
	public static boolean removeFile(File fileToRemove) {
		boolean isRemoved = false;

		if (fileToRemove.exists()) {
			isRemoved = fileToRemove.delete();
		}

		return isRemoved;
	}

	private static void eraseAllOldArchives(File[] files, long tooOldTime) {
		if (files != null) {
			for (File fileToErase : files) {
				if (fileToErase.isDirectory()) {
					// Old files are removed at every depth, but directories are kept even when
					// they become empty.
					eraseAllOldArchives(fileToErase.listFiles(), tooOldTime);
				} else if (isTooOld(fileToErase, tooOldTime)) {
					removeFile(fileToErase);
				}
			}
		}
	}

	public static void eraseAllOldArchives(Context context, String localPath, long tooOldTime) {
		if (localPath == null) {
			localPath = FilesDownloader.localPath;
		}

		// listFiles returns null when the folder is missing, and the private overload then does
		// nothing.
		File file = instanciatePathFile(context, thereIsSD() == SD_OK, localPath);
		File[] files = file.listFiles();

		eraseAllOldArchives(files, tooOldTime);

	}

	/**
	 * @param url
	 *            with file name_file is unique
	 * @return name_file of url
	 */
	public static String urlToArchiveName(String url) {
		String[] urlSplit = url.split("/");
		// Takes the text after the last "/", so query strings stay in the name, and a trailing "/"
		// gives the part before it, because split drops trailing empty strings.
		String name = urlSplit[urlSplit.length - 1];

		return name;
	}

	/**
	 * 
	 * @return local path where should download file
	 */
	public static String getLocalPath() {
		return localPath;
	}

	/**
	 * 
	 * @param localPath
	 *            to save file downloaded with relative path
	 */
	public static void setLocalPath(String localPath) {
		FilesDownloader.localPath = localPath;
	}

	/**
	 * 
	 * @return du time for file be consider old (in millis)
	 */
	public static long getTooOldTime() {
		return tooOldTime;
	}

	/**
	 * 
	 * @param tooOldTime
	 *            du time for file be consider old (in millis)
	 */
	public static void setTooOldTime(long tooOldTime) {
		FilesDownloader.tooOldTime = tooOldTime;
	}

	public static void setInLocalMode(boolean isInlocalMode) {
		localMode = isInlocalMode;
	}

	public static void setForceNoSD(boolean forceNoSD) {
		FilesDownloader.forceNoSD = forceNoSD;
	}
	
	/**
	 * Returns either a directory path that is found on SD Card otherwise it looks into internal storage.
	 * @param context
	 * @param pathAndFileName
	 * @return the directory path
	 */
	public static String getPathExternalInternal(Context context, String pathAndFileName){
		String path;
		if(thereIsSD() == FilesDownloader.SD_OK) {
			// The storage choice is saved in a shared static flag, so isInternal shows only the
			// most recent call, whichever thread made it.
			setInternal(false);
			path = getExternalStorageDirectory(pathAndFileName);
		}else{
			setInternal(true);
			path = getInternalStorageDirectory(context, pathAndFileName);
		}
		return path;
	}
	
	/**
	 * 
	 * Returns either a File Path that is found o SD Card otherwise it looks into internal storage,
	 * @param context
	 * @param pathAndFileName= /Misdocumentos/documento.html
	 */
	public static String getFileExternalInternal(Context context, String pathAndFileName){
		String path;
		if(thereIsSD() == FilesDownloader.SD_OK) {
			setInternal(false);
			path = getExternalStorageFile(pathAndFileName);
		}else{
			setInternal(true);
			path = getInternalStorageFile(context, pathAndFileName);
		}
		return path;
	}

	/**
	 * Method to retrieve a file from internal storage, if file does not exist, and also does not exist
	 * directory path, it creates it, also creates file.
	 * @param context
	 * @param pathAndFileName= /Misdocumentos/mifichero.txt
	 * @return Path File, if something fails it creates the file and returns the path.
	 */
	public static String getInternalStorageFile(Context context, String pathAndFileName){
		File file = context.getFilesDir();
		File fileToRecord = new File(file, pathAndFileName);
        // If the parent directory cannot be created, createNewFile fails; the exception is only
        // printed and the path is still returned.
        if(!fileToRecord.exists() || !fileToRecord.getParentFile().exists()){
        	fileToRecord.getParentFile().mkdirs();
            if( !fileToRecord.exists() ){
                try {
                	fileToRecord.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileToRecord.getAbsolutePath();
    }
	
	/**
	 * Returns an string of a directory defined on internal storage, in case it does not exist
	 * creates directory.
	 * @param context
	 * @param pathName / folder1
	 * @return internal storage path, blanco / folder1 /
	 */
	public static String getInternalStorageDirectory(Context context, String pathName) {
		// addSlashes gives the result a trailing separator, for example ".../files/folder1/".
		String result = context.getFilesDir().getAbsolutePath() + addSlashes(pathName);
		File file = new File(result);
        if(!file.exists()){
        	file.mkdirs();
        }
        return result;
    }
	
	/**
	 * Returns an string with file path with its name from SD CARD, in case it does not exists
	 * it creates directory and file.
	 * @param fileName. Start with / and file name final without slash, example: /misdocumentos/creditos.txt
	 * @return external storage path, blanco / Myfolder / myfile.txt
	 * or also blanco / file.txt
	 */
	public static String getExternalStorageFile(String fileName) {
		File file = Environment.getExternalStorageDirectory();
		File result = new File(file, fileName);
        if(!result.exists()){
        	// A parent that cannot be made leaves only a printed exception; the path comes back
        	// whether or not the file exists.
        	result.getParentFile().mkdirs();
            try {
                result.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.getAbsolutePath();
    }
	
	/**
	 * Returns an string of a directory defined on external storage, in case it does not exist
	 * creates directory.
	 * @param pathName / folder1
	 * @return external storage path, blanco / folder1 /
	 */
	public static String getExternalStorageDirectory(String pathName) {
		String result = Environment.getExternalStorageDirectory().getAbsolutePath() + addSlashes(pathName);
    	File file = new File(result);
        if(!file.exists()){
        	file.mkdirs();
        }
        return result;
    }
	
	/**
	 * add file.separator to start and end of a file name, just once
	 * @param fileName
	 */
	private static String addSlashes (String fileName){
		String res = fileName;
		// A separator is added only when missing at each end, so "/a/" stays "/a/" and "a" becomes
		// "/a/".
		if(!res.startsWith(File.separator)){
			res = File.separator + res;
		}
		if(!res.endsWith(File.separator)){
			res = res + File.separator;
		}
		return res;
	}

	private static void setInternal(boolean internal) {
		FilesDownloader.internal = internal;
	}
	
	public static boolean isInternal(){
		return internal;
	}

}
