// Stand-in for AndEngine GLES2's AnimatedSprite: steps through frames (positions in the frames array,
// each showing its tile) as the sprite is updated, telling an IAnimationListener.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	public static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mLoopCount;
	private IAnimationListener mAnimationListener;
	private long mAnimationElapsedMilliseconds;
	private float mElapsedRemainder;
	private int mCurrentFrameIndex;
	private int mLoopsDone;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	/** pLoop false: one pass ending on the last frame; true: forever. */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		this.animate(pFrameDurations, pFrames, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/** Plays pLoopCount + 1 passes (or forever with LOOP_CONTINUOUS); replaces a running animation. */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		if (pFrameDurations.length != pFrames.length) {
			throw new IllegalArgumentException("pFrameDurations must have the length of pFrames.");
		}
		this.mFrameDurations = pFrameDurations.clone();
		this.mFrames = pFrames.clone();
		this.mLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationElapsedMilliseconds = 0;
		this.mElapsedRemainder = 0;
		this.mCurrentFrameIndex = -1;
		this.mLoopsDone = 0;
		this.mAnimationStarted = false;
		this.mAnimationRunning = true;
	}

	/** Stops where it is, without onAnimationFinished. */
	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		if (!this.mAnimationStarted) {
			this.mAnimationStarted = true;
			if (this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationStarted(this, this.mLoopCount);
			}
			this.showFrame(0);
			return;
		}
		final float milliseconds = pSecondsElapsed * 1000 + this.mElapsedRemainder;
		this.mAnimationElapsedMilliseconds += (long) milliseconds;
		this.mElapsedRemainder = milliseconds - (long) milliseconds;

		long passDuration = 0;
		for (final long duration : this.mFrameDurations) {
			passDuration += duration;
		}
		while (this.mAnimationRunning && this.mAnimationElapsedMilliseconds >= passDuration) {
			if (this.mLoopCount != LOOP_CONTINUOUS && this.mLoopsDone >= this.mLoopCount) {
				this.mAnimationRunning = false;
				this.showFrame(this.mFrames.length - 1);
				if (this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationFinished(this);
				}
				return;
			}
			this.mAnimationElapsedMilliseconds -= passDuration;
			this.mLoopsDone++;
			if (this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationLoopFinished(this, this.mLoopCount == LOOP_CONTINUOUS ? LOOP_CONTINUOUS : this.mLoopCount - this.mLoopsDone, this.mLoopCount);
			}
			if (passDuration <= 0) {
				break;
			}
		}
		long end = 0;
		for (int i = 0; i < this.mFrames.length; i++) {
			end += this.mFrameDurations[i];
			if (this.mAnimationElapsedMilliseconds < end) {
				this.showFrame(i);
				return;
			}
		}
	}

	private void showFrame(final int pFrameIndex) {
		if (pFrameIndex == this.mCurrentFrameIndex) {
			return;
		}
		final int old = this.mCurrentFrameIndex;
		this.mCurrentFrameIndex = pFrameIndex;
		this.setCurrentTileIndex(this.mFrames[pFrameIndex]);
		if (this.mAnimationListener != null) {
			this.mAnimationListener.onAnimationFrameChanged(this, old, pFrameIndex);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
