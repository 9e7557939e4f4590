/*
 * Defines two protocol buffer message types with their builders on the protobuf-java runtime: a
 * notice with ten optional scalar and string fields, and a list message holding a repeated
 * sequence of notices. A static initializer builds the file descriptor and one field accessor
 * table per message, which reflective calls reach through internalGetFieldAccessorTable. Bytes
 * come in through each PARSER, whose parsePartialFrom runs a tag-reading private constructor, and
 * go out through writeTo, sized by getSerializedSize. Builders collect edits, and buildPartial
 * copies them into a new message that is not changed afterwards. Presence of each notice field is
 * one bit in an int mask, read by the has-methods, writeTo, getSerializedSize, equals and hashCode
 * alike.
 */
package com.melnofen.android.protobuf;

import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Holds no instance state. The private constructor prevents instances, so the class only groups
 * the descriptor, the two message classes and their OrBuilder interfaces.
 */
public final class OddsChangeNoticeProto {
  private OddsChangeNoticeProto() {}
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // Casts to the lite registry and delegates, so both overloads end in the same empty body. This
    // file declares no extensions, so registering adds nothing to the registry.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Set once in the static initializer below. The message classes and builders read these in
   * getDescriptor and internalGetFieldAccessorTable, so they are valid only after this class has
   * finished initializing.
   */
  private static final Descriptors.Descriptor
    internal_static_OddsChangeNoticeList_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_OddsChangeNoticeList_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_OddsChangeNotice_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable internal_static_OddsChangeNotice_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor is passed together with an empty dependency array, so this file's
    // descriptor refers to no other file. Message types are then looked up by their index in
    // declaration order.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(new String[] { "\012\026OddsChangeNotice.proto\"7\012\024OddsChangeNoticeList\022\037"
        + "\012\004List\030\001 \003(\0132\021.OddsChangeNotice\"\270\001\012\020Od"
        + "dsChangeNotice\022\020\012\010producer\030\001 \001(\005\022\017\012\007"
        + "eventId\030\002 \001(\011\022\020\012\010marketId\030\003 \001(\005\022"
        + "\025\012\015specifierKeys\030\004 \001(\011\022\022\012\012specifiers"
        + "\030\005 \001(\011\022\012\012\002id\030\006 \001(\011\022\014\012\004od"
        + "ds\030\007 \001(\001\022\016\012\006active\030\010 \001(\010\022\014\012"
        + "\004ext1\030\011 \001(\011\022\014\012\004ext2\030\012 \001(\011B6\012"
        + "\035com.melnofen.android.protobufB\025OddsChangeNoticeProto" }, new Descriptors.FileDescriptor[] {
        });
    // Index 0 is the list message and index 1 the notice. These indices must match the order
    // inside the serialized descriptor, or each class would be wired to the other's fields.
    internal_static_OddsChangeNoticeList_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    // The runtime joins each camel-case name with prefixes such as get, set and has, plus List or
    // Count for repeated fields, to find accessor methods by reflection. Renaming an accessor such
    // as getListList without changing this array breaks reflective access to the field.
    internal_static_OddsChangeNoticeList_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_OddsChangeNoticeList_descriptor,
        new String[] { "List", });
    internal_static_OddsChangeNotice_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
    // Ten names, one per notice field in field-number order. ensureFieldAccessorsInitialized
    // resolves them against OddsChangeNotice and its Builder the first time reflective access is
    // used.
    internal_static_OddsChangeNotice_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_OddsChangeNotice_descriptor,
        new String[] { "Producer", "EventId", "MarketId", "SpecifierKeys", "Specifiers", "Id", "Odds", "Active", "Ext1", "Ext2", });
  }

  /**
   * Read-only view shared by the list message and its builder, so calling code can read the
   * repeated notices whether it holds a built message or a builder in progress. The redeclared
   * MessageOrBuilder methods add no behavior of their own.
   */
  public interface OddsChangeNoticeListOrBuilder extends
      MessageOrBuilder {
    java.util.List<OddsChangeNotice>
        getListList();
    OddsChangeNotice getList(int index);
    int getListCount();
    java.util.List<? extends OddsChangeNoticeOrBuilder>
        getListOrBuilderList();
    OddsChangeNoticeOrBuilder getListOrBuilder(
        int index);
    java.util.List<String> findInitializationErrors();
    @java.lang.Override
    java.util.Map<Descriptors.FieldDescriptor, Object> getAllFields();
    @java.lang.Override
    Message getDefaultInstanceForType();
    @java.lang.Override
    Descriptors.Descriptor getDescriptorForType();
    @java.lang.Override
    Object getField(Descriptors.FieldDescriptor field);
    String getInitializationErrorString();
    Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);
    Object getRepeatedField(Descriptors.FieldDescriptor field, int index);
    int getRepeatedFieldCount(Descriptors.FieldDescriptor field);
    @java.lang.Override
    UnknownFieldSet getUnknownFields();
    @java.lang.Override
    boolean hasField(Descriptors.FieldDescriptor field);
    boolean hasOneof(Descriptors.OneofDescriptor oneof);
    @java.lang.Override
    boolean isInitialized();
  }
  /**
   * Immutable message with one repeated field of notices, field number 1. list_ is set by the
   * parsing constructor or by Builder.buildPartial and is never changed after construction, which
   * is why the size and hash code can be cached.
   */
  public  static final class OddsChangeNoticeList extends
      GeneratedMessageV3 implements
      OddsChangeNoticeListOrBuilder {
    public static OddsChangeNoticeList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Used by Builder.buildPartial, which assigns list_ right after this call, since this
     * constructor leaves it null.
     */
    private OddsChangeNoticeList(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Starts with the shared empty list, so the default instance and a message parsed without any
     * field 1 data report zero elements instead of null.
     */
    private OddsChangeNoticeList() {
      list_ = java.util.Collections.emptyList();
    }

    @java.lang.Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new OddsChangeNoticeList();
    }

    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads tags until the end of input, where readTag returns 0, or until parseUnknownField
     * returns false. Notices under field 1 are collected in order; every other tag is kept in
     * unknownFields so writeTo emits it again unchanged.
     */
    private OddsChangeNoticeList(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      this();
      try {
        // throw null raises a NullPointerException, so a null registry fails before any byte is
        // read. The outer catch rethrows it unchanged through sneakyThrow.
        if (extensionRegistry == null) throw null;
        // Local flag whose bit 0x1 records that list_ has already been replaced by a fresh
        // ArrayList during this parse.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Any tag other than 0 and 10 lands here, including field 1 sent with another wire
              // type, since its tag then differs from 10.
              default: {
                if (!parseUnknownField(input, unknownFields,
                    extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2: 1 << 3 | 2 = 10, a length-delimited embedded
              // notice. The first hit swaps the immutable empty list for an ArrayList; later hits
              // append, so three tag-10 entries yield three notices in wire order.
              case 10: {
                if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                  list_ = new java.util.ArrayList<OddsChangeNotice>();
                  mutable_bitField0_ |= 0x00000001;
                }
                list_.add(
                    input.readMessage(OddsChangeNotice.PARSER, extensionRegistry));
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Attaching this partly filled message lets Builder.mergeFrom recover the notices read
          // before the error.
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          // Plain I/O failures are wrapped so callers see one exception type that still carries
          // the partial message.
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
          // Runs on failure as well, so the partial message exposed through the exception also
          // holds an unmodifiable list and a built unknown field set.
          if (((mutable_bitField0_ & 0x00000001) != 0)) {
            list_ = java.util.Collections.unmodifiableList(list_);
          }
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      } catch (Throwable thrown) {
        // sneakyThrow lets a checked InvalidProtocolBufferException leave a constructor that
        // declares no throws clause; PARSER's callers receive it as that same exception type.
        throw sneakyThrow(thrown);
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return internal_static_OddsChangeNoticeList_descriptor;
    }

    /**
     * Used by the reflective accessors in the base class; the first call binds the field names to
     * methods of this class and its Builder.
     */
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_OddsChangeNoticeList_fieldAccessorTable
          .ensureFieldAccessorsInitialized(OddsChangeNoticeList.class, Builder.class);
    }
    /**
     * Also mixed into hashCode, so changing it changes every hash of a non-empty list.
     */
    public static final int LIST_FIELD_NUMBER = 1;
    private java.util.List<OddsChangeNotice> list_;
    /**
     * Returns list_ itself, with no copy and no new wrapper, so calling this repeatedly costs
     * nothing.
     */
    public java.util.List<OddsChangeNotice> getListList() {
      return list_;
    }
    /**
     * The same list as getListList, widened to the OrBuilder type, since a built notice is its own
     * OrBuilder.
     */
    public java.util.List<? extends OddsChangeNoticeOrBuilder>
        getListOrBuilderList() {
      return list_;
    }
    public int getListCount() {
      return list_.size();
    }
    /**
     * An index outside 0 to getListCount() - 1 throws IndexOutOfBoundsException from List.get.
     */
    public OddsChangeNotice getList(int index) {
      return list_.get(index);
    }
    public OddsChangeNoticeOrBuilder getListOrBuilder(
        int index) {
      return list_.get(index);
    }

    /**
     * Cache of the check result: -1 unknown, 0 false, 1 true. No field here is required, so the
     * first call stores 1 and every later call returns true at once.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each notice as field 1 in list order, then the unknown fields, so a
     * parsed-then-written message keeps fields this class does not recognize. getSerializedSize
     * must count exactly these bytes, since length prefixes written for this message come from it.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < list_.size(); i++) {
        output.writeMessage(1, list_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * memoizedSize is treated as not yet computed while it is -1. Example: two notices with bodies
     * of 5 and 130 bytes cost 1 + 1 + 5 and 1 + 2 + 130 bytes (tag, length varint, body), since
     * 130 needs a two-byte varint, for 140 in all.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < list_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, list_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares the element lists with List.equals, which calls each notice's equals in turn, then
     * the unknown fields. An object of another type falls back to the base class comparison
     * instead of returning false directly.
     */
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof OddsChangeNoticeList)) {
        return super.equals(obj);
      }
      OddsChangeNoticeList other = (OddsChangeNoticeList) obj;

      boolean result = true;
      result = result && getListList()
          .equals(other.getListList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Mixes in the descriptor, then field number and list hash only when the list is non-empty,
     * then unknown fields, with primes 41, 19, 37, 53 and 29. memoizedHashCode uses 0 for not yet
     * computed, so a hash that happens to be 0 is recomputed on each call.
     */
    @java.lang.Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (getListCount() > 0) {
        hash = (37 * hash) + LIST_FIELD_NUMBER;
        hash = (53 * hash) + getListList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The ByteString, byte array and ByteBuffer overloads throw InvalidProtocolBufferException on
     * malformed data; the stream overloads below go through parseWithIOException, so an
     * IOException from the stream reaches the caller as itself.
     */
    public static OddsChangeNoticeList parseFrom(
        java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OddsChangeNoticeList parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OddsChangeNoticeList parseFrom(
        ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OddsChangeNoticeList parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OddsChangeNoticeList parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OddsChangeNoticeList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OddsChangeNoticeList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static OddsChangeNoticeList parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes, so several messages written one
     * after another with delimited writes can be read back one at a time from one stream.
     */
    public static OddsChangeNoticeList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static OddsChangeNoticeList parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static OddsChangeNoticeList parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static OddsChangeNoticeList parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Every new builder comes from DEFAULT_INSTANCE.toBuilder(), which for the default instance
     * skips the merge and returns an empty Builder.
     */
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's notices into a fresh builder through mergeFrom; a null prototype
     * fails there when other.list_ is read.
     */
    public static Builder newBuilder(OddsChangeNoticeList prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Any message other than the default instance is merged into a new Builder, so the builder
     * starts by sharing this message's list until its first edit.
     */
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }




    /**
     * Builder linked to a parent, so onChanged in this builder also notifies the enclosing builder
     * that owns it.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original Throwable is thrown as it is. The
      // RuntimeException return type only lets callers write throw sneakyThrow(...); no value is
      // ever returned.
      throw (T) thrown;
    }

    /**
     * Mutable builder for the list. Notices live in list_ until a nested builder is first
     * requested; from then on listBuilder_ owns the elements and list_ is null, so each accessor
     * branches on which one is active.
     */
    public  static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        OddsChangeNoticeListOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return internal_static_OddsChangeNoticeList_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_OddsChangeNoticeList_fieldAccessorTable
            .ensureFieldAccessorsInitialized(OddsChangeNoticeList.class, Builder.class);
      }
      private Builder() {
        maybeForceBuilderInitialization();
      }
      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime's alwaysUseFieldBuilders flag is set, switches to listBuilder_ at
       * construction instead of on first demand.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          getListFieldBuilder();
        }
      }
      /**
       * Resets to the shared empty list and clears the mutable bit, so the next add copies into a
       * new ArrayList instead of writing into a list that a built message may share.
       */
      @java.lang.Override
      public Builder clear() {
        super.clear();
        if (listBuilder_ == null) {
          list_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          listBuilder_.clear();
        }
        return this;
      }



      public Descriptors.Descriptor
          getDescriptorForType() {
        return internal_static_OddsChangeNoticeList_descriptor;
      }

      public OddsChangeNoticeList getDefaultInstanceForType() {
        return OddsChangeNoticeList.getDefaultInstance();
      }


      /**
       * isInitialized on the result always returns true for this type, so build never throws the
       * uninitialized-message exception and gives the same result as buildPartial.
       */
      public OddsChangeNoticeList build() {
        OddsChangeNoticeList result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Hands list_ to the result wrapped as unmodifiable and clears the mutable bit, so a later
       * add on this builder copies into a new ArrayList instead of changing the built message.
       * Without a pending private list, the current reference is shared as it is.
       */
      public OddsChangeNoticeList buildPartial() {
        OddsChangeNoticeList result = new OddsChangeNoticeList(this);
        int from_bitField0_ = bitField0_;
        if (listBuilder_ == null) {
          if (((from_bitField0_ & 0x00000001) != 0)) {
            list_ = java.util.Collections.unmodifiableList(list_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.list_ = list_;
        } else {
          result.list_ = listBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @java.lang.Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * These reflective setters delegate to the base class, which finds the typed accessor
       * through the field accessor table.
       */
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * Takes the typed path when other is a list message; for any other Message the base class
       * merges field by field through descriptors.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof OddsChangeNoticeList) {
          return mergeFrom((OddsChangeNoticeList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends other's notices after this builder's. When this builder's list is empty it adopts
       * other's list by reference with the mutable bit cleared, so no copy is made until
       * ensureListIsMutable runs. Merging the default instance returns at once without calling
       * onChanged.
       */
      public Builder mergeFrom(OddsChangeNoticeList other) {
        if (other == OddsChangeNoticeList.getDefaultInstance()) return this;
        if (listBuilder_ == null) {
          if (!other.list_.isEmpty()) {
            if (list_.isEmpty()) {
              list_ = other.list_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureListIsMutable();
              list_.addAll(other.list_);
            }
            onChanged();
          }
        } else {
          // When the field builder is active but empty, it is disposed and other's list adopted
          // the same way; a field builder is created again only if alwaysUseFieldBuilders asks for
          // one.
          if (!other.list_.isEmpty()) {
            if (listBuilder_.isEmpty()) {
              listBuilder_.dispose();
              listBuilder_ = null;
              list_ = other.list_;
              bitField0_ = (bitField0_ & ~0x00000001);
              listBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getListFieldBuilder() : null;
            } else {
              listBuilder_.addAllMessages(other.list_);
            }
          }
        }
        // Unknown fields are merged as well, so fields this class does not recognize survive a
        // merge.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * No field is required, so the builder always reports itself initialized.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole list message and merges it into this builder. On a parse error the partial
       * message carried by the exception is still merged in the finally block before the error is
       * rethrown, so notices read before the failure stay here; unwrapIOException turns a wrapped
       * I/O error back into the original IOException.
       */
      @java.lang.Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) {
        try {
          OddsChangeNoticeList parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (OddsChangeNoticeList) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }
      /**
       * Bit 0x1 set means list_ is a private ArrayList this builder may change in place; clear
       * means list_ may be shared with a built message or with the message it was merged from.
       */
      private int bitField0_;

      private java.util.List<OddsChangeNotice> list_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write step run before every in-place change: list_ is copied once into a new
       * ArrayList and the bit set, so two adds in a row copy only on the first.
       */
      private void ensureListIsMutable() {
        if (!((bitField0_ & 0x00000001) != 0)) {
          list_ = new java.util.ArrayList<OddsChangeNotice>(list_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Null until getListFieldBuilder first runs; once created it replaces list_. Only mergeFrom
       * of an empty field builder sets it back to null.
       */
      private RepeatedFieldBuilderV3<
          OddsChangeNotice, OddsChangeNotice.Builder, OddsChangeNoticeOrBuilder> listBuilder_;

      /**
       * Returns an unmodifiable view of the live list_, so the view reflects later edits made
       * through this builder; in field-builder mode the list comes from getMessageList.
       */
      public java.util.List<OddsChangeNotice> getListList() {
        if (listBuilder_ == null) {
          return java.util.Collections.unmodifiableList(list_);
        } else {
          return listBuilder_.getMessageList();
        }
      }
      public int getListCount() {
        if (listBuilder_ == null) {
          return list_.size();
        } else {
          return listBuilder_.getCount();
        }
      }
      public OddsChangeNotice getList(int index) {
        if (listBuilder_ == null) {
          return list_.get(index);
        } else {
          return listBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces the element at index, which must lie in 0 to count - 1 or List.set throws.
       * ensureListIsMutable runs first, so a list shared with a built message is copied rather
       * than changed.
       */
      public Builder setList(
          int index, OddsChangeNotice value) {
        if (listBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureListIsMutable();
          list_.set(index, value);
          onChanged();
        } else {
          listBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Builds builderForValue at this moment, so edits made to it afterwards do not reach this
       * list.
       */
      public Builder setList(
          int index, OddsChangeNotice.Builder builderForValue) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          list_.set(index, builderForValue.build());
          onChanged();
        } else {
          listBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends at the end; onChanged tells a parent builder, if there is one, that this builder
       * changed.
       */
      public Builder addList(OddsChangeNotice value) {
        if (listBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureListIsMutable();
          list_.add(value);
          onChanged();
        } else {
          listBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * index may equal the current count to append at the end; a larger index throws from
       * List.add.
       */
      public Builder addList(
          int index, OddsChangeNotice value) {
        if (listBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureListIsMutable();
          list_.add(index, value);
          onChanged();
        } else {
          listBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addList(
          OddsChangeNotice.Builder builderForValue) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          list_.add(builderForValue.build());
          onChanged();
        } else {
          listBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addList(
          int index, OddsChangeNotice.Builder builderForValue) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          list_.add(index, builderForValue.build());
          onChanged();
        } else {
          listBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Copies on write once, then adds each element of values in iteration order.
       */
      public Builder addAllList(
          Iterable<? extends OddsChangeNotice> values) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          com.google.protobuf.AbstractMessageLite.Builder
              .addAll(values, list_);
          onChanged();
        } else {
          listBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * Swaps in the shared empty list instead of clearing in place, because list_ may be a list a
       * built message also holds.
       */
      public Builder clearList() {
        if (listBuilder_ == null) {
          list_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          listBuilder_.clear();
        }
        return this;
      }
      /**
       * Removing still copies first when the list is shared, so a built message keeps its element.
       */
      public Builder removeList(int index) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          list_.remove(index);
          onChanged();
        } else {
          listBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Calling this switches the builder to field-builder mode for good; edits on the returned
       * nested builder appear in this list on the next build.
       */
      public OddsChangeNotice.Builder getListBuilder(
          int index) {
        return getListFieldBuilder().getBuilder(index);
      }
      public OddsChangeNoticeOrBuilder getListOrBuilder(
          int index) {
        if (listBuilder_ == null) {
          // Without a field builder the stored notice is itself the OrBuilder returned.
          return list_.get(index);  } else {
          return listBuilder_.getMessageOrBuilder(index);
        }
      }
      public java.util.List<? extends OddsChangeNoticeOrBuilder>
           getListOrBuilderList() {
        if (listBuilder_ != null) {
          return listBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(list_);
        }
      }
      /**
       * Appends a builder seeded from the empty notice and returns it for filling in place.
       */
      public OddsChangeNotice.Builder addListBuilder() {
        return getListFieldBuilder().addBuilder(
            OddsChangeNotice.getDefaultInstance());
      }
      public OddsChangeNotice.Builder addListBuilder(
          int index) {
        return getListFieldBuilder().addBuilder(
            index, OddsChangeNotice.getDefaultInstance());
      }
      public java.util.List<OddsChangeNotice.Builder>
           getListBuilderList() {
        return getListFieldBuilder().getBuilderList();
      }
      /**
       * Moves list_ into a new RepeatedFieldBuilderV3, passing the mutable bit so it knows whether
       * it may change that list, along with the parent link and isClean. list_ is then set to
       * null, so any code reading list_ afterwards must check listBuilder_ first.
       */
      private RepeatedFieldBuilderV3<
          OddsChangeNotice, OddsChangeNotice.Builder, OddsChangeNoticeOrBuilder>
          getListFieldBuilder() {
        if (listBuilder_ == null) {
          listBuilder_ = new RepeatedFieldBuilderV3<
              OddsChangeNotice, OddsChangeNotice.Builder, OddsChangeNoticeOrBuilder>(
                  list_,
                  ((bitField0_ & 0x00000001) != 0),
                  getParentForChildren(),
                  isClean());
          list_ = null;
        }
        return listBuilder_;
      }
      /**
       * Replaces the unknown fields wholesale; mergeUnknownFields below combines them instead.
       */
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // Rethrows a checked exception without declaring it.
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }

    /**
     * Shared empty message returned as the default; toBuilder and mergeFrom compare against it by
     * identity.
     */
    private static final OddsChangeNoticeList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new OddsChangeNoticeList();
    }

    /**
     * Every parseFrom overload ends here; parsePartialFrom builds the message through the
     * tag-reading constructor. parser() and getParserForType return this same object.
     */
    @java.lang.Deprecated public static final Parser<OddsChangeNoticeList>
        PARSER = new com.google.protobuf.AbstractParser<OddsChangeNoticeList>() {
      public OddsChangeNoticeList parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) {
          return new OddsChangeNoticeList(input, extensionRegistry);
      }
    };

    public static Parser<OddsChangeNoticeList> parser() {
      return PARSER;
    }

    @java.lang.Override
    public Parser<OddsChangeNoticeList> getParserForType() {
      return PARSER;
    }

    public OddsChangeNoticeList getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }
  /**
   * Each optional field has a has-method backed by one presence bit, so a field explicitly set to
   * its default (0, empty string, false) is told apart from an absent one. String fields also
   * offer a ByteString accessor.
   */
  public interface OddsChangeNoticeOrBuilder extends
      MessageOrBuilder {
    boolean hasProducer();
    int getProducer();
    boolean hasEventId();
    String getEventId();
    ByteString
        getEventIdBytes();
    boolean hasMarketId();
    int getMarketId();
    boolean hasSpecifierKeys();
    String getSpecifierKeys();
    ByteString
        getSpecifierKeysBytes();
    boolean hasSpecifiers();
    String getSpecifiers();
    ByteString
        getSpecifiersBytes();
    boolean hasId();
    String getId();
    ByteString
        getIdBytes();
    boolean hasOdds();
    double getOdds();
    boolean hasActive();
    boolean getActive();
    boolean hasExt1();
    String getExt1();
    ByteString
        getExt1Bytes();
    boolean hasExt2();
    String getExt2();
    ByteString
        getExt2Bytes();
    java.util.List<String> findInitializationErrors();
    @java.lang.Override
    java.util.Map<Descriptors.FieldDescriptor, Object> getAllFields();
    @java.lang.Override
    Message getDefaultInstanceForType();
    @java.lang.Override
    Descriptors.Descriptor getDescriptorForType();
    @java.lang.Override
    Object getField(Descriptors.FieldDescriptor field);
    String getInitializationErrorString();
    Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);
    Object getRepeatedField(Descriptors.FieldDescriptor field, int index);
    int getRepeatedFieldCount(Descriptors.FieldDescriptor field);
    @java.lang.Override
    UnknownFieldSet getUnknownFields();
    @java.lang.Override
    boolean hasField(Descriptors.FieldDescriptor field);
    boolean hasOneof(Descriptors.OneofDescriptor oneof);
    @java.lang.Override
    boolean isInitialized();
  }
  /**
   * Immutable message with ten optional fields numbered 1 to 10: int32 at 1 and 3, double at 7,
   * bool at 8, and strings at the other six. String fields are stored as Object, holding either a
   * String or the raw ByteString read from the wire, and are converted on demand.
   */
  public  static final class OddsChangeNotice extends
      GeneratedMessageV3 implements
      OddsChangeNoticeOrBuilder {
    public static OddsChangeNotice getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private OddsChangeNotice(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * String fields start as empty strings rather than null, so getters on the default instance
     * return an empty string and never cast null.
     */
    private OddsChangeNotice() {
      eventId_ = "";
      specifierKeys_ = "";
      specifiers_ = "";
      id_ = "";
      ext1_ = "";
      ext2_ = "";
    }

    @java.lang.Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new OddsChangeNotice();
    }

    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * For each known tag it sets a presence bit and stores the value. A tag repeated on the wire
     * overwrites the earlier value, so the last occurrence wins.
     */
    private OddsChangeNotice(
        CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      this();
      try {
        if (extensionRegistry == null) throw null;
        UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!parseUnknownField(input, unknownFields,
                                             extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Tag 8 is field 1 with wire type 0, a varint: 1 << 3 | 0 = 8.
              case 8: {
                bitField0_ |= 0x00000001;
                producer_ = input.readInt32();
                break;
              }
              // Tag 18 = 2 << 3 | 2, length-delimited. The raw bytes are kept unchecked and
              // decoded as UTF-8 only when getEventId is called.
              case 18: {
                ByteString bs = input.readBytes();
                bitField0_ |= 0x00000002;
                eventId_ = bs;
                break;
              }
              // Tag 24 = 3 << 3 | 0, a varint read as int32.
              case 24: {
                bitField0_ |= 0x00000004;
                marketId_ = input.readInt32();
                break;
              }
              // Tag 34 = 4 << 3 | 2; stored raw like the other string fields.
              case 34: {
                ByteString bs = input.readBytes();
                bitField0_ |= 0x00000008;
                specifierKeys_ = bs;
                break;
              }
              // Tag 42 = 5 << 3 | 2.
              case 42: {
                ByteString bs = input.readBytes();
                bitField0_ |= 0x00000010;
                specifiers_ = bs;
                break;
              }
              // Tag 50 = 6 << 3 | 2.
              case 50: {
                ByteString bs = input.readBytes();
                bitField0_ |= 0x00000020;
                id_ = bs;
                break;
              }
              // Tag 57 = 7 << 3 | 1; wire type 1 is a fixed 64-bit value, read as a little-endian
              // double.
              case 57: {
                bitField0_ |= 0x00000040;
                odds_ = input.readDouble();
                break;
              }
              // Tag 64 = 8 << 3 | 0; the bool is read as a varint, and any nonzero value means
              // true.
              case 64: {
                bitField0_ |= 0x00000080;
                active_ = input.readBool();
                break;
              }
              // Tag 74 = 9 << 3 | 2.
              case 74: {
                ByteString bs = input.readBytes();
                bitField0_ |= 0x00000100;
                ext1_ = bs;
                break;
              }
              // Tag 82 = 10 << 3 | 2.
              case 82: {
                ByteString bs = input.readBytes();
                bitField0_ |= 0x00000200;
                ext2_ = bs;
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
          // Runs on failure too, so the partial message carried by the exception has a usable
          // unknown field set.
          this.unknownFields = unknownFields.build();
          makeExtensionsImmutable();
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return internal_static_OddsChangeNotice_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_OddsChangeNotice_fieldAccessorTable
          .ensureFieldAccessorsInitialized(OddsChangeNotice.class, Builder.class);
    }
    /**
     * Presence bits, one per field in field-number order: 0x1 for field 1 up to 0x200 for field
     * 10. Example: a message with only producer and odds set holds 0x1 | 0x40 = 0x41.
     */
    private int bitField0_;
    public static final int PRODUCER_FIELD_NUMBER = 1;
    private int producer_;
    public boolean hasProducer() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public int getProducer() {
      return producer_;
    }
    public static final int EVENTID_FIELD_NUMBER = 2;
    /**
     * Holds a String or a ByteString; getEventId and getEventIdBytes each store back the form they
     * produce, so repeat calls skip the conversion.
     */
    private volatile Object eventId_;
    public boolean hasEventId() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * Decodes the stored bytes as UTF-8. The result is cached only when the bytes are valid UTF-8,
     * so invalid input is decoded again on every call, with replacement characters, and the
     * original bytes stay in place for getEventIdBytes.
     */
    public String getEventId() {
      Object ref = eventId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            eventId_ = s;
          }
          return s;
        }
    }
    /**
     * Encodes and caches the bytes, so after this call the field holds a ByteString and the next
     * getEventId decodes it again.
     */
    public ByteString
        getEventIdBytes() {
      Object ref = eventId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        eventId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MARKETID_FIELD_NUMBER = 3;
    private int marketId_;
    public boolean hasMarketId() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public int getMarketId() {
      return marketId_;
    }
    public static final int SPECIFIERKEYS_FIELD_NUMBER = 4;
    /**
     * Same String or ByteString storage and caching as eventId_, under presence bit 0x8.
     */
    private volatile Object specifierKeys_;
    public boolean hasSpecifierKeys() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    public String getSpecifierKeys() {
      Object ref = specifierKeys_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            specifierKeys_ = s;
          }
          return s;
        }
    }
    public ByteString
        getSpecifierKeysBytes() {
      Object ref = specifierKeys_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        specifierKeys_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SPECIFIERS_FIELD_NUMBER = 5;
    /**
     * Same storage as eventId_, under presence bit 0x10.
     */
    private volatile Object specifiers_;
    public boolean hasSpecifiers() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    public String getSpecifiers() {
      Object ref = specifiers_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            specifiers_ = s;
          }
          return s;
        }
    }
    public ByteString
        getSpecifiersBytes() {
      Object ref = specifiers_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        specifiers_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ID_FIELD_NUMBER = 6;
    /**
     * Same storage as eventId_, under presence bit 0x20.
     */
    private volatile Object id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    public String getId() {
      Object ref = id_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        }
    }
    public ByteString
        getIdBytes() {
      Object ref = id_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        id_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ODDS_FIELD_NUMBER = 7;
    /**
     * Compared in equals by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ.
     */
    private double odds_;
    public boolean hasOdds() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    public double getOdds() {
      return odds_;
    }
    public static final int ACTIVE_FIELD_NUMBER = 8;
    private boolean active_;
    public boolean hasActive() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    public boolean getActive() {
      return active_;
    }
    public static final int EXT1_FIELD_NUMBER = 9;
    /**
     * Same storage as eventId_, under presence bit 0x100; ext2_ below uses bit 0x200.
     */
    private volatile Object ext1_;
    public boolean hasExt1() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    public String getExt1() {
      Object ref = ext1_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ext1_ = s;
          }
          return s;
        }
    }
    public ByteString
        getExt1Bytes() {
      Object ref = ext1_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        ext1_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int EXT2_FIELD_NUMBER = 10;
    private volatile Object ext2_;
    public boolean hasExt2() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    public String getExt2() {
      Object ref = ext2_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ext2_ = s;
          }
          return s;
        }
    }
    public ByteString
        getExt2Bytes() {
      Object ref = ext2_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        ext2_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * No field is required, so the first call caches 1 and every call returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only fields whose presence bit is set, in field-number order, then unknown fields. A
     * set field equal to its default is still written: active set to false under bit 0x80 costs
     * two bytes, tag 64 and value 0.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeInt32(1, producer_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // writeString accepts either stored form, writing a ByteString as it is or encoding a
        // String as UTF-8.
        GeneratedMessageV3.writeString(output, 2, eventId_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeInt32(3, marketId_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        GeneratedMessageV3.writeString(output, 4, specifierKeys_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        GeneratedMessageV3.writeString(output, 5, specifiers_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        GeneratedMessageV3.writeString(output, 6, id_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        output.writeDouble(7, odds_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        output.writeBool(8, active_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        GeneratedMessageV3.writeString(output, 9, ext1_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        GeneratedMessageV3.writeString(output, 10, ext2_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Must add up the same fields writeTo writes. Example: producer 150 alone costs 1 tag byte
     * plus 2 varint bytes, 3 in all; odds alone costs 1 + 8 = 9; a negative int32 is sign-extended
     * to a ten-byte varint, so it costs 11.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeInt32Size(1, producer_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += GeneratedMessageV3.computeStringSize(2, eventId_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeInt32Size(3, marketId_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += GeneratedMessageV3.computeStringSize(4, specifierKeys_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += GeneratedMessageV3.computeStringSize(5, specifiers_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += GeneratedMessageV3.computeStringSize(6, id_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        size += CodedOutputStream
          .computeDoubleSize(7, odds_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        size += CodedOutputStream
          .computeBoolSize(8, active_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        size += GeneratedMessageV3.computeStringSize(9, ext1_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        size += GeneratedMessageV3.computeStringSize(10, ext2_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Two notices are equal only if each field has the same presence and, when present, the same
     * value; a field set to its default does not equal an unset one. Strings are compared after
     * decoding, so a String and a ByteString with the same text match.
     */
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof OddsChangeNotice)) {
        return super.equals(obj);
      }
      OddsChangeNotice other = (OddsChangeNotice) obj;

      boolean result = true;
      result = result && (hasProducer() == other.hasProducer());
      if (hasProducer()) {
        result = result && (getProducer()
            == other.getProducer());
      }
      result = result && (hasEventId() == other.hasEventId());
      if (hasEventId()) {
        result = result && getEventId()
            .equals(other.getEventId());
      }
      result = result && (hasMarketId() == other.hasMarketId());
      if (hasMarketId()) {
        result = result && (getMarketId()
            == other.getMarketId());
      }
      result = result && (hasSpecifierKeys() == other.hasSpecifierKeys());
      if (hasSpecifierKeys()) {
        result = result && getSpecifierKeys()
            .equals(other.getSpecifierKeys());
      }
      result = result && (hasSpecifiers() == other.hasSpecifiers());
      if (hasSpecifiers()) {
        result = result && getSpecifiers()
            .equals(other.getSpecifiers());
      }
      result = result && (hasId() == other.hasId());
      if (hasId()) {
        result = result && getId()
            .equals(other.getId());
      }
      result = result && (hasOdds() == other.hasOdds());
      if (hasOdds()) {
        // Comparing raw bits keeps equals consistent with hashCode, which hashes the same bits.
        result = result && (
            Double.doubleToLongBits(
                getOdds())
            == Double.doubleToLongBits(
                other.getOdds()));
      }
      result = result && (hasActive() == other.hasActive());
      if (hasActive()) {
        result = result && (getActive()
            == other.getActive());
      }
      result = result && (hasExt1() == other.hasExt1());
      if (hasExt1()) {
        result = result && getExt1()
            .equals(other.getExt1());
      }
      result = result && (hasExt2() == other.hasExt2());
      if (hasExt2()) {
        result = result && getExt2()
            .equals(other.getExt2());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    /**
     * Folds in field number then value for each present field, which matches equals comparing only
     * present values. Example with nothing set: hash = 29 * (19 * 41 + d) + u, where d and u are
     * the descriptor and unknown field hashes.
     */
    @java.lang.Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasProducer()) {
        hash = (37 * hash) + PRODUCER_FIELD_NUMBER;
        hash = (53 * hash) + getProducer();
      }
      if (hasEventId()) {
        hash = (37 * hash) + EVENTID_FIELD_NUMBER;
        hash = (53 * hash) + getEventId().hashCode();
      }
      if (hasMarketId()) {
        hash = (37 * hash) + MARKETID_FIELD_NUMBER;
        hash = (53 * hash) + getMarketId();
      }
      if (hasSpecifierKeys()) {
        hash = (37 * hash) + SPECIFIERKEYS_FIELD_NUMBER;
        hash = (53 * hash) + getSpecifierKeys().hashCode();
      }
      if (hasSpecifiers()) {
        hash = (37 * hash) + SPECIFIERS_FIELD_NUMBER;
        hash = (53 * hash) + getSpecifiers().hashCode();
      }
      if (hasId()) {
        hash = (37 * hash) + ID_FIELD_NUMBER;
        hash = (53 * hash) + getId().hashCode();
      }
      if (hasOdds()) {
        hash = (37 * hash) + ODDS_FIELD_NUMBER;
        // hashLong folds the 64 bits into an int; hashing doubleToLongBits matches the bitwise
        // comparison in equals.
        hash = (53 * hash) + Internal.hashLong(
            Double.doubleToLongBits(getOdds()));
      }
      if (hasActive()) {
        hash = (37 * hash) + ACTIVE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
            getActive());
      }
      if (hasExt1()) {
        hash = (37 * hash) + EXT1_FIELD_NUMBER;
        hash = (53 * hash) + getExt1().hashCode();
      }
      if (hasExt2()) {
        hash = (37 * hash) + EXT2_FIELD_NUMBER;
        hash = (53 * hash) + getExt2().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Same entry points as the list message: byte forms throw InvalidProtocolBufferException,
     * stream forms pass an IOException through.
     */
    public static OddsChangeNotice parseFrom(
        java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OddsChangeNotice parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OddsChangeNotice parseFrom(
        ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OddsChangeNotice parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OddsChangeNotice parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static OddsChangeNotice parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static OddsChangeNotice parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static OddsChangeNotice parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message body, for streams holding several notices in
     * a row.
     */
    public static OddsChangeNotice parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static OddsChangeNotice parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static OddsChangeNotice parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static OddsChangeNotice parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * A builder from the default instance starts empty, with every presence bit clear.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(OddsChangeNotice prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Non-default messages are merged into a new Builder, which copies each present field and
     * keeps string fields in their stored form.
     */
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }




    @java.lang.Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }

    /**
     * Mutable counterpart holding the same fields, presence bits and String or ByteString storage.
     * Setters set the bit and call onChanged; clear methods reset the value to its default and
     * drop the bit.
     */
    public  static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        OddsChangeNoticeOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return internal_static_OddsChangeNotice_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_OddsChangeNotice_fieldAccessorTable
            .ensureFieldAccessorsInitialized(OddsChangeNotice.class, Builder.class);
      }
      private Builder() {
        maybeForceBuilderInitialization();
      }
      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * This message has no nested message fields, so the alwaysUseFieldBuilders check has nothing
       * to set up.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every field and its bit, leaving bitField0_ at 0, so the next built message reports
       * no field present.
       */
      @java.lang.Override
      public Builder clear() {
        super.clear();
        producer_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        eventId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        marketId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        specifierKeys_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        specifiers_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        odds_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000040);
        active_ = false;
        bitField0_ = (bitField0_ & ~0x00000080);
        ext1_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        ext2_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }



      public Descriptors.Descriptor
          getDescriptorForType() {
        return internal_static_OddsChangeNotice_descriptor;
      }

      public OddsChangeNotice getDefaultInstanceForType() {
        return OddsChangeNotice.getDefaultInstance();
      }


      /**
       * isInitialized always returns true for this type, so build never throws here.
       */
      public OddsChangeNotice build() {
        OddsChangeNotice result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies values and rebuilds presence bits in to_bitField0_. Scalars are copied only when
       * their bit is set, so an unset scalar keeps 0 or false in the result; string fields are
       * copied whether set or not, and their presence depends on the bit alone. Example: builder
       * bits 0x41 give a result with bits 0x41 and hasEventId false.
       */
      public OddsChangeNotice buildPartial() {
        OddsChangeNotice result = new OddsChangeNotice(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.producer_ = producer_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          to_bitField0_ |= 0x00000002;
        }
        result.eventId_ = eventId_;
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.marketId_ = marketId_;
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          to_bitField0_ |= 0x00000008;
        }
        result.specifierKeys_ = specifierKeys_;
        if (((from_bitField0_ & 0x00000010) != 0)) {
          to_bitField0_ |= 0x00000010;
        }
        result.specifiers_ = specifiers_;
        if (((from_bitField0_ & 0x00000020) != 0)) {
          to_bitField0_ |= 0x00000020;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.odds_ = odds_;
          to_bitField0_ |= 0x00000040;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.active_ = active_;
          to_bitField0_ |= 0x00000080;
        }
        if (((from_bitField0_ & 0x00000100) != 0)) {
          to_bitField0_ |= 0x00000100;
        }
        result.ext1_ = ext1_;
        if (((from_bitField0_ & 0x00000200) != 0)) {
          to_bitField0_ |= 0x00000200;
        }
        result.ext2_ = ext2_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @java.lang.Override
      public Builder clone() {
        return super.clone();
      }
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * Takes the typed path for a notice; any other Message goes through the base class's
       * descriptor-driven merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof OddsChangeNotice) {
          return mergeFrom((OddsChangeNotice)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites each field present in other and leaves fields absent in other untouched.
       * Example: this has producer 1 and marketId 5, other has producer 2 only; the result has
       * producer 2 and marketId 5. String fields take other's stored object directly, so a
       * ByteString stays undecoded.
       */
      public Builder mergeFrom(OddsChangeNotice other) {
        if (other == OddsChangeNotice.getDefaultInstance()) return this;
        if (other.hasProducer()) {
          setProducer(other.getProducer());
        }
        if (other.hasEventId()) {
          bitField0_ |= 0x00000002;
          eventId_ = other.eventId_;
          onChanged();
        }
        if (other.hasMarketId()) {
          setMarketId(other.getMarketId());
        }
        if (other.hasSpecifierKeys()) {
          bitField0_ |= 0x00000008;
          specifierKeys_ = other.specifierKeys_;
          onChanged();
        }
        if (other.hasSpecifiers()) {
          bitField0_ |= 0x00000010;
          specifiers_ = other.specifiers_;
          onChanged();
        }
        if (other.hasId()) {
          bitField0_ |= 0x00000020;
          id_ = other.id_;
          onChanged();
        }
        if (other.hasOdds()) {
          setOdds(other.getOdds());
        }
        if (other.hasActive()) {
          setActive(other.getActive());
        }
        if (other.hasExt1()) {
          bitField0_ |= 0x00000100;
          ext1_ = other.ext1_;
          onChanged();
        }
        if (other.hasExt2()) {
          bitField0_ |= 0x00000200;
          ext2_ = other.ext2_;
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses one notice and merges it; on a parse error the fields read before the failure are
       * merged in the finally block before the error is rethrown.
       */
      @java.lang.Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) {
        try {
          OddsChangeNotice parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            parsedMessage = (OddsChangeNotice) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }
      /**
       * Same bit layout as the message's mask; buildPartial copies it bit by bit.
       */
      private int bitField0_;

      private int producer_ ;
      public boolean hasProducer() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      public int getProducer() {
        return producer_;
      }
      /**
       * Sets the bit even for 0, so an explicit 0 is written by writeTo and seen by hasProducer.
       */
      public Builder setProducer(int value) {
        bitField0_ |= 0x00000001;
        producer_ = value;
        onChanged();
        return this;
      }
      public Builder clearProducer() {
        bitField0_ = (bitField0_ & ~0x00000001);
        producer_ = 0;
        onChanged();
        return this;
      }

      private Object eventId_ = "";
      public boolean hasEventId() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * Same decode-and-cache rule as the message getter: only valid UTF-8 is stored back as a
       * String.
       */
      public String getEventId() {
        Object ref = eventId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            eventId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getEventIdBytes() {
        Object ref = eventId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          eventId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * A null value throws NullPointerException; an empty string is accepted and still counts as
       * present.
       */
      public Builder setEventId(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        eventId_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the default instance's value, an empty string, and drops the bit, so the field is
       * no longer written.
       */
      public Builder clearEventId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        eventId_ = getDefaultInstance().getEventId();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes as given, without a UTF-8 check; getEventId decodes invalid bytes with
       * replacement characters each time it is called.
       */
      public Builder setEventIdBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        eventId_ = value;
        onChanged();
        return this;
      }

      private int marketId_ ;
      public boolean hasMarketId() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      public int getMarketId() {
        return marketId_;
      }
      /**
       * As with producer, 0 set here is present and gets written.
       */
      public Builder setMarketId(int value) {
        bitField0_ |= 0x00000004;
        marketId_ = value;
        onChanged();
        return this;
      }
      public Builder clearMarketId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        marketId_ = 0;
        onChanged();
        return this;
      }

      private Object specifierKeys_ = "";
      public boolean hasSpecifierKeys() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      public String getSpecifierKeys() {
        Object ref = specifierKeys_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            specifierKeys_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getSpecifierKeysBytes() {
        Object ref = specifierKeys_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          specifierKeys_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null like setEventId; uses bit 0x8.
       */
      public Builder setSpecifierKeys(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        specifierKeys_ = value;
        onChanged();
        return this;
      }
      public Builder clearSpecifierKeys() {
        bitField0_ = (bitField0_ & ~0x00000008);
        specifierKeys_ = getDefaultInstance().getSpecifierKeys();
        onChanged();
        return this;
      }
      public Builder setSpecifierKeysBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        specifierKeys_ = value;
        onChanged();
        return this;
      }

      private Object specifiers_ = "";
      public boolean hasSpecifiers() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      public String getSpecifiers() {
        Object ref = specifiers_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            specifiers_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getSpecifiersBytes() {
        Object ref = specifiers_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          specifiers_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null like setEventId; uses bit 0x10.
       */
      public Builder setSpecifiers(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        specifiers_ = value;
        onChanged();
        return this;
      }
      public Builder clearSpecifiers() {
        bitField0_ = (bitField0_ & ~0x00000010);
        specifiers_ = getDefaultInstance().getSpecifiers();
        onChanged();
        return this;
      }
      public Builder setSpecifiersBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        specifiers_ = value;
        onChanged();
        return this;
      }

      private Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      public String getId() {
        Object ref = id_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getIdBytes() {
        Object ref = id_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          id_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null like setEventId; uses bit 0x20.
       */
      public Builder setId(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      public Builder setIdBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        id_ = value;
        onChanged();
        return this;
      }

      private double odds_ ;
      public boolean hasOdds() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      public double getOdds() {
        return odds_;
      }
      /**
       * Any double is accepted, including NaN and the infinities; all are written as eight bytes.
       */
      public Builder setOdds(double value) {
        bitField0_ |= 0x00000040;
        odds_ = value;
        onChanged();
        return this;
      }
      public Builder clearOdds() {
        bitField0_ = (bitField0_ & ~0x00000040);
        odds_ = 0D;
        onChanged();
        return this;
      }

      private boolean active_ ;
      public boolean hasActive() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      public boolean getActive() {
        return active_;
      }
      /**
       * Setting false still sets bit 0x80, so the value is written and equals treats it as
       * different from an unset flag.
       */
      public Builder setActive(boolean value) {
        bitField0_ |= 0x00000080;
        active_ = value;
        onChanged();
        return this;
      }
      public Builder clearActive() {
        bitField0_ = (bitField0_ & ~0x00000080);
        active_ = false;
        onChanged();
        return this;
      }

      private Object ext1_ = "";
      public boolean hasExt1() {
        return ((bitField0_ & 0x00000100) != 0);
      }
      public String getExt1() {
        Object ref = ext1_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ext1_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getExt1Bytes() {
        Object ref = ext1_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          ext1_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null like setEventId; uses bit 0x100, and setExt2 below uses 0x200.
       */
      public Builder setExt1(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        ext1_ = value;
        onChanged();
        return this;
      }
      public Builder clearExt1() {
        bitField0_ = (bitField0_ & ~0x00000100);
        ext1_ = getDefaultInstance().getExt1();
        onChanged();
        return this;
      }
      public Builder setExt1Bytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        ext1_ = value;
        onChanged();
        return this;
      }

      private Object ext2_ = "";
      public boolean hasExt2() {
        return ((bitField0_ & 0x00000200) != 0);
      }
      public String getExt2() {
        Object ref = ext2_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ext2_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString
          getExt2Bytes() {
        Object ref = ext2_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          ext2_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setExt2(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        ext2_ = value;
        onChanged();
        return this;
      }
      public Builder clearExt2() {
        bitField0_ = (bitField0_ & ~0x00000200);
        ext2_ = getDefaultInstance().getExt2();
        onChanged();
        return this;
      }
      public Builder setExt2Bytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        ext2_ = value;
        onChanged();
        return this;
      }
      /**
       * Replaces the unknown fields wholesale; mergeUnknownFields combines them with the ones
       * already held.
       */
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // Rethrows a checked exception without declaring it.
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }

    /**
     * Shared empty notice returned by getDefaultInstance; the string clear methods read their
     * reset values from it, and toBuilder and mergeFrom test against it by identity.
     */
    private static final OddsChangeNotice DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new OddsChangeNotice();
    }

    /**
     * Every parseFrom overload ends here, building the notice through the tag-reading constructor;
     * parser() and getParserForType return this same object.
     */
    @java.lang.Deprecated public static final Parser<OddsChangeNotice>
        PARSER = new com.google.protobuf.AbstractParser<OddsChangeNotice>() {
      public OddsChangeNotice parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) {
          return new OddsChangeNotice(input, extensionRegistry);
      }
    };

    public static Parser<OddsChangeNotice> parser() {
      return PARSER;
    }

    @java.lang.Override
    public Parser<OddsChangeNotice> getParserForType() {
      return PARSER;
    }

    public OddsChangeNotice getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

}
