/*
 * A protobuf-lite message that holds a Timestamp message and a long, built by outside code through
 * newBuilder, whose setters copy the builder's instance before writing. The protobuf runtime
 * drives creation, builders, field metadata and parsing through dynamicMethod. A default instance
 * registered at class load serves as the template for builders and for the lazily created parser.
 */
package ad.proto;

public final class SessionTimestamp extends com.google.protobuf.GeneratedMessageLite<
        SessionTimestamp, SessionTimestamp.SessionTimestampBuilder> implements
        com.google.protobuf.MessageLiteOrBuilder {
    public static final class SessionTimestampBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    SessionTimestamp, SessionTimestamp.SessionTimestampBuilder> implements
            com.google.protobuf.MessageLiteOrBuilder {

    // Construct using SessionTimestamp.newBuilder()
    private SessionTimestampBuilder() {
      super(SessionTimestamp.DEFAULT_INSTANCE);
    }

    public SessionTimestamp.SessionTimestampBuilder setSessionTimestamp(long value) {
      // Copying first keeps a message already returned by build() from changing when this builder
      // is set again.
      copyOnWrite();
      ((SessionTimestamp) instance).setSessionTimestamp(value);
      return this;
    }

    public SessionTimestamp.SessionTimestampBuilder setTimestamp(com.google.protobuf.Timestamp value) {
      copyOnWrite();
      ((SessionTimestamp) instance).setTimestamp(value);
      return this;
    }
  }


  @SuppressWarnings({"unchecked", "fallthrough"})
  @Override
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SessionTimestamp();
      }
      case NEW_BUILDER: {
        return new SessionTimestamp.SessionTimestampBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          // Field names are resolved reflectively by the protobuf runtime.
          Object[] objects = new Object[] {
            "timestamp_",
            "sessionTimestamp_",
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
        com.google.protobuf.Parser<SessionTimestamp> parser = PARSER;
        // Double-checked locking: the volatile field is read once into a local and checked again
        // under the class lock, so concurrent first calls create a single parser.
        if (parser == null) {
          synchronized (SessionTimestamp.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                          SessionTimestamp>(
                          DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Returns 1 on every call, so the message always counts as initialized and the SET case
        // has nothing to store.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    // Any MethodToInvoke value without a case above ends here.
    throw new UnsupportedOperationException();
  }


  private static final SessionTimestamp DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new SessionTimestamp();
    // Registering at class load lets the runtime find the default instance by class before any
    // parse or builder call.
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        SessionTimestamp.class,
        DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<SessionTimestamp> PARSER;

  private com.google.protobuf.Timestamp timestamp_;

  public boolean hasTimestamp() {
    // Presence is tracked by null, unlike sessionTimestamp_, whose unset value is just 0.
    return timestamp_ != null;
  }
  private long sessionTimestamp_;
  public static SessionTimestamp.SessionTimestampBuilder newBuilder() {
    return (SessionTimestamp.SessionTimestampBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  private SessionTimestamp() {
  }

  private void setSessionTimestamp(long value) {

    sessionTimestamp_ = value;
  }

  private void setTimestamp(
          com.google.protobuf.Timestamp value) {
    // Throws NullPointerException on null, so timestamp_ becomes null only when never set, which
    // keeps hasTimestamp accurate.
    value.getClass();
    timestamp_ = value;

  }

}
