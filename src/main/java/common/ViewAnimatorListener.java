package common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction.FloatingImageLayout;

/**
 * End of a falling image's drop (type 2): the image, now below the screen, is taken out of the
 * layout.
 */
public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    public final int type;
    public final Object owner;
    public final View view;

    public ViewAnimatorListener(int type, Object owner, View view) {
        this.type = type;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((FloatingImageLayout) owner).removeView(view);
    }
}
