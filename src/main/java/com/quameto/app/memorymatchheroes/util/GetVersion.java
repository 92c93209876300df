package com.quameto.app.memorymatchheroes.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GetVersion {
	
	/**
	 * Return the version Numbre from a Context.
	 * @param mContext
	 * @return	Version Number or " ?" in case of error
	 */
	public static String getVersionNumber(Context mContext) {
		String mVersionNumber = " ?";		
		try {
			// Flags 0 asks only for the basic package info, which includes versionName.
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			// versionName can be null if the manifest does not declare one.
			mVersionNumber =  pi.versionName;
		} catch (PackageManager.NameNotFoundException e) { 
			// ignore
		}
		return mVersionNumber;
	}

}
