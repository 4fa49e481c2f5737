/*
 * Reads and writes raw bytes in a directory on external storage, through one static input and one
 * static output stream. init must run first: it records whether external storage is mounted,
 * creates the app directory and resets both stream references. openInput and openOutput return
 * false when storage was not mounted at init time; otherwise reads or writes go through the open
 * stream until the matching close. Every error is printed and swallowed.
 */
package com.games.JewelsNinja.core;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class StorageHelper {
	
	private static Context context;
	
	public static String rootPath;
	public static String appDir;
	public static String filesDir;

	public static boolean mounted;
	
	private static DataInputStream inputStream = null;
	private static DataOutputStream outputStream = null;

	public static void init(Context context, String dirname) {

		StorageHelper.context = context;
		// Checked only here, so a later change in mount state goes unnoticed until init runs
		// again.
		StorageHelper.mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if(StorageHelper.mounted){
			
			rootPath = Environment.getExternalStorageDirectory().getPath();
			appDir = rootPath + "//" + dirname;
			
		     File dir = new File(appDir);
		     
		     // mkdirs also creates missing parent directories; its result is ignored, so a failed
		     // create shows up only when a file is opened.
		     if(!dir.exists())
		    	 dir.mkdirs();
		}
		
		filesDir = context.getFilesDir().getPath();
		
		inputStream = null;
		outputStream = null;
	}
	
	public static void readBytes(byte[] bytes) {
		
		 try {
				
			 // read may fill only part of the array, and the returned count is discarded.
			 StorageHelper.inputStream.read(bytes);
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static boolean openInput(String filename) {
    	
    	if(!StorageHelper.mounted)
    		return false;
    	
		return openInputStream(appDir + "//" + filename);
  	}

    public static void closeInput() {
    	
		if (inputStream != null) {
			
			try {
				
				inputStream.close();
				// Cleared only after a successful close, so a failed close keeps the old
				// reference.
				inputStream = null;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    public static void writeBytes(byte[] bytes){

		try {
			StorageHelper.outputStream.write(bytes);
			// Flushed after every write, so each call's bytes reach the file before it returns.
			StorageHelper.outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static boolean openOutput(String filename) {
    	
    	if(! StorageHelper.mounted)
    		return false;    	
    	
    	
		return openOutputStream(appDir + "//" + filename);
	}

	public static void closeOutput() {

		if (outputStream != null) {

			try {
				
				outputStream.flush();
				outputStream.close();
				outputStream = null;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    private static boolean openInputStream(String path){
    	boolean result = false;
   	
    	 try {
    		 
     		// Any exception, a missing file included, yields false and leaves inputStream as it
     		// was.
     		FileInputStream inFs = new FileInputStream(new File(path));
     		inputStream = new DataInputStream(new BufferedInputStream(inFs));
     		
     		  result = true;
     		
		} catch (Exception e) {
			e.printStackTrace();	
		}
		 
    	return result;
    }
    
    private static boolean openOutputStream(String path){
    	boolean result = false;
    	
		try {
			
			// FileOutputStream truncates an existing file, so opening output discards its earlier
			// contents.
			FileOutputStream outFs = new FileOutputStream(new File(path));
			outputStream = new DataOutputStream(new BufferedOutputStream(outFs));
			
			result = true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		return result;

      }
}
