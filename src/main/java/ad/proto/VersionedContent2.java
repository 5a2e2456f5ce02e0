/*
 * Defines a protobuf-lite message whose single stored field, content, starts as an empty
 * ByteString. A default instance is created and registered in the static initializer, and
 * parseFrom, getDefaultInstance, the builder and the runtime's dynamicMethod callbacks all build
 * on it.
 */
package ad.proto;

public final class VersionedContent2 extends
    com.google.protobuf.GeneratedMessageLite<
        VersionedContent2, VersionedContent2.VersionedContentBuilder>
    implements com.google.protobuf.MessageLiteOrBuilder {
        /**
         * Starting from the empty ByteString means a fresh or default instance never holds null
         * here.
         */
        private com.google.protobuf.ByteString content = com.google.protobuf.ByteString.EMPTY;
  private VersionedContent2() {
  }
    /**
     * Parsing uses the default instance as its prototype, and malformed bytes raise
     * InvalidProtocolBufferException.
     */
    public static VersionedContent2 parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static VersionedContent2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

  @Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // The protobuf runtime calls this for its internal operations, and any operation not matched
    // below throws UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new VersionedContent2();
      }
      case NEW_BUILDER: {
        return new VersionedContent2.VersionedContentBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[]{
              "version_",
          "content_"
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
        // This is double-checked locking: the volatile field is read once, then rechecked under
        // the class lock, so concurrent first callers share one parser.
        com.google.protobuf.Parser<VersionedContent2> parser = PARSER;
        if (parser == null) {
          synchronized (VersionedContent2.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // This always reports the message as initialized, so the matching set case has nothing to
        // store.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }

  public static final class VersionedContentBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
          VersionedContent2, VersionedContent2.VersionedContentBuilder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private VersionedContentBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

  private static final VersionedContent2 DEFAULT_INSTANCE;
  static {
    VersionedContent2 defaultInstance = new VersionedContent2();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      VersionedContent2.class, defaultInstance);
  }


  private static volatile com.google.protobuf.Parser<VersionedContent2> PARSER;
}
