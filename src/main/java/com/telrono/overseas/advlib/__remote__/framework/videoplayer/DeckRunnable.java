/*
 * Runs one of three deck actions, chosen by the mode fixed at construction, so one Runnable type
 * can be posted for each. Mode 0 shows the preview image full-size and makes it clickable. Mode 1
 * plays the voice-prompt hint. Any other mode casts the deck to BasePlayerDeck and auto-plays or
 * pauses it depending on how much of it is visible.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

public final class DeckRunnable implements Runnable {
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Any failure while showing or adding the preview is ignored, such as adding a
                // view that already has a parent.
                try {
                    deck.previewImage.setVisibility(View.VISIBLE);
                    // A ClickListener of type 0 sends taps on the preview back through this
                    // runnable to the deck's ad object.
                    deck.previewImage.setOnClickListener(new ClickListener(this, 0));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    deck.addView(deck.previewImage, layoutParams);
                } catch (Throwable err) {
                }
                break;
            }
            case 1: {
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(deck.mVoicePrompt, "alpha", new float[]{0.0F, 1.0F});
                showAnimator.setDuration(300L);
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(deck.mVoicePrompt, "translationX", new float[]{-16.0F, 0.0F, -16.0F});
                translationAnimator.setDuration(1500L);
                // Repeat count 2 with repeat mode 1 (restart) plays the -16, 0, -16 nudge three
                // times at 1500 ms each. With the two 300 ms fades, the whole hint lasts 5100 ms.
                translationAnimator.setRepeatCount(2);
                translationAnimator.setRepeatMode(1);
                ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(deck.mVoicePrompt, "alpha", new float[]{1.0F, 0.0F});
                dismissAnimator.setDuration(300L);
                AnimatorSet set = new AnimatorSet();
                set.playSequentially(showAnimator, translationAnimator, dismissAnimator);
                set.start();
                break;
            }
            default: {
                BasePlayerDeck playerDeck = (BasePlayerDeck) deck;
                // A destroyed deck is left alone, because this runnable can run after a delay.
                if (!playerDeck.destroyed) {
                    AdxLogger.debug("BasePlayerDeck", "postDelayed " + playerDeck, new Object[0]);
                    playerDeck.getLocalVisibleRect(playerDeck.clipBounds);
                    int deckHeight = playerDeck.getHeight();
                    int height = 0;
                    if (playerDeck.adsObject != null) {
                        // The device screen height serves as a second bottom limit only when an ad
                        // object exists; otherwise that limit stays 0.
                        height = DeviceInfoUtils.getScreenHeight(playerDeck.getContext());
                    }

                    Configuration configuration = playerDeck.context.getResources().getConfiguration();
                    int screenWidth = AdRequestStats.showCount;
                    int screenHeight = AdRequestStats.clickCount;
                    int[] screenSize;
                    // Orders the two values so the first is the larger in landscape and the
                    // smaller in portrait. For example, 1080 and 2340 in landscape are swapped by
                    // add and subtract to 2340 and 1080.
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (screenWidth < screenHeight) {
                            screenWidth += screenHeight;
                            screenHeight = screenWidth - screenHeight;
                            screenWidth -= screenHeight;
                        }
                        screenSize = new int[]{screenWidth, screenHeight};
                    } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && screenWidth > screenHeight) {
                        screenSize = new int[]{screenHeight, screenWidth};
                    } else {
                        screenSize = new int[]{screenWidth, screenHeight};
                    }

                    boolean window = playerDeck.hasWindowFocus();
                    boolean attachedToWindow = playerDeck.isAttachedToWindow();
                    // The visible rect must cover at least half the deck's height; for example, a
                    // 400 px deck needs 200 px showing.
                    boolean window1 = playerDeck.clipBounds.bottom - playerDeck.clipBounds.top >= (float) deckHeight * 0.5F;
                    boolean window2 = playerDeck.clipBounds.left >= 0 && playerDeck.clipBounds.right <= screenSize[0];
                    boolean bottom = playerDeck.clipBounds.bottom <= screenSize[1] || playerDeck.clipBounds.bottom <= height;
                    boolean hasGrandparent = playerDeck.hostState != 0 && PositionMapUtils.isVisibleOnScreen(playerDeck);
                    AdxLogger.debug("BasePlayerDeck", "postDelayed hasWindowFocus=" + window
                            + ",hasAttached=" + attachedToWindow
                            + ",heightPercent=" + window1
                            + ",inScreenWidth=" + window2
                            + ",inScreenHeight=" + bottom
                            + ",visible=" + hasGrandparent, new Object[0]);
                    if (window && attachedToWindow && window1 && window2 && bottom && hasGrandparent) {
                        AdxLogger.debug("BasePlayerDeck", "play", new Object[0]);
                        // Status 5 and status -1 are excluded, so a deck in either status is not
                        // restarted by visibility alone.
                        if (!playerDeck.isPlaying() && playerDeck.getCurrentStatus() != 5 && playerDeck.getCurrentStatus() != -1) {
                            if (playerDeck.adsObject != null && playerDeck.adsObject.getPlayTime() != 0L) {
                                // The saved play time is kept in whole seconds, so it is
                                // multiplied by 1000 to resume from where playback last reported.
                                playerDeck.seekTo(playerDeck.adsObject.getPlayTime() * 1000L);
                            }

                            AdxLogger.debug("BasePlayerDeck", "play real", new Object[0]);
                            playerDeck.sdkAutoStart();
                        }
                    } else if (playerDeck.isPlaying()) {
                        // When any check fails, a deck that is playing is paused.
                        playerDeck.pausePlayback();
                    }
                }
            }
        }

    }

    public final int mode;
    public final DeckPlayerView deck;

    public DeckRunnable(DeckPlayerView deck, int mode) {
        this.mode = mode;
        this.deck = deck;
    }
}
