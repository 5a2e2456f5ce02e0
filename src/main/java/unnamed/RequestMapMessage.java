/*
 * Protocol buffer lite message holding one map from string keys to bytes values, stored in
 * universalRequestMap_. The map starts as a shared immutable empty field and is replaced with a
 * mutable copy on the first write. Reads go through internalGetMap, and builder writes go through
 * mutableRequestMap after copyOnWrite. The runtime handles creation, schema lookup and parsing
 * through dynamicMethod, using the map entry defaults from MapDefaults.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class RequestMapMessage extends
    GeneratedMessageLite<RequestMapMessage, RequestMapMessage.RequestMapBuilder> implements
    MessageLiteOrBuilder {
  private static final RequestMapMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new RequestMapMessage();
    GeneratedMessageLite.registerDefaultInstance(RequestMapMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Begins as the library's shared empty map field, which is immutable, so no write may go to it
   * directly.
   */
  private MapFieldLite<String, ByteString> universalRequestMap_ =
      MapFieldLite.emptyMapField();
  private RequestMapMessage() {
  }

  
  private MapFieldLite<String, ByteString> internalGetMap() {
    return universalRequestMap_;
  }

  
  private MapFieldLite<String, ByteString> internalMutableMap() {
    // Makes a copy on the first mutation only. Later calls see a mutable field and return the same
    // copy, so repeated puts all land in one map.
    if (!universalRequestMap_.isMutable()) {
      universalRequestMap_ = universalRequestMap_.mutableCopy();
    }
    return universalRequestMap_;
  }

  private static final class MapDefaults {
    /**
     * Gives the map entry's wire types, a string key and a bytes value, along with their default
     * values. The runtime needs these to encode and decode each entry.
     */
    static final MapEntryLite<String, ByteString> entryDefault =
        MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING,
            "",
            WireFormat.FieldType.BYTES,
            ByteString.EMPTY);
  }

  public static RequestMapMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static RequestMapMessage parseFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  private Map<String, ByteString> mutableRequestMap() {
    return internalMutableMap();
  }

  public ByteString getRequestOrThrow(java.lang.String key) {
    // A null key throws a NullPointerException here. A key that is present but maps to nothing is
    // impossible, because putRequest rejects null values.
    key.getClass();
    Map<String, ByteString> map = internalGetMap();
    // A missing key throws an IllegalArgumentException instead of returning null. Example: with
    // only "a" stored, asking for "b" throws, while asking for "a" returns its bytes.
    if (!map.containsKey(key)) {
      throw new java.lang.IllegalArgumentException();
    }
    return map.get(key);
  }


  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new RequestMapMessage();
      }
      case NEW_BUILDER: {
        return new RequestMapMessage.RequestMapBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          // Lists the map's field name followed by its entry defaults, in the order the schema
          // info expects.
          Object[] objects = new Object[] {
            "universalRequestMap_",
            RequestMapMessage.MapDefaults.entryDefault,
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
        // Same double-checked lazy parser as in the other messages. The volatile field below is
        // what makes the unlocked first read sound.
        Parser<RequestMapMessage> parser = RequestMapMessage.parser;
        if (parser == null) {
          synchronized (RequestMapMessage.class) {
            parser = RequestMapMessage.parser;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              RequestMapMessage.parser = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Always reports the message as initialized, and the SET case below returns null.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static volatile Parser<RequestMapMessage> parser;

  
  public static final class RequestMapBuilder extends
      GeneratedMessageLite.Builder<
        RequestMapMessage, RequestMapMessage.RequestMapBuilder> implements
      MessageLiteOrBuilder {

    public RequestMapMessage.RequestMapBuilder putRequest(String key, ByteString value) {
      // Both arguments are null-checked before copyOnWrite, so a null throws and leaves the
      // builder's map unchanged. Putting a key that already exists replaces its old value.
      key.getClass();
      value.getClass();
      copyOnWrite();
      ((RequestMapMessage) instance).mutableRequestMap().put(key, value);
      return this;
    }
    
    public RequestMapMessage.RequestMapBuilder removeRequest(String key) {
      // Removing a key that is not present changes nothing, but the builder's instance may still
      // be copied first.
      key.getClass();
      copyOnWrite();
      ((RequestMapMessage) instance).mutableRequestMap().remove(key);
      return this;
    }

    private RequestMapBuilder() {
      // A new builder starts from the default instance, whose map is empty.
      super(DEFAULT_INSTANCE);
    }
  }

}
