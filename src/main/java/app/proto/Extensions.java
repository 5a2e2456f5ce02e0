/*
 * Declares twelve typed extension descriptors for several model types, plus one method that adds
 * them all to an ExtensionRegistry. Each descriptor is built once, in its own static block, from
 * the containing type's default instance, a number, a wire field type and the Java value class.
 * List-valued descriptors hold Entry messages, and the two singular ones hold an Integer or a
 * Pagination message.
 */
package app.proto;

import app.model.AttachmentRecord;
import app.model.Canvas2;
import app.model.CodeRecord;
import app.model.Entry;
import app.model.ErrorRecord;
import app.model.HttpRecord;
import app.model.RangeRecord;
import app.model.Storage;
import app.model.StringResources;

import java.util.List;

import app.runtime.ExtensionRegistry;
import app.runtime.Stats;
import app.runtime.WireTypes;

public final class Extensions {
  /**
   * Singular INT32 extension on CodeRecord with a default of 0; it is the only descriptor here
   * whose value is not a message.
   */
  public static final Stats.Extension<CodeRecord, Integer> codeVersion;
  static {
    codeVersion = Stats.newSingularExtension(
        CodeRecord.getDefaultInstance(),
        0,
        null,
        null,
        151,
        WireTypes.FieldType.INT32,
        Integer.class);
  }

  /**
   * Every list-valued descriptor passes this same argument pattern (Entry default instance, null,
   * a number, MESSAGE, false, Entry.class). Only responseHeaders and cookies use a number other
   * than 150.
   */
  public static final Stats.Extension<Canvas2, List<Entry>> sessionTokens;
  static {
    sessionTokens = Stats.newRepeatedExtension(
        Canvas2.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        150,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  public static final Stats.Extension<ErrorRecord, List<Entry>> errors;
  static {
    errors = Stats.newRepeatedExtension(
        ErrorRecord.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        150,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  /**
   * The simple name Stats already means the imported app.runtime.Stats, so the model class has to
   * be written fully qualified.
   */
  public static final Stats.Extension<app.model.Stats, List<Entry>> listeners;
  static {
    listeners = Stats.newRepeatedExtension(
        app.model.Stats.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        150,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  /**
   * Four descriptors target HttpRecord, each with its own number (150, 151, 152, 153), while every
   * other containing type gets exactly one descriptor.
   */
  public static final Stats.Extension<HttpRecord, List<Entry>> requestHeaders;
  static {
    requestHeaders = Stats.newRepeatedExtension(
        HttpRecord.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        150,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  public static final Stats.Extension<HttpRecord, List<Entry>> responseHeaders;
  static {
    responseHeaders = Stats.newRepeatedExtension(
        HttpRecord.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        152,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  public static final Stats.Extension<HttpRecord, List<Entry>> cookies;
  static {
    cookies = Stats.newRepeatedExtension(
        HttpRecord.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        153,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  /**
   * Where codeVersion passes null as the third argument, this message-valued descriptor passes the
   * Pagination default instance both as the default value and in that third position.
   */
  public static final Stats.Extension<HttpRecord, Entry.Group.Pagination> pagination;
  static {
    pagination = Stats.newSingularExtension(
        HttpRecord.getDefaultInstance(),
        Entry.Group.Pagination.getDefaultInstance(),
        Entry.Group.Pagination.getDefaultInstance(),
        null,
        151,
        WireTypes.FieldType.MESSAGE,
        Entry.Group.Pagination.class);
  }

  public static final Stats.Extension<StringResources, List<Entry>> metadata;
  static {
    metadata = Stats.newRepeatedExtension(
        StringResources.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        150,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  public static final Stats.Extension<RangeRecord, List<Entry>> ranges;
  static {
    ranges = Stats.newRepeatedExtension(
        RangeRecord.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        150,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  public static final Stats.Extension<Storage, List<Entry>> labels;
  static {
    labels = Stats.newRepeatedExtension(
        Storage.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        150,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  public static final Stats.Extension<AttachmentRecord, List<Entry>> attachments;
  static {
    attachments = Stats.newRepeatedExtension(
        AttachmentRecord.getDefaultInstance(),
        Entry.getDefaultInstance(),
        null,
        150,
        WireTypes.FieldType.MESSAGE,
        false,
        Entry.class);
  }

  /**
   * Adds all twelve descriptors in declaration order. Calling this static method initializes the
   * class first, so every static block has already run and no field read here is null.
   */
  public static void registerAll(ExtensionRegistry registry) {
    registry.add(codeVersion);
    registry.add(sessionTokens);
    registry.add(errors);
    registry.add(listeners);
    registry.add(requestHeaders);
    registry.add(responseHeaders);
    registry.add(cookies);
    registry.add(pagination);
    registry.add(metadata);
    registry.add(ranges);
    registry.add(labels);
    registry.add(attachments);
  }

}
