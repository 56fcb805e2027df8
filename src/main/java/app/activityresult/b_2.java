package app.activityresult;

/**
 * Receives a result, already parsed by its contract.
 */
public interface b_2 {
    void a(Object result);
}
