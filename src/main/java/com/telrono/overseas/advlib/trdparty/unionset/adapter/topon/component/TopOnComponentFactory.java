package com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.component;

import com.telrono.overseas.advlib.__remote__.core.component.ComponentFactory;
import com.telrono.overseas.advlib.__remote__.core.component.ComponentLifecycle;

public class TopOnComponentFactory extends ComponentFactory {
    @Override
    public ComponentLifecycle newComponent() {
        return new TopOnComponent();
    }
}
