/*
 * Defines a protobuf lite message with two boolean fields, whose runtime operations (new
 * instances, builders, schema description, parsing and initialization checks) all go through
 * dynamicMethod, which the GeneratedMessageLite base calls with an operation code. One default
 * instance, built in the static initializer and registered with the runtime, backs the builder and
 * the lazily created parser.
 */
package ad.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf lite message holding two rendering flags.
 */
public final class RenderFlags extends
        GeneratedMessageLite<RenderFlags, RenderFlags.Builder> implements
        MessageLiteOrBuilder {
    /**
     * The runtime finds these fields by the names listed under BUILD_MESSAGE_INFO, so renaming one
     * means updating that list too.
     */
    private boolean openglGpuEnabled_;
    private boolean opportunityIdPlacementValidation_;

    /**
     * Private, so instances come only from NEW_MUTABLE_INSTANCE or the static default.
     */
    private RenderFlags() {
    }

    public boolean getOpenglGpuEnabled() {
        return openglGpuEnabled_;
    }

    public boolean getOpportunityIdPlacementValidation() {
        return opportunityIdPlacementValidation_;
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Any operation code not handled below falls through to the UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RenderFlags();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "openglGpuEnabled_",
                        "opportunityIdPlacementValidation_"
                };
                String info =
                        "";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The volatile field is read once, then rechecked under the class lock, so
                // concurrent first callers share a single parser.
                Parser<RenderFlags> parser = PARSER;
                if (parser == null) {
                    synchronized (RenderFlags.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new DefaultInstanceBasedParser<>(
                                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports initialized, and the set request stores nothing.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    /** Builder for {@link RenderFlags}. */
    public static final class Builder extends
            GeneratedMessageLite.Builder<RenderFlags, Builder>
            implements MessageLiteOrBuilder {
        // Creates the Builder object.
        private Builder() {
            // Every builder starts from the shared default instance.
            super(DEFAULT_INSTANCE);
        }
    }

    private static volatile Parser<RenderFlags> PARSER;

    private static final RenderFlags DEFAULT_INSTANCE;
    static {
        // New instances are implicitly initialized with default values for all
        // of their fields.
        RenderFlags defaultInstance = new RenderFlags();
        // Assigned before registration, since the builder and parser both read DEFAULT_INSTANCE.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                RenderFlags.class, defaultInstance);
    }

    /**
     * Both fields of this shared instance are false.
     */
    public static RenderFlags getDefault() {
        return DEFAULT_INSTANCE;
    }
}
