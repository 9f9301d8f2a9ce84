package tasks;

import com.telrono.overseas.advlib.__remote__.ui.banner.RefreshBannerLayout;

/**
 * Posted from a visibility change of a refreshing banner (type 3): re-checks whether the refresh
 * should run, with the view's new visibility standing for the focus.
 */
public final class VisibilityTask implements Runnable {

    public final int type;
    public final Object target;
    public final boolean visible;

    public VisibilityTask(int type, Object target, boolean visible) {
        this.type = type;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public void run() {
        ((RefreshBannerLayout) target).updateRefreshMonitor(visible);
    }
}
