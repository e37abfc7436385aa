// Stand-in for AndEngine GLES2's StreamUtils: null-safe quiet close.
package org.andengine.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
	public static void close(final Closeable pCloseable) {
		if (pCloseable != null) {
			try {
				pCloseable.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
}
