/*
 * Protocol buffer lite message holding a single bytes field, data_, which defaults to the empty
 * ByteString. Instances come from parseFrom, which parses against the registered default instance,
 * or from the builder. The builder sets data_ on its own copy after copyOnWrite. The protobuf
 * runtime drives creation, schema lookup and parsing through dynamicMethod, keyed by the
 * MethodToInvoke value it passes.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;

public final class DataMessage extends GeneratedMessageLite<
    DataMessage, DataMessage.DataMessageBuilder> implements
    MessageLiteOrBuilder {
  /**
   * The one shared default instance. The static block registers it under this class so the runtime
   * can find it when parsing or building.
   */
  private static final DataMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new DataMessage();
    GeneratedMessageLite.registerDefaultInstance(DataMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Starts as the empty ByteString, and setValue rejects null, so getValue never returns null.
   */
  private ByteString data_ = ByteString.EMPTY;
  private DataMessage() {
  }

  private void setValue(ByteString value) {
    // Serves as a null check: a null value throws a NullPointerException here, before data_ is
    // touched.
    value.getClass();
    data_ = value;
  }

  public static DataMessage parseFrom(
      InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static DataMessageBuilder newBuilder() {
    // Asks the default instance for a builder. That request goes through dynamicMethod's
    // NEW_BUILDER case.
    return (DataMessageBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static DataMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DataMessage();
      }
      case NEW_BUILDER: {
        return new DataMessage.DataMessageBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          // Names the Java field that the runtime reads and writes by reflection, matched against
          // the schema info passed alongside it.
          Object[] objects = new Object[] {
            "data_",
          };
          String info =
              "";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked lazy creation of the parser. The volatile field lets threads skip the
        // lock once the parser exists, and the second check inside the lock ensures that only one
        // parser is ever stored.
        Parser<DataMessage> parser = DataMessage.parser;
        if (parser == null) {
          synchronized (DataMessage.class) {
            parser = DataMessage.parser;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              DataMessage.parser = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Reports the message as always initialized. The matching SET case has nothing to
        // remember, so it returns null.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    // Any MethodToInvoke value not handled above ends up here and throws.
    throw new UnsupportedOperationException();
  }

  private static volatile Parser<DataMessage> parser;

  public ByteString getValue() {
    return data_;
  }

  public static final class DataMessageBuilder extends
      GeneratedMessageLite.Builder<
        DataMessage, DataMessage.DataMessageBuilder> implements
      MessageLiteOrBuilder {
    public DataMessage.DataMessageBuilder setValue(ByteString value) {
      // copyOnWrite gives the builder a private copy of its instance before the change, so a
      // message already returned by build is not altered.
      copyOnWrite();
      ((DataMessage) instance).setValue(value);
      return this;
    }

    private DataMessageBuilder() {
      // A fresh builder starts from the default instance, so data_ begins empty.
      super(DEFAULT_INSTANCE);
    }
  }

}
