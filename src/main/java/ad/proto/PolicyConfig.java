/*
 * Defines a protobuf-lite message that holds two optional nested messages: a retry policy and a
 * timeout policy. The protobuf runtime drives it through dynamicMethod, which supplies schema
 * info, the shared default instance, builders, fresh mutable instances and a lazily built parser.
 * When a field is unset, its getter returns the nested type's default instance instead of the
 * stored null. Fields change only through Builder, which copies on write before calling the
 * private setters.
 */
package ad.proto;

public final class PolicyConfig extends com.google.protobuf.GeneratedMessageLite<PolicyConfig, PolicyConfig.Builder> implements com.google.protobuf.MessageLiteOrBuilder {

    private static volatile com.google.protobuf.Parser<PolicyConfig> PARSER;
    private static final PolicyConfig DEFAULT_INSTANCE = new PolicyConfig();
    private RetryPolicy retryPolicy_;
    private TimeoutPolicy timeoutPolicy_;

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke n, Object o, Object p) {
        switch (n) {
            case BUILD_MESSAGE_INFO: {
                // Field names are resolved reflectively by the message schema.
                Object[] strings = {"retryPolicy_", "timeoutPolicy_"};
                // The strings array names the backing fields, in schema order, that newMessageInfo
                // binds for DEFAULT_INSTANCE.
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", strings);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case NEW_MUTABLE_INSTANCE: {
                return new PolicyConfig();
            }
            case GET_PARSER: {
                // This is double-checked locking. PARSER is volatile, so it is read once into a
                // local, and the re-check under the lock stops two threads from each installing a
                // parser.
                com.google.protobuf.Parser<PolicyConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (PolicyConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // The message always reports itself as initialized, and with nothing memoized to
                // store, the setter case just returns null.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        // Any other MethodToInvoke value ends up here.
        throw new UnsupportedOperationException();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PolicyConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Registering lets the runtime find DEFAULT_INSTANCE by class.
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PolicyConfig.class, DEFAULT_INSTANCE);
    }

    private PolicyConfig() {
    }

    public RetryPolicy getRetryPolicy() {
        if (retryPolicy_ == null) return RetryPolicy.getDefaultInstance();
        return retryPolicy_;
    }

    public TimeoutPolicy getTimeoutPolicy() {
        if (timeoutPolicy_ == null) return TimeoutPolicy.getDefaultInstance();
        return timeoutPolicy_;
    }

    private void setRetryPolicy(RetryPolicy value) {
        // getClass() throws NullPointerException on null, so a null value is refused before the
        // field is overwritten.
        value.getClass();
        retryPolicy_ = value;
    }

    private void setTimeoutPolicy(TimeoutPolicy value) {
        value.getClass();
        timeoutPolicy_ = value;
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<
            PolicyConfig, Builder> implements com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
            super(PolicyConfig.DEFAULT_INSTANCE);
        }

        public Builder setTimeoutPolicy(TimeoutPolicy value) {
            // copyOnWrite gives the builder its own instance before mutation, so DEFAULT_INSTANCE
            // and messages already built stay unchanged.
            copyOnWrite();
            ((PolicyConfig) instance).setTimeoutPolicy(value);
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy value) {
            copyOnWrite();
            ((PolicyConfig) instance).setRetryPolicy(value);
            return this;
        }

    }

}
