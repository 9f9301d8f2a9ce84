package holder;

import com.telrono.overseas.advlib.__remote__.core.scene.SceneTracker;

/**
 * Holds the SceneTracker singleton, created on first use.
 */
public final class SceneTrackerHolder {
    public static final SceneTracker INSTANCE = new SceneTracker();
}
