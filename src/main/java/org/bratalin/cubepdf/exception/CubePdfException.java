/*
 * Unchecked exception for this library's errors, created through constructors or the static of
 * factories, which wrap another exception's message and cause.
 */
package org.bratalin.cubepdf.exception;

public class CubePdfException extends RuntimeException{
    public CubePdfException(String message) {
        super(message);
    }
    public CubePdfException(String message, Throwable cause) {
        super(message, cause);
    }
    public static CubePdfException of(String message) {
        return new CubePdfException(message);
    }
    public static CubePdfException of(String message, Throwable cause) {
        return new CubePdfException(message, cause);
    }
    /**
     * Copies the given exception's message and that exception's own cause, so the given exception
     * itself is not chained as the cause.
     */
    public static CubePdfException of(Exception exception) {
        return new CubePdfException(exception.getMessage(), exception.getCause());
    }
}
