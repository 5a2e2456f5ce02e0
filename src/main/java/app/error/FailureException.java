/*
 * Unchecked exception that carries no message or cause, since it declares no constructors.
 */
package app.error;

public class FailureException extends RuntimeException {}
