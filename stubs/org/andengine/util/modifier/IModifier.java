// Stand-in for AndEngine GLES2's IModifier: a change applied to an item over time, with listeners.
package org.andengine.util.modifier;

public interface IModifier<T> {
	boolean isFinished();

	/** @return the seconds of pSecondsElapsed this modifier used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	IModifier<T> deepCopy() throws DeepCopyNotSupportedException;

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}

	class DeepCopyNotSupportedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
