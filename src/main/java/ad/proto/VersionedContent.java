/*
 * Declares a protobuf-lite message with a byte-string content field that defaults to empty bytes.
 * The static block builds and registers a shared default instance at class load, which
 * getDefaultInstance returns and every builder starts from. dynamicMethod serves each runtime
 * request: fresh mutable instances and builders, the schema's field names, the default itself, and
 * a parser created once under a lock and then reused.
 */
package ad.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class VersionedContent extends GeneratedMessageLite<VersionedContent, VersionedContent.VersionedContentBuilder> implements MessageLiteOrBuilder {
    private static final VersionedContent DEFAULT_INSTANCE;
    /**
     * Volatile so a parser set inside the lock is seen fully built by threads that read it without
     * locking.
     */
    private static volatile Parser<VersionedContent> PARSER;
    /**
     * Starts as ByteString.EMPTY rather than null, so unset content reads as zero bytes.
     */
    private ByteString content = ByteString.EMPTY;

    static {
        VersionedContent x = new VersionedContent();
        DEFAULT_INSTANCE = x;
        // Done in the static initializer so the runtime can look the default up by class from the
        // first use.
        registerDefaultInstance(VersionedContent.class, x);
    }

    private VersionedContent() {
    }

    public static VersionedContent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema and parser.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedContent();
            case NEW_BUILDER:
                return new VersionedContentBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] fieldInfo = {"version_", "content_"};
                return newMessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<VersionedContent> parser = PARSER;
                // Double-checked locking: the outer read avoids the lock once a parser exists, and
                // the inner read keeps two racing threads from each creating one.
                if (parser == null) {
                    synchronized (VersionedContent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, reported as already initialized, so no check runs; the set request
                // below stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class VersionedContentBuilder extends GeneratedMessageLite.Builder<VersionedContent, VersionedContentBuilder> implements MessageLiteOrBuilder {
        private VersionedContentBuilder() {
            // Builders start from the shared default instance.
            super(VersionedContent.DEFAULT_INSTANCE);
        }
    }
}
