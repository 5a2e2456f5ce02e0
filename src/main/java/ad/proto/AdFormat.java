/*
 * Defines a protobuf-lite message type with no Java fields of its own, which the runtime reaches
 * through one shared default instance. The static block creates that instance and registers it by
 * class, and dynamicMethod then answers each runtime request by making new instances or builders,
 * handing back the shared default, or lazily creating one parser tied to that default.
 */
package ad.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AdFormat extends GeneratedMessageLite<AdFormat, AdFormat.AdFormatBuilder> implements MessageLiteOrBuilder {
    private static final AdFormat DEFAULT_INSTANCE;
    /**
     * Volatile so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    private static volatile Parser<AdFormat> PARSER;

    static {
        AdFormat x = new AdFormat();
        DEFAULT_INSTANCE = x;
        // Registering in the static initializer ties it to class loading, so the runtime can find
        // the default by class before any parse.
        registerDefaultInstance(AdFormat.class, x);
    }

    /**
     * Private, so instances come only from the static default or the runtime's
     * NEW_MUTABLE_INSTANCE request.
     */
    private AdFormat() {
    }

    public static AdFormat getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema and parser.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AdFormat();
            case NEW_BUILDER:
                return new AdFormatBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] fieldInfo = {"adFormat_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AdFormat> parser = PARSER;
                // Double-checked locking: the outer read skips the lock once a parser exists, and
                // the inner read stops two threads that both saw null from each creating one.
                if (parser == null) {
                    synchronized (AdFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, reported as already initialized, so the runtime does no check; the
                // matching set request below stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class AdFormatBuilder extends GeneratedMessageLite.Builder<AdFormat, AdFormatBuilder> implements MessageLiteOrBuilder {
        private AdFormatBuilder() {
            // Builders start from the shared default instance.
            super(AdFormat.DEFAULT_INSTANCE);
        }
    }
}
