package app.activityresult;

/**
 * Starts a request for a result with the given input.
 */
public abstract class ActivityResultLauncher {
    public abstract void launch(Object input);
}
