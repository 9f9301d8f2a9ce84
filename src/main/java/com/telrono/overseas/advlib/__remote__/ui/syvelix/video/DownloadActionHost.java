package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

public interface DownloadActionHost {
		/**
		 * 设置下载 bar 点击监听器
		 */
		void setDownloadClickListener(DownloadClickListener listener);

		void setChangeListener(View.OnClickListener listener);


		/**
		 * Receives both the download bar and the view that was actually clicked.
		 */
		public interface DownloadClickListener {
				void onClick(View downloadBar,View clickView);
		}
}
