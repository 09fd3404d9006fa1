/*
 * Unchecked exception for a message that lacks required fields. The no-argument form uses a fixed
 * message, and the other forms pass their message and cause to RuntimeException. The int
 * constructor passes nothing on, so its message and cause stay null.
 */
package runtime;

public class UninitializedMessageException extends RuntimeException {
    public UninitializedMessageException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    public UninitializedMessageException(int code) {
    }

    public UninitializedMessageException(String message) {
        super(message);
    }

    public UninitializedMessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public UninitializedMessageException(Throwable cause) {
        super(cause);
    }
}
