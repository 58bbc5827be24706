/*
 * Static helpers for the screens: the display size, a stream read fully into a byte array, and the
 * power-of-two sample size for decoding a bitmap no larger than a target.
 */
package com.beltenia.helpers;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Functions {

	/**
	 * @return the display's size in pixels
	 */
	public static Point getScreenSize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * read all of the stream (and close it)
	 */
	public static byte[] ConvertIS(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		try {
			// Copies chunk by chunk until read returns -1, writing only the bytes each read
			// filled.
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			is.close();
		}
		return out.toByteArray();
	}

	/**
	 * @return the smallest power of two that shrinks outWidth x outHeight into reqWidth x reqHeight
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while either side is still too large: 4000x3000 into 1080x1920 goes 1, 2, then
		// 4, where 1000 and 750 both fit.
		while (options.outWidth / inSampleSize > reqWidth || options.outHeight / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
