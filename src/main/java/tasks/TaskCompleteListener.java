package tasks;

/**
 * Told when a TaskResult completes, successfully or not.
 */
public interface TaskCompleteListener {
    void onTokenFetched(TaskResult task);
}
