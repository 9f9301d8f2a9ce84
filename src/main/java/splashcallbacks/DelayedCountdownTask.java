package splashcallbacks;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.business.splash.SplashAdRenderer;

/**
 * Shows the splash countdown that full-screen mode kept hidden for its first seconds.
 */
public final class DelayedCountdownTask implements Runnable {
    public final SplashAdRenderer renderer;

    public DelayedCountdownTask(SplashAdRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (renderer.countdownView != null) {
            renderer.countdownView.setVisibility(View.VISIBLE);
        }
    }
}
