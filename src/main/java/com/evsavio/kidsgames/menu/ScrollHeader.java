package com.evsavio.kidsgames.menu;

import com.evsavio.kidsgames.Action;
import com.evsavio.kidsgames.KidsGamesActivity;
import com.evsavio.kidsgames.TiledTextureAsset;
import com.evsavio.utils.socialnetwork.SocialNetworkStatusListener;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Bar that ScrollRectangle lays out under the last row of the grid. It holds sign-in buttons for
 * Twitter, Facebook and Google+ that show whether the player is signed in, and buttons for the
 * achievements and the custom puzzles. Frames of the buttons texture: 0-1 Twitter signed out and
 * in, 2-3 Facebook, 4-5 Google+, 6 achievements, 7 custom puzzles.
 */
public class ScrollHeader extends Rectangle implements SocialNetworkStatusListener {
    private static final int BUTTON_COUNT = 5;

    private final HeaderButton twitterButton;
    private final HeaderButton facebookButton;
    private final HeaderButton googlePlusButton;
    private final HeaderButton achievementsButton;
    private final HeaderButton customPuzzlesButton;

    public ScrollHeader(KidsGamesActivity activity, float width, float height, TiledTextureAsset buttons,
                        Action twitter, Action facebook, Action googlePlus, Action achievements, Action customPuzzles) {
        super(0, 0, width, height, activity.getVertexBufferObjectManager());
        setAlpha(0);

        VertexBufferObjectManager vbo = activity.getVertexBufferObjectManager();
        ITiledTextureRegion region = buttons.tiledRegion;
        // Square buttons centred in equal slots across the width, at most 70% of the height.
        float slot = width / BUTTON_COUNT;
        float size = Math.min(height * 0.7f, slot * 0.8f);
        float x = (slot - size) / 2;
        float y = (height - size) / 2;

        twitterButton = new HeaderButton(x, y, size, region, 0, twitter, vbo);
        facebookButton = new HeaderButton(x + slot, y, size, region, 2, facebook, vbo);
        googlePlusButton = new HeaderButton(x + 2 * slot, y, size, region, 4, googlePlus, vbo);
        achievementsButton = new HeaderButton(x + 3 * slot, y, size, region, 6, achievements, vbo);
        customPuzzlesButton = new HeaderButton(x + 4 * slot, y, size, region, 7, customPuzzles, vbo);

        attachChild(twitterButton);
        attachChild(facebookButton);
        attachChild(googlePlusButton);
        attachChild(achievementsButton);
        attachChild(customPuzzlesButton);
    }

    /**
     * Registers the buttons; the header itself must already be attached.
     */
    public void attachTo(Scene scene) {
        scene.registerTouchArea(twitterButton);
        scene.registerTouchArea(facebookButton);
        scene.registerTouchArea(googlePlusButton);
        scene.registerTouchArea(achievementsButton);
        scene.registerTouchArea(customPuzzlesButton);
    }

    /**
     * Each flag is true when the player is signed out of that network. There is no Amazon button.
     */
    public void updateStatus(boolean amazonOff, boolean twitterOff, boolean facebookOff, boolean googleOff) {
        twitterButton.setSignedIn(!twitterOff);
        facebookButton.setSignedIn(!facebookOff);
        googlePlusButton.setSignedIn(!googleOff);
    }

    @Override
    public void onFacebookSessionOpened() {
        facebookButton.setSignedIn(true);
    }

    @Override
    public void onFacebookSessionClosed() {
        facebookButton.setSignedIn(false);
    }

    @Override
    public void onGooglePlusSessionOpened() {
        googlePlusButton.setSignedIn(true);
    }

    @Override
    public void onGooglePlusSessionClosed() {
        googlePlusButton.setSignedIn(false);
    }

    @Override
    public void onTwitterSessionOpened() {
        twitterButton.setSignedIn(true);
    }

    @Override
    public void onTwitterSessionClosed() {
        twitterButton.setSignedIn(false);
    }

    @Override
    public void onAmazonSessionOpened() {
    }

    @Override
    public void onAmazonSessionClosed() {
    }
}
