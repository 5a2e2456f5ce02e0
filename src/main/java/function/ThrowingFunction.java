/*
 * One-argument function whose apply may throw the checked exception type TException.
 */
package function;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {
    TResult apply(TInput value) throws TException;
}
