package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a piece of work that completes later: a result on success, an exception on
 * failure. Listeners added before completion are told when it completes; listeners added after
 * are told at once.
 */
public class TaskResult {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<TaskCompleteListener> listeners = new ArrayList<>();

    public TaskResult() {
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Completes successfully without a result. */
    public void complete() {
        setResult(null);
    }

    public void setResult(Object result) {
        finish(result, null);
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    public void addOnCompleteListener(TaskCompleteListener listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.onTokenFetched(this);
    }

    private void finish(Object result, Exception exception) {
        List<TaskCompleteListener> toNotify;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (TaskCompleteListener listener : toNotify) {
            listener.onTokenFetched(this);
        }
    }
}
