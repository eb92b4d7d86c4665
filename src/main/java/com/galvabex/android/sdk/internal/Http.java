/*
 * Wraps HttpURLConnection and file I/O for the SDK. POST and PUT send a JSON body through
 * httpput_get_file, and GET opens a stream through getInputStreamFromURL; the text variants pass
 * the stream to read, which drains it as UTF-8 and closes it. The stream variants hand the open
 * stream to the caller, who must close it. writeFile and readFile move bytes or UTF-8 text between
 * streams, strings and files, creating missing directories on write. Every method passes its
 * exceptions to the caller, and each request opens a fresh connection.
 */
package com.galvabex.android.sdk.internal;

import com.galvabex.android.sdk.PassportLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
	public static final String TAG = "Http";

	public static String http_post(String url, String entity) throws Exception {
		// Only POST logs the address and body through PassportLog.debug; PUT and GET log nothing.
		PassportLog.debug(TAG, "ReqUri= " + url);
		PassportLog.debug(TAG, "Entity= " + entity);
		return httpput(url, entity, "POST");
	}
	public static InputStream http_post_get_file(String url, String entity) throws Exception {
		return httpput_get_file(url, entity, "POST");
	}
	public static String http_put(String url, String entity) throws Exception {
		return httpput(url, entity, "PUT");
	}

	public static String http_get(String url) throws Exception {
		return read(getInputStreamFromURL(url));
	}

	public static String httpput(String url, String entity, String type) throws Exception {
		return read(httpput_get_file(url, entity, type));
	}

	/**
	 * Sends the entity as the UTF-8 body of a request of the given method; the caller closes the
	 * returned response stream.
	 */
	public static InputStream httpput_get_file(String url, String entity, String type) throws Exception {
		HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
		urlConn.setRequestMethod(type);
		urlConn.setDoOutput(true);
		urlConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = urlConn.getOutputStream();
		// A null entity is sent as an empty body rather than failing.
		out.write((entity == null ? "" : entity).getBytes("UTF-8"));
		out.close();
		// HttpURLConnection throws here when the status is 400 or above, so an error response
		// reaches the caller as an exception, not as a body.
		return urlConn.getInputStream();
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffs = new byte[4096];
		int pos;
		while ((pos = in.read(buffs)) >= 0) {
			out.write(buffs, 0, pos);
		}
		in.close();
		// Bytes are decoded once at the end, so a multi-byte UTF-8 character split across two 4096
		// byte reads still decodes correctly.
		return out.toString("UTF-8");
	}
    
    /**
     * Opens a GET on down_url and returns the raw response stream for the caller to read and
     * close.
     */
    public static InputStream downFile(String down_url,String up_url,String configContent) throws Exception{
		return getInputStreamFromURL(down_url);
    }
    
    /**
     * Creates missing parent directories, then copies the stream in 4096 byte chunks until read
     * returns -1; closes both streams, also when the copy fails.
     */
    public static void writeFile(File file, InputStream in) throws Exception {
    	File fFile = file.getParentFile();
    	if (!fFile.exists()) {
    		// FileOutputStream fails when the directory does not exist, so the parents are made
    		// first.
    		fFile.mkdirs();
    	}
		int BUFFSIZE = 4096;
		byte[] buffs = new byte[BUFFSIZE];
		try (InputStream input = in; FileOutputStream fos = new FileOutputStream(file)) {
			int pos = 0;
			while ((pos = input.read(buffs, 0, BUFFSIZE)) >= 0) {
				fos.write(buffs, 0, pos);
			}
			fos.flush();
		}
    }
    
    public static String readFile(File file) throws Exception {
    	// A missing file yields "" rather than an exception.
    	String ret = "";
    	if (file.exists()) {
			int length = (int)file.length();
			byte[] data = new byte[length];
			int pos = 0;
			try (InputStream in = new FileInputStream(file)) {
				int read_size = 0;
				// read may return fewer bytes than asked, so the loop continues until the buffer
				// is full or the stream ends; if a 10 byte file shrinks to 6 while being read, pos
				// stops at 6 and only those 6 bytes are decoded.
				while (pos < length) {
					read_size = in.read(data, pos, length - pos);
					if (read_size < 0)
						break;
					pos += read_size;
				}
			}
			
			ret = new String(data, 0, pos, "UTF-8");
    	}
    	return ret;
    }
    public static void writeFile(File file, String data) throws Exception {
    	File fFile = file.getParentFile();
    	if (!fFile.exists()) {
    		fFile.mkdirs();
    	}
		// "UTF8" is the JVM's alias for UTF-8; the file is overwritten, not appended to.
		byte[] datas = data.getBytes("UTF8");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(datas);
			fos.flush();
		}
    }
    public static void writeFile(File file, byte[] datas) throws Exception {
    	File fFile = file.getParentFile();
    	if (!fFile.exists()) {
    		fFile.mkdirs();
    	}
		// Like the string overload, this replaces any existing content of the file.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(datas);
			fos.flush();
		}
    }

	/**
	 * Uses the default GET method; the stream stays open until the caller closes it.
	 */
	public static InputStream getInputStreamFromURL(String urlStr) throws Exception {
		HttpURLConnection urlConn = (HttpURLConnection) new URL(urlStr).openConnection();
		return urlConn.getInputStream();
	}
}
