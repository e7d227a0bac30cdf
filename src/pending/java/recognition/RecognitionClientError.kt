/*
 * Pairs a recognition error category with the throwable that caused it, when one exists.
 */
package recognition

data class RecognitionClientError(val type: ErrorType?, val cause: Throwable?)
