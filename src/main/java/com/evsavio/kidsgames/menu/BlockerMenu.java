package com.evsavio.kidsgames.menu;

import com.evsavio.kidsgames.KidsGamesActivity;
import com.evsavio.kidsgames.LevelBlocker;
import com.evsavio.kidsgames.LevelBlocker.BlockerType;
import com.evsavio.kidsgames.LevelList;
import com.evsavio.kidsgames.LevelState;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;

/**
 * Level grid with one BlockerRectangle laid over each group of blocked levels.
 */
public class BlockerMenu extends LevelGridMenu {
	private static String logTag = "[COLD-KID-KidsGamesBlockerMenu]";
	private static final String TAG = BlockerMenu.class.getSimpleName();

	private BlockerListener listener;
	
	private ArrayList<BlockerRectangle> blockers;
	final ArrayList<LevelBlocker> levelBlockers;
	
	public BlockerMenu(KidsGamesActivity activity, MenuActionListener actionListener, BlockerListener blockerListener,
			LevelList list, ArrayList<LevelBlocker> lb, MenuResources r, MenuTextures t) {
		// The grid is 5 columns wide by default.
		this(activity, actionListener, blockerListener, list, lb, r, t, 5);
	}

	public BlockerMenu(KidsGamesActivity activity, MenuActionListener actionListener, BlockerListener blockerListener,
			LevelList list, ArrayList<LevelBlocker> lb, MenuResources r, MenuTextures t, int columnCount) {
		super(activity, actionListener, list, r, t, columnCount);
		
		this.activity = activity;
		
		this.listener = blockerListener;
		this.levelBlockers = lb;
		
		// Builds one rectangle per LevelBlocker. levelBlockers must be assigned before this call.
		createBlockers();
		
		createArrows();
	}

	/**
	 * The main list's icons come from the menu resources.
	 */
	@Override
	protected IconTextureProvider createIconProvider(LevelList list, MenuResources r) {
		return (IconTextureProvider) r;
	}

	private void layoutBlocker(BlockerRectangle blocker) {
		boolean first = true;
		float x = -1;
		float y = -1;
		
		// Uses the smallest x and smallest y of the blocked cells: cells at (100, 200) and (50,
		// 300) give (50, 200). With no blocked levels it stays at (-1, -1).
		for(LevelState state : blocker.getBlocker().getBlockedLevels()) {
			float levelX = findMenuLevel(state.getLevel()).getX();
			float levelY = findMenuLevel(state.getLevel()).getY();
			
			// Place the blocker at the smallest x and y of its blocked levels
			if(first) {
				first = false;
				x = levelX;
				y = levelY;
			} else {
				if(levelX < x)
					x = levelX;
				
				if(levelY < y)
					y = levelY;
			}
		}
		
		// Half a gap up and left, so the rectangle is centred on its cells.
		blocker.setPosition(x - gap / 2, y - gap / 2);
	}
	
	private void attachBlockers(Scene s) {
		for(BlockerRectangle blocker: blockers) {
			// Only enabled blockers are attached and registered as touch areas.
			if(blocker.getBlocker().isEnabled()) {
				content.attachChild(blocker);
				s.registerTouchArea(blocker);
			}
		}
	}
	
	private void createBlockers() {
		blockers = new ArrayList<BlockerRectangle>();
		
		for (LevelBlocker blocker : levelBlockers) {
			// itemSize is used as a temporary position, and the cell pitch itemSize + gap as the
			// cell size so the rectangle also covers the gaps between its cells; layoutBlocker sets
			// the real position later.
			blockers.add(new BlockerRectangle(activity, listener, resources, blocker, itemSize, itemSize, itemSize + gap, itemSize + gap));
		}
	}
	
	private void layoutBlockers() {
		for(BlockerRectangle blocker: blockers) {
			 layoutBlocker(blocker);
		}
	}
	
	public void layout() {
		// The base layout runs first so that findMenuLevel holds positions for the blocked levels.
		super.layout();
		layoutBlockers();
	}
	
	public void attachTo(Scene s) {
		super.attachTo(s);
		
		attachBlockers(s);
		
		playUnlockAnimations();
		
		attachHeader(s);
	}
	
	/**
	 * Blocker whose visuals are hidden on the update thread.
	 */
	BlockerRectangle pendingBlocker;
	
	/**
	 * Only social blockers receive the sharing result.
	 */
	public void notifySharing(boolean success) {
		for(BlockerRectangle blocker: blockers) {
			if(blocker.getBlocker().getType() == BlockerType.BLOCKER_SOCIAL) {
				blocker.onSharingCompleted(success);
			}
		}
	}
	
	/**
	 * The blockers are dropped with the menu, so their timer threads end too.
	 */
	@Override
	public void onDetached() {
		super.onDetached();
		for(BlockerRectangle blocker: blockers) {
			blocker.clickTimer.cancel();
			blocker.touchTimer.cancel();
		}
	}

	@Override
	public void updateContentWidth() {
		
		//Update blockers first, then call the parent to update contents
		for(BlockerRectangle blocker: blockers) {
			// Blockers that are not enabled get their visuals hidden on the update thread before
			// the base width update runs.
			if(!blocker.getBlocker().isEnabled()) {
				pendingBlocker = blocker;

				activity.runOnUpdateThread(new PendingBlockerRunnable(this));
			}
		}
		
		
		super.updateContentWidth();
	}
}
