/*
 * Holds a repeated list of AdOption messages in a protobuf-lite message, built through
 * OptionsBuilder. newBuilder asks the shared default instance for a builder; the builder's
 * addAllOptions first calls copyOnWrite so the default is left unchanged, then appends to its
 * instance's list. That list is replaced by a modifiable copy in ensureOptionsIsMutable whenever
 * the current one cannot be changed, and readers reach it through getOptionsList, which the
 * builder wraps as unmodifiable.
 */
package ad.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.Collections;
import java.util.List;

public final class AdOptions extends GeneratedMessageLite<AdOptions, AdOptions.OptionsBuilder> implements MessageLiteOrBuilder {
    private static final AdOptions DEFAULT_INSTANCE;
    private static volatile Parser<AdOptions> PARSER;
    /**
     * Starts as the library's shared empty list, which is not modifiable; the first add swaps in a
     * mutable copy, so the shared empty list is never written to.
     */
    private Internal.ProtobufList<AdOption> options = GeneratedMessageLite.emptyProtobufList();

    static {
        AdOptions x = new AdOptions();
        DEFAULT_INSTANCE = x;
        registerDefaultInstance(AdOptions.class, x);
    }

    private AdOptions() {
    }

    public static OptionsBuilder newBuilder() {
        // The cast holds because dynamicMethod answers NEW_BUILDER with an OptionsBuilder.
        return (OptionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    // Answers the protobuf-lite runtime's requests for instances, builders, schema and parser.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AdOptions();
            case NEW_BUILDER:
                return new OptionsBuilder();
            case BUILD_MESSAGE_INFO:
                // Pairs the field name with its element class so the runtime knows what type each
                // repeated entry parses into.
                Object[] fieldInfo = {"options", AdOption.class};
                return newMessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AdOptions> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking: the second read inside the lock stops two threads
                    // that both saw null from each creating a parser.
                    synchronized (AdOptions.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class OptionsBuilder extends GeneratedMessageLite.Builder<AdOptions, OptionsBuilder> implements MessageLiteOrBuilder {
        public OptionsBuilder addAllOptions(Iterable<? extends AdOption> values) {
            // Detaches the builder's instance from the default or an already built message before
            // the append, so those stay unchanged.
            copyOnWrite();
            ((AdOptions) this.instance).addAllOptions(values);
            return this;
        }

        public List<AdOption> getOptionsList() {
            // Wrapped so callers cannot skip the builder and edit the list in place.
            return Collections.unmodifiableList(((AdOptions) this.instance).getOptionsList());
        }

        private OptionsBuilder() {
            super(AdOptions.DEFAULT_INSTANCE);
        }
    }

    private void addAllOptions(Iterable<? extends AdOption> values) {
        ensureOptionsIsMutable();
        // Appends the values in iteration order to the now modifiable list.
        com.google.protobuf.AbstractMessageLite.addAll(values, this.options);
    }

    private void ensureOptionsIsMutable() {
        Internal.ProtobufList<AdOption> optionsIsMutable = this.options;
        // For example, the empty list of a fresh instance fails this check, so the first
        // addAllOptions copies it into a list that can grow.
        if (!optionsIsMutable.isModifiable()) {
            this.options = GeneratedMessageLite.mutableCopy(optionsIsMutable);
        }
    }

    public List<AdOption> getOptionsList() {
        // Returns the field itself without a wrapper; only the builder's getter adds the read-only
        // view.
        return this.options;
    }
}
