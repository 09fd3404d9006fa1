package tasks;

/**
 * Told when a piece of work succeeds.
 */
public interface SuccessListener {
    void onSuccess(Object result);
}
