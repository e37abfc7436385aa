// Stand-in for AndEngine GLES2's Engine: while started it ticks on the main Looper 60 times a second.
// A tick runs the work queued with runOnUpdateThread (from any thread), then the camera's HUD and
// the scene. Nothing is drawn.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final int FRAMES_PER_SECOND = 60;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickTime;
	private long mFirstTickTime;
	private long mFrameCount;

	/**
	 * Ticks run on the main Looper in this stub, whereas AndEngine runs them on its own update
	 * thread.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!Engine.this.mRunning) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTickTime) / 1000f;
			Engine.this.mLastTickTime = now;
			Engine.this.onUpdate(secondsElapsed);
			Engine.this.scheduleTick();
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Scene getScene() { return this.mScene; }
	public void setScene(final Scene pScene) { this.mScene = pScene; }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
	public SoundManager getSoundManager() { return this.mSoundManager; }
	public boolean isRunning() { return this.mRunning; }

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickTime = this.mFirstTickTime = SystemClock.uptimeMillis();
			this.mFrameCount = 0;
			this.scheduleTick();
		}
	}

	public void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mTick);
		}
	}

	private void scheduleTick() {
		this.mFrameCount++;
		// Frame n is due at first tick plus n*1000/60 ms (frame 3 at 50 ms), and always after the
		// last tick. AndEngine's plain Engine sets no frame rate.
		final long frameTime = this.mFirstTickTime + this.mFrameCount * 1000 / FRAMES_PER_SECOND;
		this.mHandler.postAtTime(this.mTick, Math.max(frameTime, this.mLastTickTime + 1));
	}

	/** Runs pRunnable at the start of the next tick; may be called from any thread. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** One frame. */
	public void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		if (this.mCamera != null) {
			this.mCamera.onUpdate(pSecondsElapsed);
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}
}
