package com.quameto.app.memorymatchheroes.util;

import com.esotericsoftware.minlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Manager to Activate to write to a file.
 * To redirect standard output to file call static method writeTo(...);
 *
 */
public class LogControl {

	private static final String TAG = LogControl.class.getSimpleName();
	// Folder and prefix file name
	private static final String APP_DIR_NAME = "/MemoryMatchHeroes";
	private static final String LOG_FILE_PREFIX = "MemoryMatchHeroes-";	
	private static final String LOG_FILE_SUFFIX = ".log";
	// Keeps track of the standard out (console).
	private static PrintStream cStdOut = System.out;
	private static PrintStream cStdErr = System.err;
	// PrintStream file stream
	private static PrintStream cFileOut = null;
	private static FileOutputStream cFileOutStream = null;
	
	// options to Log to File
	public static final String LOG_CONSOLE 		= "console";
	public static final String LOG_FILE 		= "file";
	// Control to know if log to file.
	private static boolean isFile = false;

	
	/**
	 * Method to check if application is logging to file. 
	 * @return boolean if it logs to file.
	 */
	public static boolean isLogToFile() {
		return isFile;
	}	

	/**
	 * Redirects the standard output to a file. 
	 * After call this method, all messages sent to console(System.out) 
	 * will be redirected to the file.  
	 * @param pLocal literal "console" to log to console / "file" to log into a file. 
	 */
	public static void writeTo (String pLocal) {

		SimpleDateFormat mFormat;
		String mDate;
		
		// keeps track of the standard out. to close de file.
		cStdOut = System.out;
		cStdErr = System.err;
		
		// Any value other than "file" is treated as console mode and leaves the current
		// redirection in place.
		if(pLocal.equals(LOG_FILE)) {
			// Set before the stream is opened, so it stays true even if the redirection below
			// fails.
			isFile = true;
			// create the date String that will be part of the file's name.
			mFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
			mDate =  mFormat.format(new Date());
	
			// If the folder don't exist, create it
			File mDirectory = new File(SDCardUtil.getAppRootPath()+APP_DIR_NAME);
			if (!mDirectory.exists()) {
				mDirectory.mkdirs();
			}

			try {		
				// The timestamp in the name gives each run its own file. Runs started within the
				// same second would share one name.
				cFileOutStream = new FileOutputStream(SDCardUtil.getAppRootPath()+APP_DIR_NAME+File.separator+LOG_FILE_PREFIX+mDate+LOG_FILE_SUFFIX);
				cFileOut = new PrintStream(cFileOutStream);
				System.setOut(cFileOut);
				System.setErr(cFileOut);
			} catch (Exception e) {
				Log.error(TAG, "Exception redirecting Standard Output to File Log. "+ e);
			}
		} else {
			isFile = false;
		}
	}

	/**
	 * This methods is used to delete a Log File if is empty. 
	 * If is empty is because nothing was written in it.
	 */
	public static void deleteEmptyLogFile() {
		
		Log.debug(TAG, ".deleteEmptyLogFile");
		
		File mFolder = new File(SDCardUtil.getAppRootPath()+APP_DIR_NAME);
		FilenameFilter mFilter;
							
		mFilter = new FilenameFilter() {
			@Override
			public boolean accept(File pFolder, String pName) {
				return pName.contains(LOG_FILE_PREFIX) && pName.endsWith(LOG_FILE_SUFFIX);
			}			
		};
	
		// listFiles returns null if the folder is missing or cannot be read.
		File[] mLogFiles = mFolder.listFiles(mFilter);
		
		// Returns early when there are no log files, which leaves any open redirection untouched.
		if(mLogFiles == null || mLogFiles.length <= 0) {
			return;
		}
		
		// Need to close before delete it
		if(cFileOutStream != null) {
			try {
				// The streams must be closed before the files are deleted, and the active log must
				// be flushed so it is not mistakenly counted as empty.
				cFileOut.flush();
				cFileOut.close();
				cFileOutStream.flush();
				cFileOutStream.close();
			} catch (IOException e) {
				Log.error(TAG, "Exception closing Standard Output File Log. "+ e);
			}
		}
		// Set again the Standard Output (to console)
		System.setOut(cStdOut);
		System.setErr(cStdErr);
		
		// If file length equal 0 delete it.
		for (int i=0; i<mLogFiles.length; i++) {
			// Only zero-length files are deleted, so any log that received output is kept.
			if(mLogFiles[i].isFile() && mLogFiles[i].length() == 0) {
				mLogFiles[i].delete();
			}
		}
		
	}
}
