/*
 * Reacts to a player's numbered state changes by updating the deck's overlays and forwarding
 * progress and events to its ad object. Every branch reads and writes fields of the shared
 * BasePlayerDeck. After the switch, wasPlaying records whether the latest state was 1, so the next
 * call can tell a fresh entry into state 1 from a repeat.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.VideoPlayUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.VideoEndView;
import com.telrono.overseas.advlib.__remote__.ui.elements.qukan.MistBlurBgImageView;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

public final class VideoStateListener implements VideoPlayer.VideoStateListener {
  public final BasePlayerDeck deck;

  public VideoStateListener(BasePlayerDeck deck) {
    this.deck = deck;
  }

  @Override
  public final void onVideoStateChanged(int state, long progressMilliseconds) {
    switch (state) {
      case 0:
        deck.refreshViews();

        if (deck.adsObject != null) {
          deck.adsObject.onPlayingStateChanged(state, progressMilliseconds);
        }
        break;
      case 1:
        if (deck.adsObject != null) {
          // Progress arrives in milliseconds but is stored and reported in whole seconds; for
          // example, 12750 ms becomes 12.
          deck.adsObject.setPlayTime(progressMilliseconds / 1000);
          deck.adsObject.onScaleShowedReportURL((int) (progressMilliseconds / 1000));
          deck.adsObject.onVideoExposeReport(deck.getView(), deck.mTrdPlayerType);
        }

        // Views are refreshed only on entering state 1, not on every repeated progress update.
        if (!deck.wasPlaying) {
          deck.refreshViews();
          AdxLogger.info("BasePlayerDeck", "onPlaying " + progressMilliseconds);
        }

        if (deck.mVideoProgressBar != null && deck.adsObject != null) {
          int duration = deck.adsObject.getVideoDuration() * 1000;
          // The duration is converted from seconds; a zero or negative value becomes 1000 ms so
          // the fraction stays finite. With a 30 s duration and position 7500, the bar gets 0.25.
          if (duration <= 0) {
            duration = 1000;
          }
          int position = (int) deck.getCurrentPosition();
          deck.mVideoProgressBar.setProgress((float) position * 1.0F / (float) duration);
        }

        View shadeView = deck.shadeView;
        if (shadeView != null && shadeView.getVisibility() != 0) {
          shadeView.setVisibility(View.VISIBLE);
        }

        MistBlurBgImageView previewImage = deck.previewImage;
        // The preview is removed and re-added at index 0, which places it behind every other
        // child. Clearing previewOnTop stops this from repeating on each update.
        if (previewImage != null && deck.previewOnTop) {
          deck.previewOnTop = false;
          deck.removeView(previewImage);
          // 预览图移到最底层
          deck.addView(previewImage, 0);
        }

        break;
      case 2:
        // Errors from the stop hook are swallowed so the reporting below still runs.
        try {
          VideoPlayUtils.onPlayStopped(deck.getContext(), deck.adsObject);
        } catch (Throwable err) {
        }

        if (deck.adsObject != null) {
          deck.adsObject.onScaleShowedReportURL(99999);
        }
        deck.onPause();

        if (deck.adsObject != null) {
          deck.adsObject.onPlayingStateChanged(state, progressMilliseconds);
        }
        break;
      case 3:
        deck.refreshViews();
        break;
      case 4:
        try {
          VideoPlayUtils.onPlayStopped(deck.getContext(), deck.adsObject);
        } catch (Throwable err) {
        }
        if (deck.adsObject != null) {
          deck.adsObject.onScaleShowedReportURL(99999);
        }
        AdxLogger.info("BasePlayerDeck", "onStop");
        // States 4 and 5 both release audio focus and raise the preview above the video, setting
        // previewOnTop so that state 1 later sends it back down.
        deck.abandonAudioFocus();
        MistBlurBgImageView previewImage_ = deck.previewImage;
        if (previewImage_ != null) {
          deck.previewOnTop = true;
          deck.bringChildToFront(previewImage_);
        }

        View mPlayIconView = deck.mPlayIconView;
        if (mPlayIconView != null && mPlayIconView.getVisibility() != 0) {
          mPlayIconView.setVisibility(View.VISIBLE);
        }

        break;
      case 5:
        // completeReported makes completion reporting run at most once while the flag stays set,
        // even if state 5 arrives again.
        if (deck.adsObject != null && !deck.completeReported) {
          if (deck.adsObject.getVideoDuration() != 0) {
            deck.adsObject.setPlayTime(deck.adsObject.getVideoDuration());
          }

          // 视频播放完成
          VideoPlayUtils.onPlayComplete(deck.getContext(), deck.adsObject);

          try {
            VideoPlayUtils.onPlayStopped(deck.getContext(), deck.adsObject);
          } catch (Throwable err) {
          }
          deck.completeReported = true;
        }

        if (deck.adsObject != null) {
          deck.adsObject.onPlayingStateChanged(state, progressMilliseconds);
        }

        AdxLogger.info("BasePlayerDeck", "onFinish");
        deck.abandonAudioFocus();
        MistBlurBgImageView endPreviewImage = deck.previewImage;
        if (endPreviewImage != null) {
          deck.previewOnTop = true;
          deck.bringChildToFront(endPreviewImage);
        }

        View mEndView = deck.mEndView;
        // The end view is shown and reported only if it is not already visible.
        if (mEndView != null && mEndView.getVisibility() != 0) {
          // 展示后尾帧
          if (mEndView instanceof VideoEndView) {
            ((VideoEndView) mEndView).showAndReport();
          }
        }

        View playIconView = deck.mPlayIconView;
        if (playIconView != null && playIconView.getVisibility() == 0) {
          playIconView.setVisibility(View.GONE);
        }

        break;
      case 6:
        deck.renderStart = true;
        // A pending seek is applied once rendering starts, then cleared to -1 so it is not
        // repeated.
        if (deck.renderStartSeekTo >= 0) {
          deck.iPlayer.seekTo(deck.renderStartSeekTo);
          deck.renderStartSeekTo = -1;
        }

        // With voice off, the prompt hint (DeckRunnable mode 1) is posted to the main thread 3
        // seconds later and kept on the deck.
        if (deck.mVoicePrompt != null && !deck.mIsOpenVoice) {
          deck.promptAnimatorRunnable = new DeckRunnable(deck, 1);
          ThreadHelper.getMainHandler()
              .postDelayed(deck.promptAnimatorRunnable, 3000);
        }
        AdxLogger.info("BasePlayerDeck", "onRenderingStart");
        break;
      case 7:
        AdxLogger.info("BasePlayerDeck", "onRenderingPrepared");
        break;
      default:
        break;
    }

    // States 6 and 7 leave wasPlaying untouched, so rendering callbacks do not disturb the entry
    // check in state 1.
    if (state != 6 && state != 7) {
      deck.wasPlaying = state == 1;
    }
  }
}
