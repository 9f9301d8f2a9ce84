/*
 * Base for factories whose createComponent hands back whatever the subclass's newComponent builds.
 */
package com.telrono.overseas.advlib.__remote__.core.component;

public abstract class ComponentFactory {

    public final ComponentLifecycle createComponent() {
        return newComponent();
    }

    public abstract ComponentLifecycle newComponent();

}
