package app.syvelix;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.feedexpree.SyvelixAdCache;

/**
 * One shared SyvelixAdCache per process, created when this class is first loaded.
 */
public abstract class SyvelixHolder {
    public static final SyvelixAdCache helper = new SyvelixAdCache();
}
