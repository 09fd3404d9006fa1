package tasks;

/**
 * Points at the task to complete when a signal comes.
 */
public final class TaskSignal {
    public final TaskResult task;

    public TaskSignal(TaskResult task) {
        this.task = task;
    }
}
