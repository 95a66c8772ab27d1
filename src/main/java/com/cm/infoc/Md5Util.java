/*
 * Computes MD5 digests of files or streams, reading 1024-byte chunks, and renders them as
 * lowercase hex; null signals that nothing could be computed.
 */
package com.cm.infoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
	
	///////////////////////////////////////////////////////////////////////////////////////
	//
	// 计算文件或流的MD5值
	// 
	///////////////////////////////////////////////////////////////////////////////////////

	public static String getFileMD5(File file) {
		String md5Result = null;
		// A missing path or a directory fails isFile and yields null.
		if (file.isFile()) {
			byte[] buffer = new byte[1024];
			MessageDigest digest = null;
			FileInputStream in = null;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				int len;
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception ignored) {
				}
				// Any open, read or digest error yields null after closing the stream.
				return md5Result;
			}
			md5Result = encodeHex(digest.digest());
		}
		return md5Result;
	}

	public static String getStreamMD5(InputStream in) {
		String md5Result = null;
		if (in != null) {
			byte[] buffer = new byte[1024];
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance("MD5");
				int len;
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					md.update(buffer, 0, len);
				}
				// On success the caller's stream is closed here; on a read error null is returned.
				in.close();
			} catch (Exception e) {
				return md5Result;
			}
			md5Result = encodeHex(md.digest());
		}
		return md5Result;
	}

	public static String encodeHex(byte[] data) {
		if(data != null){
			final String DIGITS = "0123456789abcdef";
			final int l = data.length;
			final StringBuilder out = new StringBuilder(l * 2);
			for (int i = 0; i < l; i++) {
				// Masking avoids sign extension of negative bytes: 0xA3 (-93) gives high nibble 10
				// and low nibble 3, so "a3". A 16-byte MD5 becomes 32 characters.
				out.append(DIGITS.charAt((data[i] & 0xF0) >>> 4))
						.append(DIGITS.charAt(0x0F & data[i]));
			}
			return out.toString();
		}
		return null;
	}

}
