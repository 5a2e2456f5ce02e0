package function;

/**
 * Repeats a call with new inputs until told to stop or out of attempts.
 */
public final class Retry {

    /**
     * Invokes the given function and, as long as {@code retryCheck} returns a new input,
     * invokes it again with that input, up to {@code retries} calls in total.
     *
     * @param retries    The maximum number of calls; values below 1 mean a single call.
     * @param input      The input for the first call.
     * @param function   The function to run.
     * @param retryCheck Returns the input for the next call, or null to stop.
     * @param <TInput>   The function input type.
     * @param <TResult>  The function return type.
     * @param <TException>  The exception type the function is allowed to throw.
     * @return The result of the last function call
     */
    public static <TInput, TResult, TException extends Throwable> TResult retry(
        int retries,
        TInput input,
        ThrowingFunction<TInput, TResult, TException> function,
        RetryStep<TInput, TResult> retryCheck
    ) throws TException {
        // below 1, the function runs exactly once
        if(retries < 1) {
            return function.apply(input);
        }

        TResult output;

        // With retries = 3 there are at most 3 calls. The check also runs after the last call, and
        // its answer is then ignored. An exception from the function ends the loop at once.
        do {
            output = function.apply(input);
            input = retryCheck.next(input, output);
        } while(input != null && --retries >= 1);

        return output;
    }

}
