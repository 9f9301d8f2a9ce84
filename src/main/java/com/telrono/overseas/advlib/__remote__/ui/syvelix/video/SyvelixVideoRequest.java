package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.os.Bundle;

import com.telrono.overseas.advlib.core.ICliBundle;
import com.telrono.overseas.advlib.ui.front.AdEventListener;

public class SyvelixVideoRequest { public Bundle params ;
		public int requestId;
		public ICliBundle adContent ;
        public AdEventListener syvelixVideoListener ;
		public static class Builder{
				public final SyvelixVideoRequest request = new SyvelixVideoRequest();
				public Builder(){
						// The id is the request's identity hash code. Distinct live requests
						// usually differ, but uniqueness is not guaranteed.
						request.requestId = request.hashCode();

				}
				public Builder adContent(ICliBundle adContent) {
						request.adContent = adContent;
						return this;
				}
				public Builder params(Bundle params) {
						request.params = params;
						return this;
				}
				public Builder syvelixVideoListener(AdEventListener syvelixVideoListener) {
						request.syvelixVideoListener = syvelixVideoListener;
						return this;
				}
				/**
				 * Returns the same instance every time, so calling setters after build changes
				 * requests that were already built.
				 */
				public SyvelixVideoRequest build() { return request; }
		}
}
