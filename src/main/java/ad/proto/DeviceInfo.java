/*
 * A protobuf-lite message holding one Store and one Config sub-message, which callers set through
 * the Builder. Each Builder setter copies its instance on write, then calls the message's private
 * setter. The runtime obtains new instances, builders, schema info and the parser through
 * dynamicMethod. All of these rest on a static default instance registered when the class loads.
 */
package ad.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class DeviceInfo extends
        GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
  private DeviceInfo() {
  }
  private Store staticDeviceInfo_;
  /**
   * <pre>
   *静态设备信息
   * </pre>
   */
  @SuppressWarnings({"unused", "RedundantSuppression"})
private void setStaticDeviceInfo(final Store value) {
    // getClass() throws NullPointerException on a null value, so a null Store is rejected before
    // the field changes.
    value.getClass();
    staticDeviceInfo_ = value;
  }

  private Config dynamicDeviceInfo_;

  public static DeviceInfo.Builder newBuilder() {
    // createBuilder on the default instance comes back through dynamicMethod's NEW_BUILDER case.
    return (DeviceInfo.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * <pre>
   *动态设备信息
   * </pre>
   */
  @SuppressWarnings("unused")
  private void setDynamicDeviceInfo(final Config value) {
    // Same null check as the Store setter: a null Config throws before assignment.
    value.getClass();
    dynamicDeviceInfo_ = value;
  }



  @Override
  protected final Object dynamicMethod(
          final GeneratedMessageLite.MethodToInvoke method,
          final Object arg0, final Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceInfo();
      }
      case NEW_BUILDER: {
        return new DeviceInfo.Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // Field names are looked up reflectively by the runtime
          Object[] objects = new Object[]{
                  "staticDeviceInfo_",
                  "dynamicDeviceInfo_"
          };
        String info =
                "";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<DeviceInfo> parser = PARSER;
        // Double-checked locking: the volatile PARSER is rechecked under the class lock so racing
        // threads create only one parser.
        if (parser == null) {
          synchronized (DeviceInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<DeviceInfo>(
                          DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // Reports every instance as initialized; the matching set case below stores nothing.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    // Reached for any MethodToInvoke value not handled above.
    throw new UnsupportedOperationException();
  }

  private static final DeviceInfo DEFAULT_INSTANCE;
  static {
    // Must exist before newBuilder or parsing, since the Builder constructor and the parser both
    // start from it.
    DEFAULT_INSTANCE = new DeviceInfo();
    GeneratedMessageLite.registerDefaultInstance(
            DeviceInfo.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<DeviceInfo> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DeviceInfo, DeviceInfo.Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
      // Construct using DeviceInfo.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * <pre>
       *动态设备信息
       * </pre>
       *
       * @param value dynamicDeviceInfo
       * @return This builder for chaining.
       */
        public DeviceInfo.Builder setDynamicDeviceInfo(
              final Config value) {
        // copyOnWrite runs before the change so that a message already built from this builder is
        // left unaltered.
        copyOnWrite();
        instance.setDynamicDeviceInfo(value);
        return this;
      }
      /**
       * <pre>
       *静态设备信息
       * </pre>
       *
       * @param value staticDeviceInfo
       * @return This builder for chaining.
       */
        public Builder setStaticDeviceInfo(
              final Store value) {
        copyOnWrite();
        instance.setStaticDeviceInfo(value);
        return this;
      }
    }
}
