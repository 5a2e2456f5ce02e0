/*
 * Holds a repeated list of BatchEntry messages as a protobuf-lite message that callers fill
 * through BatchConfigBuilder. The builder starts from the shared default instance and calls
 * copyOnWrite before each change, so edits land on a private copy rather than on the registered
 * default. The list begins as the unmodifiable empty list and is replaced by a mutable copy the
 * first time entries are appended. The protobuf-lite runtime calls dynamicMethod to create
 * instances, builders, the parser and field metadata.
 */
package ad.proto;

import java.util.Collections;
import java.util.List;

public final class BatchConfig extends
        com.google.protobuf.GeneratedMessageLite<BatchConfig, BatchConfig.BatchConfigBuilder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    private BatchConfig() {
        // Every instance, including the default, starts with the shared empty list, which cannot
        // be modified, so appending must first go through ensureBatchIsMutable.
        batch_ = emptyProtobufList();
    }

    private com.google.protobuf.Internal.ProtobufList<BatchEntry> batch_;

    public List<BatchEntry> getBatchList() {
        // Returns the field itself rather than a copy, so a caller holding this list sees later
        // appends made to the same instance.
        return batch_;
    }

    private void ensureBatchIsMutable() {
        com.google.protobuf.Internal.ProtobufList<BatchEntry> tmp = this.batch_;
        // isModifiable is false for the constructor's empty list and for a list frozen when a
        // message is built; mutableCopy then swaps in a copy, so the shared list is never written
        // to.
        if (!tmp.isModifiable()) {
            this.batch_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void addAllBatch(
            Iterable<? extends BatchEntry> values) {
        ensureBatchIsMutable();
        // This must run after ensureBatchIsMutable, because appending to the unmodifiable initial
        // list would throw.
        com.google.protobuf.AbstractMessageLite.addAll(values, batch_);
    }

    public static BatchConfigBuilder newBuilder() {
        return (BatchConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BatchConfig();
            }
            case NEW_BUILDER: {
                return new BatchConfigBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Names the backing field and its element class so the runtime can read and write
                // batch_ reflectively when parsing and serializing.
                Object[] objects = new Object[]{
                        "batch_",
                        BatchEntry.class,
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
                com.google.protobuf.Parser<BatchConfig> parser = PARSER;
                // Double-checked locking: PARSER is read once without the lock, then read again
                // under the class lock, so concurrent first callers create only one parser.
                if (parser == null) {
                    synchronized (BatchConfig.class) {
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


    public static final class BatchConfigBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<BatchConfig, BatchConfigBuilder>
            implements
            com.google.protobuf.MessageLiteOrBuilder {
        private BatchConfigBuilder() {
            super(DEFAULT_INSTANCE);
        }


        public List<BatchEntry> getBatchList() {
            return Collections.unmodifiableList(
                    ((BatchConfig) instance).getBatchList());
        }

        public BatchConfigBuilder addAllBatch(
                Iterable<? extends BatchEntry> values) {
            // copyOnWrite replaces instance with a mutable copy while it is still the default or
            // an already built message, so the default's empty list is never appended to.
            copyOnWrite();
            ((BatchConfig) instance).addAllBatch(values);
            return this;
        }
    }

    private static final BatchConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new BatchConfig();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                BatchConfig.class, DEFAULT_INSTANCE);
    }

    private static volatile com.google.protobuf.Parser<BatchConfig> PARSER;
}
