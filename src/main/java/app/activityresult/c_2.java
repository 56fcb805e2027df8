package app.activityresult;

/**
 * Starts a request for a result with the given input.
 */
public abstract class c_2 {
    public abstract void a(Object input);
}
