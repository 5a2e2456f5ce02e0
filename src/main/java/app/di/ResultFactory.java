/*
 * Creates Result objects from five providers. The constructor and createFactory only store the
 * providers, so nothing is resolved until get runs; each get then pulls one value from every
 * provider and passes them to the Result constructor in a fixed order. createInstance is the same
 * construction for callers that already hold the values.
 */
package app.di;

import f.Clock;

public final class ResultFactory implements a.Factory<Result> {

    /**
     * contextProvider and prefsProvider share the type i.Resources, so swapping them at a call
     * site would still compile; AppComponent passes i.Canvas2.create() first and
     * i.Settings.create() second.
     */
    private final k3.Provider<i.Resources> contextProvider;

    private final k3.Provider<i.Resources> prefsProvider;

    private final k3.Provider<e.GoodsSorter> configProvider;

    private final k3.Provider<f.Store> storeProvider;

    private final k3.Provider<Clock> clockProvider;

    public ResultFactory(final k3.Provider<i.Resources> contextProvider, final k3.Provider<i.Resources> prefsProvider, final k3.Provider<e.GoodsSorter> configProvider, final k3.Provider<f.Store> storeProvider, final k3.Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.prefsProvider = prefsProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
    }

    public static Result createInstance(final i.Resources context, final i.Resources prefs, final e.GoodsSorter config, final f.Store store, final Clock clock) {
        return new Result(context, prefs, config, store, clock);
    }

    public static ResultFactory createFactory(final k3.Provider<i.Resources> contextProvider, final k3.Provider<i.Resources> prefsProvider, final k3.Provider<e.GoodsSorter> configProvider, final k3.Provider<f.Store> storeProvider, final k3.Provider<Clock> clockProvider) {
        return new ResultFactory(contextProvider, prefsProvider, configProvider, storeProvider, clockProvider);
    }

    @Override
    public Result get() {
        // Every call builds a new Result; any sharing comes from how the caller wraps this
        // factory, as AppComponent does with a.ScopedProvider.wrap.
        return createInstance(contextProvider.get(), prefsProvider.get(), configProvider.get(), storeProvider.get(), clockProvider.get());
    }
}
