/*
 * Supplies the graph's Executor through one lazily created factory instance; get returns
 * PlayerStats.create() after a.Checks.checkResult checks it.
 */
package app.di;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements a.Factory<Executor> {
    /**
     * The holder class delays creating INSTANCE until getInstance first touches it, following JVM
     * class initialization.
     */
    private static final class InstanceHolder {
        private static final ExecutorFactory INSTANCE = new ExecutorFactory();
    }

    public static ExecutorFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static Executor provideExecutor() {
        return a.Checks.checkResult(PlayerStats.create(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Executor get() {
        return provideExecutor();
    }
}
