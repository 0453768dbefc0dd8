package com.solririo.utils;

/**
 This class contain global constants
 */
public class GlobalConst
{
	/**
	 * This is the version of library.
	 */
	public static final String VERSION       = "1.13.0";
	
	/**
	 * This is a string that defines client's version.
	 */
	public static final String SOURCE       = "android_clg-android_20190305";
	
	/**
	 * This is server address.
	 */
	public static final String SERVER        = "http://check.example:5050/check";
}
