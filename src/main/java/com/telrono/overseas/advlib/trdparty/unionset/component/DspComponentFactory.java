/*
 * Produces the lifecycle component for this module, building a new DspComponent on every
 * newComponent call rather than reusing one instance.
 */
package com.telrono.overseas.advlib.trdparty.unionset.component;

import com.telrono.overseas.advlib.__remote__.core.component.ComponentFactory;
import com.telrono.overseas.advlib.__remote__.core.component.ComponentLifecycle;

public class DspComponentFactory extends ComponentFactory {
    @Override
    public ComponentLifecycle newComponent() {
        return new DspComponent();
    }
}
