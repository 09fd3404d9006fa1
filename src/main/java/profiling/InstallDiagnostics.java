package profiling;

/**
 * Told how a profile install went.
 */
public interface InstallDiagnostics {
    void logDiagnosticCompressed();

    void reportResultCode(int code, Object data);
}
