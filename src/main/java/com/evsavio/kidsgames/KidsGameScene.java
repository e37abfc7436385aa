/*
 * A Scene base class that splits a scene's life into four steps: loading resources, creating the
 * scene, unloading the scene and unloading resources. Each step calls an abstract hook, then flips
 * the updating or drawing flag and posts a listener callback to the update thread. Per-step flags
 * choose whether the hook runs directly on the caller's thread or is handed over from the UI
 * thread.
 */
package com.evsavio.kidsgames;

import org.andengine.entity.scene.Scene;

/**
 * 对AndEngine的Scene进行了扩展: 把load,create,unload,unloadResources这几个步骤控制起来.
 * 每一步可以直接执行,也可以在UI线程中交给ResourceLoaderTask执行;
 * 之后记录updating/drawing状态,并在UpdateThread中通知sceneListener.
 */
public abstract class KidsGameScene extends Scene {
	
	private static String TAG = "[COLD-KID-KidsGamesScene]";
	
	/**
	 * Each step pairs a hook with the flag change and notification that follow it; loadScene,
	 * unloadResources and createScene hand these objects to ResourceLoaderTask on their UI-thread
	 * path.
	 */
	SceneStep loadStep;
	SceneStep unloadResourcesStep;
	SceneStep createStep;
	SceneStep unloadStep;
	
	/**
	 * Set only after the matching hook returns: updating follows load and unloadResources, drawing
	 * follows create and unload.
	 */
	private boolean updating;
	private boolean drawing;
	
	protected KidsGamesActivity activity;
	/**
	 * The null check happens when the posted runnable runs on the update thread, so a listener set
	 * between posting and running still receives the callback.
	 */
	GameEventListener sceneListener = null;

	/**
	 * By default, load and unloadResources go through ResourceLoaderTask from the UI thread, while
	 * create and unload run directly on the calling thread.
	 */
	private boolean loadOnUiThread = true;
	private boolean unloadResourcesOnUiThread = true;
	private boolean createOnUiThread = false;
	private boolean unloadOnUiThread = false;
	
	public KidsGameScene(final KidsGamesActivity activity) {
		this.activity = activity;
		
		loadStep = new SceneStep() {
			@Override
			public void doStep() {
				onLoadResources();
			}
			@Override
			public void afterStep() {
				startUpdating();
			}
		};
		
		unloadResourcesStep = new SceneStep() {
			@Override
			public void doStep() {
				onUnloadResources();
			}
			@Override
			public void afterStep() {
				stopUpdating();
			}
		};
		
		createStep = new SceneStep() {
			@Override
			public void doStep() {
				onCreateScene();
			}
			@Override
			public void afterStep() {
				startDrawing();
			}
		};
	
		unloadStep = new SceneStep() {
			@Override
			public void doStep() {
				onUnloadScene();
			}
			@Override
			public void afterStep() {
				stopDrawing();
			}
		};
	}
	
	/**
	 * The flag is set before the notification is posted, so the listener already sees isUpdating
	 * as true.
	 */
	private void startUpdating() {
		updating = true;
		
		activity.runOnUpdateThread(new NotifyListenerRunnable(this));
	}
	
	/**
	 * Runs after the resources are unloaded, and the listener receives onResourcesUnloaded.
	 */
	private void stopUpdating() {
		updating = false;
		
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (sceneListener != null) sceneListener.onResourcesUnloaded(KidsGameScene.this);
			}
		});
	}
	
	/**
	 * Runs after the scene is created, and the listener receives onSceneCreated.
	 */
	private void startDrawing() {
		drawing = true;
		
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (sceneListener != null) sceneListener.onSceneCreated(KidsGameScene.this);
			}
		});
	}
	
	/**
	 * Runs after the scene is unloaded, and the listener receives onSceneUnloaded.
	 */
	private void stopDrawing() {
		drawing = false;
		
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (sceneListener != null) sceneListener.onSceneUnloaded(KidsGameScene.this);
			}
		});
	}
	
	// 记得实现
	public abstract int getSceneType();
	
	public void setSceneListener(GameEventListener listener) {
		sceneListener = listener;
	}
	
	public void setLoadOnUiThread(boolean loadOnUiThread) {
		this.loadOnUiThread = loadOnUiThread;
	}
	
	protected abstract void onLoadResources();
	
	public void setUnloadResourcesOnUiThread(boolean unloadResourcesOnUiThread) {
		this.unloadResourcesOnUiThread = unloadResourcesOnUiThread;	
	}
	
	protected abstract void onUnloadResources();
	
	public void setCreateOnUiThread(boolean createOnUiThread) {
		this.createOnUiThread = createOnUiThread;
	}
	
	protected abstract void onCreateScene();
	
	public void setUnloadOnUiThread(boolean unloadOnUiThread) {
		this.unloadOnUiThread = unloadOnUiThread;
	}
	
	protected abstract void onUnloadScene();
	
	public abstract void onBackKeyPressed();
	
	public boolean isUpdating() {
		return updating;
	}
	
	public boolean isDrawing() {
		return drawing;
	}
	
	/**
	 * On the direct path, the hook and startUpdating finish before this returns. Otherwise it
	 * returns at once, and isUpdating may still be false right after the call.
	 */
	public void loadScene() {
		if(!loadOnUiThread) {
			onLoadResources();
			startUpdating();
		}
		else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					new ResourceLoaderTask().execute(loadStep);	
				}
			});
		}
	}
	
	/**
	 * Same two paths as loadScene; on the direct path isUpdating is already false when this
	 * returns.
	 */
	public void unloadResources() {
		if(!unloadResourcesOnUiThread) {
			onUnloadResources();
			stopUpdating();
		}
		else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					new ResourceLoaderTask().execute(unloadResourcesStep);	
				}
			});
		}
	}
	
	/**
	 * With the default flags this runs onCreateScene synchronously on the caller's thread and sets
	 * drawing immediately.
	 */
	public void createScene() {
		if(!createOnUiThread) {
			onCreateScene();
			startDrawing();
		}
		else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					new ResourceLoaderTask().execute(createStep);	
				}
			});
		}
	}
	
	/**
	 * Unlike the other three steps, the UI-thread path posts LoadLevelRunnable instead of passing
	 * unloadStep to ResourceLoaderTask.
	 */
	public void unloadScene() {
		if(!unloadOnUiThread) {
			onUnloadScene();
			stopDrawing();
		}
		else {
			activity.runOnUiThread(new LoadLevelRunnable(this));
		}
	}
	
	/**
	 * Returns the concrete subclass's simple name; for example, a subclass named MenuScene prints
	 * as MenuScene.
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
