/*
 * Source of two related AndEngine sounds, read as first and second.
 */
package com.evsavio.kidsgames;

import org.andengine.audio.sound.Sound;

public interface SoundPair
{
	Sound getFirstSound();

	Sound getSecondSound();
}
