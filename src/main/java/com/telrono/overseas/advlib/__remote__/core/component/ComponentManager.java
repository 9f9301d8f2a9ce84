/*
 * Builds the list of ad components and passes each lifecycle call on to every component in it. The
 * constructor adds the DSP component first, then instantiates each registered factory class by
 * reflection and appends that factory's component. startAll, initAll and releaseAll then walk the
 * list from the end, so the DSP component is reached last. A throw from one component is swallowed
 * so the rest still run.
 */
package com.telrono.overseas.advlib.__remote__.core.component;

import tasks.DeleteInstallPackageTask;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.component.ApplovinComponentFactory;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.component.TopOnComponentFactory;
import com.telrono.overseas.advlib.trdparty.unionset.component.DspComponentFactory;

import java.util.ArrayList;

public class ComponentManager {
    /**
     * Holds ComponentLifecycle objects in insertion order; it is a raw list, so callers cast on
     * read.
     */
    public final ArrayList components = new ArrayList();

    /**
     * Static, so it is shared by every instance; each constructor run appends both adapter classes
     * to it before iterating.
     */
    public static final ArrayList factoryClasses = new ArrayList();

    public static ComponentManager getInstance() {
        // Returns the instance held in DeleteInstallPackageTask.instance rather than creating one
        // here.
        return DeleteInstallPackageTask.instance;
    }

    public ComponentManager() {
        components.add(new DspComponentFactory().createComponent());
        AdxLogger.debug("ComponentManager", "initOtherComponentFactories --->> start");

        factoryClasses.add(ApplovinComponentFactory.class);
        factoryClasses.add(TopOnComponentFactory.class);
        AdxLogger.debug("ComponentManager", "initOtherComponentFactories --->> end = " + factoryClasses.size());
        for (int i = 0; i < factoryClasses.size(); i++) {
            AdxLogger.debug("ComponentManager", "component cls --->> " + factoryClasses.get(i));
            Class<?> cls = (Class<?>) factoryClasses.get(i);
            ComponentFactory componentFactory = null;
            try {
                // newInstance needs an accessible no-argument constructor; any failure, including
                // errors thrown while constructing, leaves componentFactory null and that class is
                // skipped.
                componentFactory = (ComponentFactory) cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // ignore
            }
            if (null != componentFactory) {
                components.add(componentFactory.createComponent());
            }
        }
    }

    public void startAll(QMConfig config) {

        if (components.isEmpty()) {
            return;
        }

        // Reverse order: with the DSP component at index 0, the adapter components are started
        // before it.
        for (int i = components.size() - 1; i >= 0; i--) {
            try {
                ((ComponentLifecycle) components.get(i)).onStart(config);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    public void releaseAll(QMConfig config) {

        if (components.isEmpty()) {
            return;
        }

        for (int i = components.size() - 1; i >= 0; i--) {
            try {
                ((ComponentLifecycle) components.get(i)).onRelease(config);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    public void initAll(QMConfig config) {
        if (components.isEmpty()) {
            return;
        }
        for (int i = components.size() - 1; i >= 0; i--) {
            try {
                ((ComponentLifecycle) components.get(i)).onInit(config);
            } catch (Throwable e) {
                // ignore
            }
        }
    }
}
