package events;

/**
 * A post-effect scene that follows the app's pause and resume and is stepped every frame
 * (game.scene.PostFxScene, which the activity keeps as its input listener).
 */
public interface LifecycleListener {

    /**
     * Paired with onResume, following the app's pause and resume.
     */
    void onPause();

    void onResume();

    void update(float deltaTime);
}
