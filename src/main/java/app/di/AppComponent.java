/*
 * Builds the application's object graph from one Android Context. The builder takes the context,
 * and the private constructor runs initialize, which creates a chain of providers where each later
 * provider is built from the ones assigned before it. Some providers are passed through
 * a.ScopedProvider.wrap before being stored, others are stored as their factories return them.
 * provideResult and provideClient read from the final result provider and the client provider, so
 * both depend on initialize having completed, which the constructor guarantees.
 */
package app.di;

import android.content.Context;

import f.SourceFactory;
import f.Clock;
import f.EquipmentInstance;

import g.ConnectionHelper;
import g.ClientFactory;
import g.PivotHelper;

import java.util.concurrent.Executor;

final class AppComponent extends ComponentBase {

    private k3.Provider<Executor> executorProvider;

    private k3.Provider<Context> contextProvider;

    /**
     * Typed for ConnectionHelper, yet provideClient returns its value as g.Client, and initialize
     * passes it through raw casts to many factories expecting other provider types.
     */
    private k3.Provider<ConnectionHelper> clientProvider;

    private k3.Provider<f.Registry> registryProvider;

    private k3.Provider<EquipmentInstance> cacheProvider;

    private k3.Provider<e.Dispatcher> dispatcherProvider;

    private k3.Provider<f.Store> storeFactoryProvider;

    private k3.Provider<Clock> sourceProvider;

    private k3.Provider<Result> resultProvider;
    /**
     * Raw-typed fields hold factory objects that initialize later casts back to their concrete
     * class when another factory needs that class rather than the provider.
     */
    private k3.Provider networkProvider;
    private k3.Provider okHttpProvider;
    private k3.Provider queueProvider;
    private k3.Provider<String> nameProvider;

    private AppComponent(final Context context) {
        initialize(context);
    }

    /**
     * Order matters: each assignment reads fields assigned above it, so moving a line above its
     * inputs would pass a still-null field into a factory.
     */
    private void initialize(final Context context) {
        this.executorProvider = a.ScopedProvider.wrap(ExecutorFactory.getInstance());
        this.contextProvider = a.Canvas2.create(context);
        this.networkProvider = app.modules.PlayerStats.create(this.contextProvider, i.Canvas2.create(), i.Settings.create());
        // This cast relies on PlayerStats.create returning a PlayerStats; OkHttpModule.create
        // receives the concrete object, not the field.
        final app.modules.PlayerStats networkFactory = (app.modules.PlayerStats) this.networkProvider;
        this.okHttpProvider = a.ScopedProvider.wrap(app.modules.OkHttpModule.create(this.contextProvider, networkFactory));
        this.queueProvider = PivotHelper.create(this.contextProvider, g.Queue.create(), g.Stats.create());
        this.nameProvider = a.ScopedProvider.wrap(g.NameProvider.create(this.contextProvider));
        this.clientProvider = a.ScopedProvider.wrap(ClientFactory.create(i.Canvas2.create(), i.Settings.create(), g.PlayerStats.create(), this.queueProvider, this.nameProvider));
        this.registryProvider = e.Registry.create(i.Canvas2.create());
        final e.Registry registryFactory = (e.Registry) this.registryProvider;
        // The raw casts are unchecked, so if a factory expected something other than what
        // clientProvider yields, the mismatch would show up only when get is called.
        this.cacheProvider = e.Stats.create(this.contextProvider, (k3.Provider) this.clientProvider, registryFactory, i.Settings.create());
        final e.Stats cacheFactory = (e.Stats) this.cacheProvider;
        // The same client provider is passed for two separate parameters.
        this.dispatcherProvider = e.Dispatchers.create(this.executorProvider, this.okHttpProvider, cacheFactory, (k3.Provider) this.clientProvider, (k3.Provider) this.clientProvider);
        this.storeFactoryProvider = f.Result.create(this.contextProvider, this.okHttpProvider, (k3.Provider) this.clientProvider, this.cacheProvider, this.executorProvider, (k3.Provider) this.clientProvider, i.Canvas2.create(), i.Settings.create(), (k3.Provider) this.clientProvider);
        this.sourceProvider = SourceFactory.create(this.executorProvider, (k3.Provider) this.clientProvider, this.cacheProvider, (k3.Provider) this.clientProvider);
        // Top of the chain: ResultFactory pulls from the dispatcher, store and source providers,
        // which in turn reach back to the executor, context, OkHttp and client providers.
        this.resultProvider = a.ScopedProvider.wrap(ResultFactory.createFactory(i.Canvas2.create(), i.Settings.create(), (k3.Provider) this.dispatcherProvider, this.storeFactoryProvider, this.sourceProvider));
    }

    public static ComponentBase.Builder builder() {
        return new Builder();
    }

    @Override
    Result provideResult() {
        return this.resultProvider.get();
    }

    @Override
    g.Client provideClient() {
        return this.clientProvider.get();
    }

    private static final class Builder implements ComponentBase.Builder {
        private Context context;

        @Override
        public ComponentBase build() {
            // build validates the stored context with a.Checks.checkInstance before constructing;
            // setContext has already passed it through checkNotNull.
            a.Checks.checkInstance(context, Context.class);
            return new AppComponent(context);
        }

        @Override
        public Builder setContext(final Context context) {
            this.context = a.Checks.checkNotNull(context);
            return this;
        }
    }
}
