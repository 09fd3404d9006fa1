package updates;

import functions.BinaryFunction;

import tasks.TaskResult;

/**
 * Asks a store to replace its value with transform's result. kind 0 is such an update; the local
 * store reads only transform.
 */
public final class UpdateRequest {
    public final BinaryFunction transform;
    public final TaskResult ack;
    public final int kind;

    public UpdateRequest(BinaryFunction transform, TaskResult ack, int kind) {
        this.transform = transform;
        this.ack = ack;
        this.kind = kind;
    }
}
