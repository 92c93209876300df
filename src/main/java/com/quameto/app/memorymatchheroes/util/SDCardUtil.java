package com.quameto.app.memorymatchheroes.util;

import android.os.Environment;

import com.esotericsoftware.minlog.Log;

import java.io.File;

/**
 * A common class to check SD Card status,
 * and get the app root folder on the SD card.
 *
 */
public class SDCardUtil {
	
		private static final String TAG = SDCardUtil.class.getSimpleName();
		
		/**
		 * Check SD Card Status (Read/APP)
		 * 
		 * @return booleans
		 * If mExternalStorageAvailable is false, SD card couldn't be use. 
		 * If mExternalStorageWriteable is false after before use, we can only read files.
		 */
		public static boolean checkSDCardMounted() {									
			// Reports true only when storage is mounted for writing; a read-only mount returns
			// false.
			Log.debug(TAG, "--> checkSDCardMounted");

		    boolean mExternalStorageAvailable = false;
		    boolean mExternalStorageWriteable = false;
		    
		    String mState = Environment.getExternalStorageState();

		    if (Environment.MEDIA_MOUNTED.equals(mState)) {
		        // We can read and write the media
		        mExternalStorageAvailable = mExternalStorageWriteable = true;
		    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(mState)) {
		        // We can only read the media
		        mExternalStorageAvailable = true;
		        mExternalStorageWriteable = false;
		    } else {
		        // Something else is wrong. SD card is not available. Don't use.
		        mExternalStorageAvailable = mExternalStorageWriteable = false;
		    }
		    
		    if ((mExternalStorageAvailable) && (mExternalStorageWriteable)){
		    	return true;
		    } else {
		    	return false;
		    }

		}
		
	    /**
		 * Create (if don't exist) and return APP ROOT Path
		 * 
		 * @return the app root path
		 */
	    public static String getAppRootPath() {
	    	
	    	Log.debug(TAG, "--> getRootDirectory");

		        String mAppPath = "";
		        
		        // Uses the public external storage root, not the app-specific folder that Data
		        // uses.
		        String mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		        File mDirApp = new File(mRootPath+"/Quameto");
		        if(mDirApp.exists() && mDirApp.isDirectory()) {
		        	mAppPath = mDirApp.toString();
		        } else {
		        	// The result of mkdirs is ignored, so the path is returned even if the folder
		        	// could not be created.
		        	mDirApp.mkdirs();	        	
	        		mAppPath = mDirApp.toString();
		        }
		        return mAppPath; 
		}
}
