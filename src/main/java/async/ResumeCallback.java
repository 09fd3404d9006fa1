package async;

/**
 * The caller waiting on a piece of work, to be resumed with its result.
 */
public interface ResumeCallback {
}
