// Stand-in for AndEngine GLES2's StreamUtils: null-safe close; a failure is logged.
package org.andengine.util;

import java.io.Closeable;
import java.io.IOException;

import org.andengine.util.debug.Debug;

public class StreamUtils {
	public static void close(final Closeable pCloseable) {
		if (pCloseable != null) {
			try {
				pCloseable.close();
			} catch (final IOException e) {
				Debug.e("Failed closing " + pCloseable, e);
			}
		}
	}
}
