/*
 * Reads text files from the game's assets or from external storage. It also wraps a file under the
 * storage root that can be appended to, overwritten or deleted. Loaders need
 * GameActivity.getInstance() to be non-null and return null rather than throw.
 */
package com.jallatro;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.haxe.lime.GameActivity;

public class File {
	/**
	 * Evaluated once when the class loads and ends with "/", so names are simply appended to it.
	 */
	static public String StoragePath = Environment.getExternalStorageDirectory() + "/";

	/**
	 * Tries assets first, then StoragePath + path. It copies byte by byte and decodes with the
	 * given encoding. Any failure, including a missing file, returns null.
	 */
	public static String Get(String path, String encoding) {
		InputStream is = null;
		ByteArrayOutputStream os = null;
		try {
			is = LoadFromAssets(path);
			if (is == null)
				is = LoadFromStorage(path);
			if (is == null)
				throw new FileNotFoundException(path);
			int n;
			os = new ByteArrayOutputStream();
			while ((n = is.read()) != -1)
				os.write(n);
			return new String(os.toByteArray(), encoding);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
			}
		}
		return null;
	}

	public static AssetFileDescriptor GetAssetsFileDescriptor(String file) {
		AssetFileDescriptor ins = null;
		try {
			ins = GameActivity.getInstance().getResources().getAssets().openFd(file);
		} catch (IOException exception) {
		}
		return ins;
	}

	public static InputStream LoadFromAssets(String path) {
		InputStream ins = null;
		try {
			if (GameActivity.getInstance() != null)
				ins = GameActivity.getInstance().getResources().getAssets().open(path);
		} catch (IOException exception) {
		}
		return ins;
	}

	public static InputStream LoadFromResource(int path) {
		InputStream ins = null;
		try {
			if (GameActivity.getInstance() != null)
				ins = GameActivity.getInstance().getResources().openRawResource(path);
		} catch (Resources.NotFoundException exception) {
		}
		return ins;
	}

	/**
	 * Returns null without any instance, even though the file is read from storage.
	 */
	public static InputStream LoadFromStorage(String path) {
		try {
			if (GameActivity.getInstance() != null)
				return new FileInputStream(StoragePath + path);
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	public static File Open(String filename) {
		return new File(filename);
	}

	public static Uri ParseAssetsUri(String filename) {
		return Uri.parse("file:///android_asset/" + filename);
	}

	java.io.File file;

	/**
	 * Creates an empty file if none exists and ignores any failure to create it.
	 */
	public File(String filename) {
		file = new java.io.File(StoragePath + filename);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Opens in append mode. Errors are silently dropped, and this is returned so calls can be
	 * chained.
	 */
	public File Add(String line) {
		BufferedWriter bufferedWriter = null;
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(fos));
			bufferedWriter.write(line);
			bufferedWriter.flush();
		} catch (Exception e) {
		} finally {
			try {
				if (bufferedWriter != null)
					bufferedWriter.close();
			} catch (IOException e) {
			}
		}
		return this;
	}

	public boolean Delete() {
		return file.delete();
	}

	/**
	 * Truncates the file before writing, unlike Add. Text is encoded with the platform's default
	 * charset.
	 */
	public File Write(String line) {
		BufferedWriter bufferedWriter = null;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(fos));
			bufferedWriter.write(line);
			bufferedWriter.flush();
		} catch (Exception e) {
		} finally {
			try {
				if (bufferedWriter != null)
					bufferedWriter.close();
			} catch (IOException e) {
			}
		}
		return this;
	}
}
