/*
 * Holds path constants worked out once, when the class loads, from Environment: the external
 * storage root, the filesystem root, the system directory, and the Download and Bluetooth folders
 * under external storage. It also holds a fixed package name string.
 */
package com.jalleto.filebrowser;

import android.os.Environment;

public class StoragePaths {
	public static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String rootPath = "/";
	public static String systemRootDir = Environment.getRootDirectory().getAbsolutePath();
	/**
	 * These two paths end with a slash, unlike the others.
	 */
	public static String downloadDir = externalStorageDir + "/Download/";
	public static String bluetoothDir = externalStorageDir + "/Bluetooth/";
	
	public static String busyboxPackage = "com.bitcubate.root.busybox.complete";
}
