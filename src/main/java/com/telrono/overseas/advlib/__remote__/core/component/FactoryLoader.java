/*
 * Contract for obtaining a ComponentFactory from its class, possibly failing with
 * ClassNotFoundException.
 */
package com.telrono.overseas.advlib.__remote__.core.component;

public interface FactoryLoader {
    public ComponentFactory loadFactory(Class<? extends ComponentFactory> clazz) throws ClassNotFoundException;
}
