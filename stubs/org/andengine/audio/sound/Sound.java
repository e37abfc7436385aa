// Stand-in for AndEngine GLES2's Sound: plays nothing; counts play() calls (getPlayCount()).
package org.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private int mPlayCount;

	public Sound(final SoundManager pSoundManager) {
		this.mSoundManager = pSoundManager;
	}

	public synchronized void play() {
		this.mPlayCount++;
	}

	public synchronized int getPlayCount() {
		return this.mPlayCount;
	}
}
