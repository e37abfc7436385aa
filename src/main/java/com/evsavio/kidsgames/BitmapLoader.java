package com.evsavio.kidsgames;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;

public class BitmapLoader
{
	/*
	 * Calculates the sample size for the given the bitmap options
	 * 
	 * @param options of the bitmap
	 * @param reqWidth is the desired width
	 * @param reqHeight is the desired height
	 * 
	 * @return the sample size
	 */
	
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		int inSampleSize = 1;	
		int height = options.outHeight;
		int width = options.outWidth;

		// Example: 2048x1536 requested as 512x384 gives halves 1024x768. The loop runs once, so
		// the result is 2. Anything that already fits stays at 1.
		if(height > reqHeight || width > reqWidth)
		{
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			
			while((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth)
			{
				// Powers of two only, because the decoder rounds other values.
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
	
	/**
	 * Loads a bitmap with the given parameters
	 * 
	 * @param context
	 * @param uri to the file
	 * @param reqWidth is the requested width
	 * @param reqHeight is the requested height
	 * @param config of the bitmap
	 * 
	 * @return the loaded bitmap
	 */
	
	public static Bitmap loadBitmap(final Context context, final String uri, int reqWidth, int reqHeight, Bitmap.Config config)
	{
		Bitmap bitmap = null;
		Uri path = Uri.parse(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();

		InputStream is = null;
		
		try
		{
			is = context.getContentResolver().openInputStream(path);
			
			// First pass reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			
			// The first decode consumed the stream, so it is closed and reopened for the real
			// decode.
			is.close();
			
			options.inJustDecodeBounds = false;
			
			options.inPreferredConfig = config;
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			
			is = context.getContentResolver().openInputStream(path);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			
			is.close();
			
			// Sampling only gets near the request; this scales to the exact size.
			bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
		}
		catch(FileNotFoundException fnfe)
		{
			// On a missing file the stack trace is printed and null is returned.
			fnfe.printStackTrace();
		}
		catch(IOException iOEx)
		{
			Debug.e("Failed loading uri " + uri, iOEx);
		}
		finally
		{
			// Also closes the stream when an exception skipped the explicit close.
			StreamUtils.close(is);
		}
		
		return bitmap;
	}
	
	/**
	 * Scale the bitmap to the given requested width and height
	 * 
	 * @param bitmap
	 * @param reqWidth is the requested width
	 * @param reqHeight is the requested height
	 * 
	 * @return the scaled bitmap
	 */
	
	public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight)
	{
		// A stream the decoder cannot read gives null, which is passed on as it is.
		if(bitmap != null && (bitmap.getWidth() != reqWidth || bitmap.getHeight() != reqHeight))
		{
			// false turns off filtering while scaling.
			Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
			// Recycles the input, so callers must use only the returned bitmap.
			bitmap.recycle();
			bitmap = tmpBitmap;
		}

		return bitmap;
	}

	/**
	 * Loads the asset bitmap given path, width, height, bitmap config, and asset manager
	 * 
	 * @param path of the file
	 * @param reqWidth is the requested width
	 * @param reqHeight is the requested height
	 * @param config of bitmap
	 * @param assets
	 * 
	 * @return the asset bitmap
	 */
	
	public static Bitmap loadAssetBitmap(String path, int reqWidth, int reqHeight, Bitmap.Config config, AssetManager assets)
	{
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		InputStream is = null;
		
		try
		{
			is = assets.open(path);
			
			options.inJustDecodeBounds = true;
			// Bounds-only pass, the same as in loadBitmap; the asset is opened again for the full
			// decode.
			BitmapFactory.decodeStream(is, null, options);
			
			is.close();
			
			options.inJustDecodeBounds = false;
			
			options.inPreferredConfig = config;
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			
			is = assets.open(path);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			
			is.close();
			
			bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
		}
		catch(IOException iOEx)
		{
			Debug.e("Failed loading asset " + path, iOEx);
		}
		finally
		{
			StreamUtils.close(is);
		}
		
		return bitmap;
	}
}
