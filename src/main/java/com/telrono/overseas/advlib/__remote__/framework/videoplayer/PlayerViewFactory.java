/*
 * Static builders for the overlay views of a player deck: play icon, bottom progress bar, end
 * view, shade, duration label and voice icon. Each returns a view that already carries FrameLayout
 * layout parameters. Several return null when an option is switched off or an error occurs, and
 * callers must handle that.
 */
package com.telrono.overseas.advlib.__remote__.framework.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DateUtils;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageLoaderApi;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ShadeView;
import com.telrono.overseas.advlib.__remote__.ui.elements.ExTextView;
import com.telrono.overseas.advlib.__remote__.ui.elements.VideoEndView;
import com.telrono.overseas.advlib.__remote__.ui.elements.PercentProgressView;
import com.telrono.overseas.advlib.__remote__.ui.elements.playicon.TimeSettable;
import com.telrono.overseas.advlib.__remote__.ui.elements.playicon.PlayIconWithTime;
import com.telrono.overseas.advlib.__remote__.ui.elements.playicon.PlayIconView;

public class PlayerViewFactory {
  /**
   * Value that switches off an optional view in the create methods below.
   */
  public static final int NONE = -1;

  public static View createPlayIconView(Context context, AdsObject adsObject, int showPlayIcon,
                                        int showLastFrameTime) {
    View result = null;
    int btnsize = DisplayUtils.dpToPx(context, 62);
    TimeSettable viewWith2Param = null;
    // -1 gives an empty placeholder View, 0 gives a PlayIconView, and any other value gives a
    // PlayIconWithTime.
    switch (showPlayIcon) {
      case -1:
        result = new View(context);
        break;
      case 0: {
        PlayIconView playIconView = new PlayIconView(context);
        viewWith2Param = playIconView;
        result = playIconView;
        break;
      }
      default: {
        PlayIconWithTime playIconWithTime = new PlayIconWithTime(context);
        viewWith2Param = playIconWithTime;
        result = playIconWithTime;
        break;
      }
    }
    // A failure here, such as a null adsObject, is only printed, so the icon is still returned
    // with its size set.
    try {
      // Only the two icon variants accept a time. It is first set to the video duration, then
      // forced to 0 whenever showLastFrameTime is not -1.
      if (result instanceof TimeSettable) {
        ((TimeSettable) result)
            .setTime(adsObject.getVideoDuration());
      }
      if (showLastFrameTime != -1 && viewWith2Param != null) {
        viewWith2Param.setTime(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Every variant, including the placeholder, is a 62 dp square centred in its parent.
    LayoutParams layoutParams = new LayoutParams(btnsize, btnsize);
    layoutParams.gravity = Gravity.CENTER;
    result.setLayoutParams(layoutParams);
    return result;
  }

  public static View createProgressBar(Context context) {
    // A full-width 6 dp strip pinned to the bottom edge, reset before it is returned.
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        DisplayUtils.dpToPx(context, 6));
    layoutParams.gravity = Gravity.BOTTOM;
    PercentProgressView mVideoProgress = new PercentProgressView(context);
    mVideoProgress.reset();
    mVideoProgress.setLayoutParams(layoutParams);
    return mVideoProgress;
  }

  public static View createEndView(Context context, VideoPlayer player, String endStyle) {
    // Without an end style no end view is built, and callers get null.
    if (endStyle == null) {
      return null;
    }
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    VideoEndView endView = new VideoEndView(context, player.getAdsObject(), "List", endStyle);
    // The end view's replay action reaches player.replay() through ReplayListener.
    endView.setReplayListener(new ReplayListener(player));
    // Created invisible, so it stays hidden until it is shown explicitly.
    endView.setVisibility(View.INVISIBLE);
    endView.setLayoutParams(layoutParams);
    return endView;
  }

  /**
   * 创建遮罩view
   */
  public static ShadeView createShadeView(Context context) {
    ShadeView shadeView = new ShadeView(context);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    shadeView.setLayoutParams(layoutParams);
    return shadeView;
  }

  /**
   * 右下角的视频时长标签
   */
  public static View createDurationView(Context context, AdsObject adsObject, int showIsFullScreen) {
    // -1 switches the label off; any other value builds it.
    if (showIsFullScreen == -1) {
      return null;
    }
    try {
      // The duration is formatted by DateUtils.formatMinutes. Any exception, including one from a
      // null adsObject, returns null instead of a label.
      String timeStr = DateUtils.formatMinutes(adsObject.getVideoDuration());
      ExTextView textView = new ExTextView(context);
      textView.setGravity(Gravity.CENTER);
      textView.setBackgroundColor(Color.parseColor("#FF4A5D65"));
      textView.setTextColor(Color.parseColor("#FFFFFFFF"));
      textView.setTextSize(12);
      textView.setText(timeStr);
      int width = DisplayUtils.dpToPx(context, 38);
      int height = DisplayUtils.dpToPx(context, 22);
      LayoutParams layoutParams = new LayoutParams(width, height);
      // The label is 38 x 22 dp, inset 14 dp from the bottom edge and 10 dp from the right edge.
      layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      layoutParams.bottomMargin = DisplayUtils.dpToPx(context, 14);
      layoutParams.rightMargin = DisplayUtils.dpToPx(context, 10);
      textView.setLayoutParams(layoutParams);
      return textView;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 加载声音控制icon
   */
  public static void loadVoiceIcon(Context context, boolean isOpenVoice, ImageView ivVoice,
                                   int showDuration) {
    // Does nothing without a context or a target view. Otherwise the image loader fills ivVoice
    // with the open or closed voice image chosen by isOpenVoice, and exceptions thrown here are
    // printed.
    if (context == null || ivVoice == null) {
      return;
    }
    try {
      if (isOpenVoice) {
        ImageLoaderApi.builder()
            .url("https://cdn.sdk.example/nsdk/res/imgstatic/syvelix_video_banner_voice_open.png")
            .into(ivVoice);
      } else {
        ImageLoaderApi.builder()
            .url("https://cdn.sdk.example/nsdk/res/imgstatic/syvelix_video_banner_voice_close.png")
            .into(ivVoice);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
