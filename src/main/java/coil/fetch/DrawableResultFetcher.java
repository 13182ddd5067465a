/*
 * Turns a value already held in memory into a fetch result, choosing how by the kind given at
 * construction. A Bitmap is wrapped in a BitmapDrawable. A ByteBuffer is copied into a buffer and
 * handed to a decoder source. Any other Drawable is returned as is, unless it is a VectorDrawable
 * or AppError, which is drawn to a bitmap first. Nothing here suspends, so the continuation is
 * never used.
 */
package coil.fetch;

import kotlin.coroutines.Continuation;
import drawable.AppError;
import drawing.Log2;
import fs.MemoryBuffer;
import imagesource.ContextCallback;
import imagesource.KtProtocolDecoder;
import imaging.BitmapConfigs;
import request.ImageOptions;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class DrawableResultFetcher implements Fetcher {
	/**
	 * Selects the branch in fetch: 0 expects a Bitmap, 1 a ByteBuffer, anything else a Drawable.
	 * The data must match this kind, or the cast fails.
	 */
	public final int kind;
	public final Object data;
	public final ImageOptions options;

	public DrawableResultFetcher(Object drawableResult,
			ImageOptions options,
			int kind) {
		this.kind = kind;
		this.data = drawableResult;
		this.options = options;
	}

	@Override
	public final Object fetch(
			Continuation continuation2) {
		ImageOptions imageOptions = options;
		Object value = data;
		switch (kind) {
			case 0 : Resources bitmapResources = imageOptions.context.getResources();
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapResources, (Bitmap) value);
			return new AdConfigManager(2, bitmapDrawable, false);
			case 1 : MemoryBuffer buffer;
			// The finally block resets the caller's ByteBuffer to position 0 whether or not the
			// copy succeeds.
			try {
				buffer = new MemoryBuffer();
				buffer.write((ByteBuffer) value);
			} finally {
				((Buffer) value).position(0);
			}
			KtProtocolDecoder decoder = new KtProtocolDecoder(buffer, new ContextCallback(imageOptions.context, 0), null);
			return new BackPressedCallback(decoder, null, 2);
			default : Bitmap.Config[] configs = BitmapConfigs.CONFIGS;
			Drawable drawable = (Drawable) value;
			boolean isVector = drawable instanceof VectorDrawable || drawable instanceof AppError;
			if (!isVector) {
				return new AdConfigManager(2, drawable, false);
			}
			// Draws the vector using the config, size, scale and inexact-size flag from the
			// options.
			Bitmap bitmap = Log2.toBitmap(drawable, imageOptions.config, imageOptions.size, imageOptions.scale, imageOptions.allowInexactSize);
			Resources resources = imageOptions.context.getResources();
			drawable = new BitmapDrawable(resources, bitmap);
			// The last argument is true only on this path, marking a result that came from drawing
			// a vector.
			return new AdConfigManager(2, drawable, isVector);
		}
	}
}
