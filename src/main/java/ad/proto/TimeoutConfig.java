package ad.proto;

public final class TimeoutConfig extends
        com.google.protobuf.GeneratedMessageLite<TimeoutConfig, TimeoutConfig.TimeoutConfigBuilder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private TimeoutConfig() {
    }

    /**
     * Both fields default to 0 and remain 0 on DEFAULT_INSTANCE.
     */
    private int loadTimeoutMs_;

    private int showTimeoutMs_;

    public int getLoadTimeoutMs() {
        return loadTimeoutMs_;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs_;
    }


    public static final class TimeoutConfigBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<TimeoutConfig, TimeoutConfigBuilder>
            implements
            com.google.protobuf.MessageLiteOrBuilder {
        private TimeoutConfigBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TimeoutConfig();
            }
            case NEW_BUILDER: {
                return new TimeoutConfig.TimeoutConfigBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Lists the fields by their Java names so the runtime can bind values to them
                // reflectively; renaming a field without updating this array breaks that binding.
                Object[] objects = new Object[]{
                        "loadTimeoutMs_",
                        "showTimeoutMs_",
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
                com.google.protobuf.Parser<TimeoutConfig> parser = PARSER;
                // Double-checked locking: PARSER is volatile, so an unlocked read that sees a
                // non-null parser also sees it fully constructed. The locked re-read ensures only
                // one parser is created.
                if (parser == null) {
                    synchronized (TimeoutConfig.class) {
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
                // Always reports the message as initialized, so nothing is memoized.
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

    private static final TimeoutConfig DEFAULT_INSTANCE;

    static {
        // Registration lets the runtime look up this prototype by class when it creates instances
        // or parsers.
        DEFAULT_INSTANCE = new TimeoutConfig();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                TimeoutConfig.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns the shared prototype with both timeouts at 0.
     */
    public static TimeoutConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TimeoutConfig> PARSER;
}
