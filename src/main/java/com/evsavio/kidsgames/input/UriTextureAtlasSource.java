/*
 * Supplies AndEngine texture bitmaps from a content Uri. create reads only the image bounds to
 * size the source, and onLoadBitmap decodes the full image from the same Uri each time the texture
 * needs its pixels.
 */
package com.evsavio.kidsgames.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;

/**
 * Alternative source of a BitmapTexture which uses a Uri
 */
public class UriTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource
{
	private final Context context;
	private final Uri uri;

	/**
	 * Package-private; code outside the package builds instances through create.
	 */
	UriTextureAtlasSource(final Context context,
			final Uri uri,
			final int textureX,
			final int textureY,
			final int textureWidth,
			final int textureHeight)
	{
		super(textureX, textureY, textureWidth, textureHeight);
		this.context = context;
		this.uri = uri;
	}

	/**
	 * Places the image at texture position 0,0.
	 */
	public static UriTextureAtlasSource create(final Context context, final Uri uri)
	{
		return create(context, uri, 0, 0);
	}

	public static UriTextureAtlasSource create(final Context context, final Uri uri, final int textureX, final int textureY)
	{
		final BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		// we only want the metadata
		bitmapFactoryOptions.inJustDecodeBounds = true;

		// load image metadata
		InputStream inputStream = null;
		try {
			inputStream = context.getContentResolver().openInputStream(uri);
			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
			// allocated.
			BitmapFactory.decodeStream(inputStream, null, bitmapFactoryOptions);
		} catch (final IOException e) {
			Debug.e("Failed loading Bitmap in " + UriTextureAtlasSource.class.getSimpleName() + ". Uri: " + uri.toString(), e);
		} finally {
			StreamUtils.close(inputStream);
		}

		// The size recorded is whatever the bounds pass produced; a failed open is logged, not
		// thrown.
		return new UriTextureAtlasSource(context, uri, textureX, textureY, bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight);
	}

	@Override
	public UriTextureAtlasSource deepCopy()
	{
		// Copies share the context and Uri, so each one loads the image afresh.
		return new UriTextureAtlasSource(context, uri, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig)
	{
		// Decodes in the requested config; the bitmap stays null if the stream fails to open or
		// read.
		final BitmapFactory.Options bitmapFactoryLoadOptions = new BitmapFactory.Options();
		bitmapFactoryLoadOptions.inPreferredConfig = pBitmapConfig;

		Bitmap bitmap = null;

		InputStream inputStream = null;
		try
		{
			inputStream = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapFactoryLoadOptions);
		} catch (final IOException e) {
			Debug.e("Failed loading Bitmap in " + this.getClass().getSimpleName() + ". Uri: " + uri, e);
		} finally {
			StreamUtils.close(inputStream);
		}

		return bitmap;
	}

	@Override
	public String toString()
	{
		// Includes the Uri to identify the source in logs.
		return this.getClass().getSimpleName() + "(" + this.uri + ")";
	}
}
