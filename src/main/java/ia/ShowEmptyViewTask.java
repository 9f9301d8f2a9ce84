package ia;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ActionNames;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.BannerClickListeners;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;

/**
 * Posted by JsonViewBuilder for the "grShowEmptyView" (blank page) view once the whole tree is
 * built: the blank page starts hidden, and the "grClose" (hide) view of the same layout gets the
 * dislike listener that hides it and shows the blank page (BannerCloseTask).
 */
public final class ShowEmptyViewTask implements Runnable {
    public final JsonViewBuilder builder;
    public final View view;

    public ShowEmptyViewTask(JsonViewBuilder builder, View view) {
        this.builder = builder;
        this.view = view;
    }

    @Override
    public void run() {
        IView close = findByClickType(builder.getRootView(), ActionNames.GR_CLOSE);
        if (close == null || close.getView() == null) {
            return;
        }
        view.setVisibility(View.GONE);
        close.getView().setOnClickListener(new BannerClickListeners.DislikeClickListener(view.getContext(),
                close.getView(), view, builder.getRootView().getView(), builder.getAdsObject()));
    }

    public static IView findByClickType(IView parent, String clickType) {
        if (parent.getChild() == null) {
            return null;
        }
        for (IView child : parent.getChild()) {
            if (clickType.equals(child.getClickType())) {
                return child;
            }
            IView found = findByClickType(child, clickType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
