package store;

import async.ResumeCallback;

import functions.BinaryFunction;

import streams.DataStream;

/**
 * Holds one value that changes only through transforms.
 */
public interface Store {
    Object updateData(BinaryFunction transform, ResumeCallback callback);

    DataStream getData();
}
