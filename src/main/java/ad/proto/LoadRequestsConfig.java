package ad.proto;

public final class LoadRequestsConfig extends
        com.google.protobuf.GeneratedMessageLite<LoadRequestsConfig, LoadRequestsConfig.LoadRequestsConfigBuilder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private LoadRequestsConfig() {
    }

    /**
     * Defaults to 0 and stays 0 on DEFAULT_INSTANCE. Any int, including negative values, is stored
     * unchecked.
     */
    private int loadRequests_;

    public int getLoadRequests() {
        return loadRequests_;
    }

    /**
     * Private so that changes come only through the builder, which calls copyOnWrite before it
     * writes.
     */
    private void setLoadRequests(int value) {

        loadRequests_ = value;
    }

    private int loadRequestsAdm_;

    public int getLoadRequestsAdm() {
        return loadRequestsAdm_;
    }

    private void setLoadRequestsAdm(int value) {

        loadRequestsAdm_ = value;
    }

    public static LoadRequestsConfigBuilder newBuilder() {
        // createBuilder reaches dynamicMethod with NEW_BUILDER, so each new builder starts from
        // the all-zero default.
        return (LoadRequestsConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LoadRequestsConfig();
            }
            case NEW_BUILDER: {
                return new LoadRequestsConfig.LoadRequestsConfigBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "loadRequests_",
                        "loadRequestsAdm_",
                };
                String info =
                        "";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<LoadRequestsConfig> parser = PARSER;
                // Double-checked locking on the volatile PARSER: the unlocked read skips the lock
                // once a parser exists, and the second read under the lock stops two threads from
                // each creating one.
                if (parser == null) {
                    synchronized (LoadRequestsConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports the message as initialized, so the setter case below has nothing
                // to store.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public static final class LoadRequestsConfigBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<LoadRequestsConfig, LoadRequestsConfig.LoadRequestsConfigBuilder>
            implements
            com.google.protobuf.MessageLiteOrBuilder {
        private LoadRequestsConfigBuilder() {
            super(DEFAULT_INSTANCE);
        }


        public int getLoadRequests() {
            // Reads without copying, so before any set it returns the default's 0.
            return instance.getLoadRequests();
        }

        public LoadRequestsConfigBuilder setLoadRequests(int value) {
            // If instance is still the shared default or a built message, copyOnWrite swaps in a
            // mutable copy first. Without it, this write would change DEFAULT_INSTANCE for every
            // later caller.
            copyOnWrite();
            ((LoadRequestsConfig) instance).setLoadRequests(value);
            return this;
        }

        public int getLoadRequestsAdm() {
            return instance.getLoadRequestsAdm();
        }

        public LoadRequestsConfigBuilder setLoadRequestsAdm(int value) {
            copyOnWrite();
            ((LoadRequestsConfig) instance).setLoadRequestsAdm(value);
            return this;
        }
    }

    private static final LoadRequestsConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new LoadRequestsConfig();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                LoadRequestsConfig.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns the shared prototype, so callers must not mutate it. Both counters read 0.
     */
    public static LoadRequestsConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LoadRequestsConfig> PARSER;
}
