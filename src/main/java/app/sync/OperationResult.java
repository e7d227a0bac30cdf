package app.sync;

/**
 * Result of a single batch operation execution.
 */
public enum OperationResult {
    /**
     * Constant order fixes ordinal values, so reordering changes ordinal() and compareTo results.
     */
    SUCCESS,
    SUCCESS_STARTING_ONLY,
    FAIL_RETRY,
    FAIL_NORETRY,
    FAIL_UNAUTHORIZED,
    FAIL_CONFLICT,
    FAIL_PAUSE_OPREPO
}
