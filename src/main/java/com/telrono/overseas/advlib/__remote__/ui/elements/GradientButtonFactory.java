/*
 * Download view whose progress indicator is a GradientProgressButton. Its per-state labels come
 * from triggerProperty's indicator map when CollectionUtils reports that map non-empty; otherwise
 * it builds a default table covering seven states from triggerProperty's default text and string
 * resources.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;

import java.util.Map;

public class GradientButtonFactory extends DownloadProgressView {


    public GradientButtonFactory(Context context) {
        super(context);
    }

    public GradientButtonFactory(@NonNull Context context, @NonNull AdsObject adsObject, @NonNull DownloadBar downloadBar) {
        super(context, adsObject, downloadBar);
    }

    @Override
    public ProgressIndicatorView createProgressPushView(Context context, AdsObject adsObject) {
        // A new button is made on each call and no reference to it is kept here.
        return new GradientProgressButton(context);
    }

    @Override
    public Map buildIndicatorStateMap() {
        // A configured map is returned as is and replaces the whole default table, so a state it
        // leaves out gets no default label.
        Map<IProgressIndicator.ProgressIndicatorState, String> stateMap = triggerProperty.getIndicatorMap();
        if (CollectionUtils.isNotEmpty(stateMap))
            return stateMap;
        // Defaults read strings through the application context from AppContextUtils rather than
        // the view's context; Canceled reuses Pending's default text, so a cancelled download
        // shows the starting label again.
        return new CollectionBuilders.MapBuilder<IProgressIndicator.ProgressIndicatorState, String>()
                .append(IProgressIndicator.ProgressIndicatorState.Pending, triggerProperty.getDefaultText())
                .append(IProgressIndicator.ProgressIndicatorState.Running, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_downloading))
                .append(IProgressIndicator.ProgressIndicatorState.Finished, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_immediate_installation))
                .append(IProgressIndicator.ProgressIndicatorState.Error, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_retry))
                .append(IProgressIndicator.ProgressIndicatorState.Installed, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_immediate_experience))
                .append(IProgressIndicator.ProgressIndicatorState.Pause, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_continue_download))
                .append(IProgressIndicator.ProgressIndicatorState.Canceled, triggerProperty.getDefaultText())
                .getMap();
    }
}
