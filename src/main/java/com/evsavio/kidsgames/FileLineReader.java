/*
 * Reads a text file from the app's private file storage one line at a time. open() builds a
 * buffered reader over Context.openFileInput, readLine() is then called until it returns null, and
 * close() releases both the reader and the stream.
 */
package com.evsavio.kidsgames;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileLineReader {
	private Context context;
	FileInputStream stream;
	BufferedReader reader;

	public FileLineReader( Context context ) {
		this.context = context;
	}

	/**
	 * Returns null before a successful open, at end of file, or when reading throws an
	 * IOException.
	 */
	public String readLine() {
		String line = null; 
		if (reader != null) {
			try {
				line = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return line;
	}

	/**
	 * Any exception, such as a missing file, is printed and reported as false.
	 */
	public boolean open(String src) {
		boolean success = false;
		try {
			stream = context.openFileInput(src);
			DataInputStream dataStream = new DataInputStream(stream);
			reader = new BufferedReader(new InputStreamReader(dataStream));
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	public void close() {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
