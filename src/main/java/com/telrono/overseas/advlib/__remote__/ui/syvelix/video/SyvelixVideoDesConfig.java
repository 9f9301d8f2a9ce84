/*
 * Mutable holder for the text, icon URLs and flags used by the countdown display and its close
 * dialog. Text defaults are read from the app's string resources when an instance is created, so
 * the context from AppContextUtils must already be available. Icon URLs default to fixed image
 * addresses. Setters replace values one at a time, getters return what is stored, and the
 * snake_case accessor names map onto camelCase fields.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.text.SpannableString;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

public class SyvelixVideoDesConfig {
    public static final String WITHDRAW_FINISH = "-999";

    /**
     * Every resource-backed string is resolved at construction in the locale current at that
     * moment. A later locale change does not update an existing instance.
     */
    public String countdownAwardDes = AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_claimable_reward_new);
    /**
     * 关闭弹窗提示
     */
    public String closeDialogTitle = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_task_prompt);
    /**
     * 关闭弹窗描述
     */
    public String closeDialogDes = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_watch_full_ad_for_rewards);
    /**
     * 关闭弹窗，退出任务按钮描述
     */
    public String closeDialogExitDes = AppContextUtils.getAppContext().getString(R.string.qm_oversea_give_up_reward);
    /**
     * 关闭弹窗，继续操作按钮描述
     */
    public String closeDialogContinueBtnDes = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_keep_watching);
    /**
     * 激励时长，等待时间文案
     */
    public String countdownWaitDes = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_the_reward_will_arrive_soon);
    /**
     * 激励时长完成领取成功文案
     */
    public String countdownSuccessDes = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_the_reward_has_arrived);
    /**
     * 激励时长，奖励不可重复领取文案
     */
    public String countdownRepeatDes = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_the_reward_cannot_repeated);
    /**
     * 激励时长，领取失败，文案
     */
    public String countdownFailDes = AppContextUtils.getAppContext().getString(R.string.qm_oversea_local_the_reward_failure);
    //金币闪光图标URL
    public String countdownIconLightUrl = "https://cdn.dorratix.com/nsdk/res/imgstatic/syvelix_video_coin_light.png";

    /**
     * amount has no resource default. It holds whatever string the caller last set.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    //金币灰色图标URL
    public String countdownIconGrayUrl = "https://cdn.dorratix.com/nsdk/res/imgstatic/syvelix_video_coin_gray.png";

    /**
     * Null until setSpannableString is called. Nothing in this class builds it.
     */
    public SpannableString spannableString;

    //播放激励是否有举报按钮
    public boolean showComplainBtn;

    /**
     * Starts as an empty string, not null, so getAmount returns a non-null value until a caller
     * sets null.
     */
    public String amount ="";


    /**
     * None of the setters check their argument, so passing null replaces the resource default with
     * null.
     */
    public void setClose_dialog_title(String close_dialog_title) {
        this.closeDialogTitle = close_dialog_title;
    }

    /**
     * Overrides the resource text read at construction. Views that have already read the old value
     * are not updated by this call.
     */
    public void setCountdown_award_des(String countdown_award_des) {
        this.countdownAwardDes = countdown_award_des;
    }

    public void setClose_dialog_des(String close_dialog_des) {
        this.closeDialogDes = close_dialog_des;
    }

    public void setClose_dialog_exit_des(String close_dialog_exit_des) {
        this.closeDialogExitDes = close_dialog_exit_des;
    }

    public void setClose_dialog_continue_btn_des(String close_dialog_continue_btn_des) {
        this.closeDialogContinueBtnDes = close_dialog_continue_btn_des;
    }

    public void setCountdown_wait_des(String countdown_wait_des) {
        this.countdownWaitDes = countdown_wait_des;
    }

    public void setCountdown_success_des(String countdown_success_des) {
        this.countdownSuccessDes = countdown_success_des;
    }

    public void setCountdown_repeat_des(String countdown_repeat_des) {
        this.countdownRepeatDes = countdown_repeat_des;
    }

    public void setCountdown_fail_des(String countdown_fail_des) {
        this.countdownFailDes = countdown_fail_des;
    }

    /**
     * CountdownIconAnimListener reads this each time its animation starts, so a change applies
     * from the next start.
     */
    public void setCountdown_icon_light_url(String countdown_icon_light_url) {
        this.countdownIconLightUrl = countdown_icon_light_url;
    }

    /**
     * CountdownGrayIconListener reads this when its animation starts.
     */
    public void setCountdown_icon_gray_url(String countdown_icon_gray_url) {
        this.countdownIconGrayUrl = countdown_icon_gray_url;
    }

    /**
     * Each getter returns either the construction-time default or the last value set, with no
     * fallback if that value was set to null.
     */
    public String getCountdown_award_des() {
        return countdownAwardDes;
    }

    public String getClose_dialog_title() {
        return closeDialogTitle;
    }

    public String getClose_dialog_des() {
        return closeDialogDes;
    }

    public String getClose_dialog_exit_des() {
        return closeDialogExitDes;
    }

    public String getClose_dialog_continue_btn_des() {
        return closeDialogContinueBtnDes;
    }

    public String getCountdown_wait_des() {
        return countdownWaitDes;
    }

    public String getCountdown_success_des() {
        return countdownSuccessDes;
    }

    public String getCountdown_repeat_des() {
        return countdownRepeatDes;
    }

    public String getCountdown_fail_des() {
        return countdownFailDes;
    }

    public String getCountdown_icon_light_url() {
        return countdownIconLightUrl;
    }

    public String getCountdown_icon_gray_url() {
        return countdownIconGrayUrl;
    }

    /**
     * The caller owns the SpannableString passed in. It is stored as is.
     */
    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }


    /**
     * False by default, because the field has no initialiser.
     */
    public boolean isShowComplainBtn() {
        return showComplainBtn;
    }

    public void setShowComplainBtn(boolean showComplainBtn) {
        this.showComplainBtn = showComplainBtn;
    }
}
