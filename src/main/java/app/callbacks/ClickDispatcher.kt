/*
 * Routes a view click to one of several handlers chosen by the integer kind given at construction,
 * with target cast to whatever type that kind expects. Most kinds pass the target and the clicked
 * view to a static method on the target's class. A few kinds act directly on player settings UI:
 * toggling an expanded state, resetting track-selection parameters on the player, opening a
 * settings submenu, or starting an expand or collapse animation. Nothing is cached between clicks;
 * each click reads fresh state from the target.
 */
package app.callbacks

import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.internal.P_2
import com.facebook.login.i_2
import com.inmobi.media.A3_2
import com.inmobi.media.M3_2
import com.inmobi.media.sm
import com.inmobi.media.tm
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView
import app.view.ControlAnimator
import app.view.PlayerControlView
import app.view.SettingViewHolder
import app.view.TrackSelectionAdapter
import app.players.BasePlayer
import app.engine.PlayerImpl
import app.tracks.SelectorParameters
import app.tracks.SelectorParametersBuilder

/**
 * Each branch of onClick casts target to a different type, so kind and target must be created as a
 * matching pair; a mismatch throws ClassCastException only when the view is clicked, not at
 * construction.
 */
class ClickDispatcher(val target: Any?, val kind: Int) : View.OnClickListener
{
    override fun onClick(v: View?) {
        when(kind)
        {
            // Kinds 0 to 14 just forward the target and the clicked view, which may be null, to a
            // static method on the target's class.
            0 -> A3_2.a(target as A3_2, v)
            1 -> M3_2.a(target as M3_2, v)
            2 -> {
                val clickBinder = target as tm
                sm.a(clickBinder,v)
            }
            3 -> ComponentButton.a(target as ComponentButton, v)
            4 -> ComponentFrameLayout.a(target as ComponentFrameLayout, v)
            5 -> ComponentGridView.a(target as ComponentGridView, v)
            6 -> ComponentHorizontalScrollView.a(target as ComponentHorizontalScrollView, v)
            7 ->  ComponentImageView.a(target as ComponentImageView,v)
            8 ->  ComponentInduceClickView.a(target as ComponentInduceClickView,v)
            9 ->  ComponentLinearLayout.a(target as ComponentLinearLayout,v)
            10 -> ComponentListView.a(target as ComponentListView,v)
            11 -> ComponentRelativeLayout.a(target as ComponentRelativeLayout,v)
            12 -> ComponentScrollView.a(target as ComponentScrollView,v)
            13 -> ComponentTextView.a(target as ComponentTextView,v)
            14 -> ComponentWebView.a(target as ComponentWebView,v)
            15 -> {
                // The bare cast smart-casts target for the next line, so each click flips expanded
                // to the opposite of its current value.
                target as PlayerControlView
                target.setExpanded(!target.expanded)
            }
            16 -> {
                val fragment = (target as TrackSelectionAdapter).controlView
                // Nothing happens unless a player exists and reports command 29 as available. The
                // current parameters are then copied into a builder, overrides for track type 1
                // are cleared, type 1 is enabled again, and the rebuilt parameters are applied to
                // the player.
                if (fragment.player != null
                    && (fragment.player as BasePlayer).isCommandAvailable(29)) {
                    val current = (fragment.player as PlayerImpl).currentTrackParameters()
                    val player = fragment.player
                    val builder = SelectorParametersBuilder(current as SelectorParameters)
                    builder.clearOverridesOfType(1)
                    builder.setTrackTypeDisabled(1, false)
                    val parameters = builder.build()
                    (player as PlayerImpl).applyTrackParameters(parameters)
                    // Entry 1 of the settings sub-texts is replaced with a string resource before
                    // the popup is dismissed.
                    fragment.settingsAdapter.subTexts[1] = fragment.resources.getString(2131886255)
                    fragment.settingsWindow.dismiss()
                }
            }
            17 -> {
                target as SettingViewHolder
                val qualityAdapter = target.controlView
                // The holder's adapter position picks the action: 0 shows the speed adapter in the
                // settings window, 1 shows the audio adapter, and any other value, such as -1,
                // only dismisses the window.
                val mode = target.bindingAdapterPosition
                val layout = qualityAdapter.settingsView
                when (mode) {
                    0 -> qualityAdapter.showSettingsWindow(qualityAdapter.speedAdapter, layout)
                    1 -> qualityAdapter.showSettingsWindow(qualityAdapter.audioAdapter, layout)
                    else -> qualityAdapter.settingsWindow.dismiss()
                }
            }
            18 -> {
                val fragment = (target as TrackSelectionAdapter).controlView
                // Same guard as kind 16, but for track type 3. Besides clearing its overrides,
                // this also resets preferred languages, roles and selection flags, and it leaves
                // the settings sub-texts unchanged.
                if (fragment.player != null
                    && (fragment.player as BasePlayer).isCommandAvailable(29)) {
                    val current = (fragment.player as PlayerImpl).currentTrackParameters()
                    val player = fragment.player
                    val builder = SelectorParametersBuilder(current as SelectorParameters)
                    builder.clearOverridesOfType(3)
                    builder.resetPreferredLanguages()
                    builder.resetPreferredRoles()
                    builder.resetSelectionFlags()
                    val parameters = builder.build()
                    (player as PlayerImpl).applyTrackParameters(parameters)
                    fragment.settingsWindow.dismiss()
                }
            }
            19 -> {
                val holder = target as ControlAnimator
                // Running animations are stopped first, then one animator is started based on the
                // clicked view's id. Any other id leaves both stopped, and a null view throws at
                // the non-null assertion.
                holder.stopAnimations()
                when(v!!.id)
                {
                    2131362048 -> holder.expandAnimator.start()
                    2131362047 -> holder.collapseAnimator.start()
                }
            }
            // Kinds 20 and 23 forward to a static method on the target's class. Kinds 21 and 22
            // call a method on the target itself.
            20 -> MaxNativeAdView.b(target as MaxNativeAd,v)
            21 -> { val webDialog = target as P_2 ; webDialog.cancel()  }
            22 -> { val loginButton = target as i_2 ; loginButton.p()}
            23 -> MoreOfferContainerView.c(target as MoreOfferContainerView, v)
            else ->
            {
             // Every kind not matched above, including negative values and anything above 23, ends
             // up here, so target must then be a SoundImageView.
             val imageView = target as SoundImageView
             SoundImageView.b(imageView, v)
            }
        }
    }
}
