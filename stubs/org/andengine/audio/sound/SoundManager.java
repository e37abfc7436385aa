// Stand-in for AndEngine GLES2's SoundManager: opaque owner of the sounds; no audio output.
package org.andengine.audio.sound;

public class SoundManager {
	public SoundManager() {
	}
}
