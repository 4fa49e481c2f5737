/*
 * Wraps one app-private file as buffered data streams: openInput or openOutput creates the stream,
 * readBytes or writeBytes moves whole byte arrays through it, and the matching close method
 * releases it and zeroes its counter. Errors are printed and swallowed, so callers learn of
 * failure only from the boolean returned by the open methods. The input stream is static and
 * shared by every instance, while each instance keeps its own output stream.
 */
package com.games.JewelsNinja;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataFile {
 
	  
	 /**
	  * Static, so opening input on any instance replaces the stream that all instances read from.
	  */
	 public static DataInputStream input = null;
	 /**
	  * Holds the byte count from available() taken just after opening; closeInput sets it back to
	  * 0.
	  */
	 public int available = 0;
	 
	 File file = null;
	 
	 public DataOutputStream output = null;
	 /**
	  * Only closeOutput resets this to 0; writeBytes does not advance it.
	  */
	 public int writePos = 0;

	 public void closeInput() {
		 available = 0;
		 
		 try{
			 input.close();
		} catch (IOException e){ e.printStackTrace(); }
	}
	  

	  public void readBytes(byte[] bytes) {
		  try{
			  // Reads until the array is full; a file shorter than the array ends in EOFException.
			  input.readFully(bytes);
		  } catch (IOException e){ e.printStackTrace();}
		  
	  }	
	  
	  public boolean openInput(Context context, String filename) {
		  
		   try{
				FileInputStream inputStream = context.openFileInput(filename);
				
				 input = new DataInputStream(
						                       new BufferedInputStream(inputStream)); 
				 
				 // If available() throws, the error is only printed and openInput still returns
				 // true.
				 available = input.available();
				 
			} catch (FileNotFoundException e){ 
				e.printStackTrace();
				return false;
				
			}catch (IOException e){ e.printStackTrace();}
			

			return true;
	  }
  
	 public void closeOutput() {
		 writePos = 0;
		 
		 try{
			 // Closing also flushes the buffer, so buffered bytes reach the file here at the
			 // latest.
			 output.close();
		 } catch (IOException e){ e.printStackTrace(); }
	}
	  

	  public void writeBytes(byte[] bytes) {
		  try{
			  output.write(bytes);
		  } catch (IOException e){ e.printStackTrace(); }
	  }	
	  
	  public boolean openOutput(Context context, String filename) {
		   
		   try{
			    // Private to the app; MODE_WORLD_READABLE is rejected by Android 7 and later.
			    FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
		    	BufferedOutputStream  bufferStream = new BufferedOutputStream (outputStream);
		    	
		    	output = new DataOutputStream(bufferStream);
			} catch (FileNotFoundException e){
				e.printStackTrace();
				return false;
				
			}

			return true;
	  }
  
}
