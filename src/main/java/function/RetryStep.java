/*
 * Yields the input for the next retry from the last input and result, or null to stop.
 */
package function;

import androidx.annotation.Nullable;

public interface RetryStep<TInput, TResult> {

    @Nullable
    TInput next(TInput input, TResult result);

}
