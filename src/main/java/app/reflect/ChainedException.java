/*
 * Checked exception that carries a message together with the throwable that caused it.
 */
package app.reflect;

public class ChainedException extends Exception {
  public ChainedException(String message, Throwable cause) {
    super(message, cause);
  }
}
