package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

public class SyvelixVideoDownloadDialog extends SyvelixVideoDialog implements
		DownloadActionHost{

    public SyvelixVideoDownloadDialog(Context context, SyvelixVideoDesConfig config, AdsObject adsObject) { super(context, config,adsObject); }

		/**
		 * No initializers here. initLayout runs from the super constructor, and an initializer
		 * would reset these fields afterwards.
		 */
		public View cancelButton;
		public JsonViewBuilder jsonView;


		@Override
		public void initLayout(@NonNull Context context, SyvelixVideoDesConfig desConfig) {
				String desResId = "incitedownclosedialog";
				JsonStyleBean jsonStyleBean = JsonStyleCache.findStyleById(desResId);
			if(jsonStyleBean != null) {
					jsonView = new JsonViewBuilder(context, adsObject,null);
					View desView = jsonView.parseView(jsonStyleBean);
					RelativeLayout conText = new RelativeLayout(context);
					setContentView(conText, new ViewGroup.LayoutParams(ViewGroup
							.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					getWindow().setGravity(Gravity.CENTER);
					getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					View closeView = jsonView.findViewByName("close_view");
					cancelButton = jsonView.findViewByName("cancel_btn");
					View backView = jsonView.findViewByName("back_btn");
					if (backView != null) {
							backView.setOnClickListener(new DialogClickListener(
									1,this,context));
					}

					// The close and cancel views share one listener class but pass different
					// action values, 0 and 1.
					if (closeView != null) {
							closeView.setOnClickListener(new CancelClickListener(
									    this, 0));
					}
					if (cancelButton != null) {
							cancelButton.setOnClickListener(new CancelClickListener(
									this,1));
					}

					conText.addView(desView);

			}
	}

	@Override
public void onCountdownTick(int countdown) {
		if (cancelButton instanceof TextView) {
				String strCountDown = String.format(pAppContext.getString(R.
                        string.qm_oversea_local_Look_the_seconds_can_receive), Math
						.max(countdown , 1));
				((TextView) cancelButton).setText(strCountDown);
		}
}

	@Override
	public void setChangeListener(View.OnClickListener listener) {
			View changeBtn = jsonView != null ? jsonView.findViewByName("change_btn") : null;
			if (changeBtn != null) {
					changeBtn.setOnClickListener(new DialogClickListener(2,this,listener));
			}
	}

		@Override
		public void setDownloadClickListener(
                DownloadClickListener listener) {
				View downloadBar = jsonView != null ? jsonView.findViewByName("downloadbar") : null;
				// Wiring happens only for a DownloadBar2 that has a trigger. The logo, title and
				// description share one area listener, and the trigger gets its own listener.
				if (downloadBar instanceof DownloadBar2) {
						DownloadBar2 downloadBarView = (DownloadBar2) downloadBar;
						if (((DownloadBar2) downloadBar).getDownloadTrigger() != null){
								((DownloadBar2) downloadBar).getDownloadTrigger().setOnClickListener(new
										DownloadBarClickListener(
												this,listener,(DownloadBar2) downloadBar));

								DownloadAreaClickListener splitClickListener = new DownloadAreaClickListener(this, listener, downloadBarView);

								View texture = jsonView.findViewByName("app_logo");
								if (texture != null) {
										texture.setOnClickListener(splitClickListener);
								}

								View textureTitle = jsonView.findViewByName("title");
								if (textureTitle != null) {
										textureTitle.setOnClickListener(splitClickListener);
								}

								View textureDes = jsonView.findViewByName("desc");
								if (textureDes != null) {
										textureDes.setOnClickListener(splitClickListener);
								}
						}
				}
		}
}
