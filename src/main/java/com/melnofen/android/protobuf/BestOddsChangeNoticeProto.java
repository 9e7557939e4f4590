/*
 * Defines two immutable protocol buffer messages, each with a mutable Builder, a Parser and an
 * OrBuilder read interface: a notice with eight optional integer, boolean and string fields, and a
 * container holding a repeated list of notices. Bytes enter through parseFrom, which goes through
 * PARSER to a private constructor that reads wire tags into fields and sets one presence bit per
 * field. writeTo and getSerializedSize emit only fields whose bit is set, followed by any
 * preserved unknown fields. Builders gather values, then build or buildPartial copies the values
 * and bits into a new message. String fields hold either a String or a UTF-8 ByteString and
 * convert lazily when read. The outer class's static initializer builds the descriptors and
 * reflection tables that getDescriptor, reflective access and both nested types depend on.
 */
package com.melnofen.android.protobuf;

import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 最优赔率通知协议
*/
public final class BestOddsChangeNoticeProto {

  /**
   * Private and empty: the outer class only carries static descriptor state and the nested types,
   * so nothing ever creates an instance of it.
   */
  private BestOddsChangeNoticeProto() {
  }

  /**
   * Forwards the full registry as its lite supertype so both overloads share one body; the cast is
   * a widening reference conversion and cannot fail.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }

  /**
   * Does nothing because neither message type declares extensions, so no registry ever gains
   * entries from this class.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }


  /**
   * 最优赔率通知对象 Protobuf 类型 {@code BestOddsChangeNotice}
   */
  public  static final class BestOddsChangeNotice extends
      GeneratedMessageV3 implements
      BestOddsChangeNoticeOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use BestOddsChangeNotice.newBuilder() to construct.
    private BestOddsChangeNotice(GeneratedMessageV3.Builder<?> builder) {
      // Reached only from Builder.buildPartial, which assigns the field values and presence bits
      // right after this call; the superclass constructor takes the builder's unknown fields.
      super(builder);
    }
    /**
     * Every string field starts as "" so a getter on an unset field returns the empty string,
     * never null; the int and boolean fields keep the Java defaults 0 and false. DEFAULT_INSTANCE
     * and each parse start from this state.
     */
    private BestOddsChangeNotice() {
      eventId_ = "";
      specifiers_ = "";
      specifierKeys_ = "";
      ext1_ = "";
      ext2_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      // Returns a fresh default-valued message rather than the shared DEFAULT_INSTANCE, so the
      // caller gets an object of its own.
      return new BestOddsChangeNotice();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Holds the wire fields whose tags the parsing switch does not match; they are kept so
      // writeTo, getSerializedSize, equals and hashCode all include them.
      return this.unknownFields;
    }
    /**
     * Reads the input tag by tag until the message ends, assigning each recognised field and
     * setting its presence bit. Each case value is (field number << 3) | wire type: 18 is 2 << 3 |
     * 2, the length-delimited eventId, and 24 is 3 << 3 | 0, the varint marketId. A field that
     * appears twice keeps its last value, and its bit stays set.
     */
    private BestOddsChangeNotice(
        CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      this();
      // Fails on a null registry before any input is consumed; the same registry is later handed
      // to parseUnknownField.
      Objects.requireNonNull(extensionRegistry);
      UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        // readTag returns 0 at the end of the input, which case 0 turns into the end of the loop.
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Field 1 as a varint. The bit is set whatever value follows, so an explicit 0 on the
            // wire still makes hasProducer() true.
            case 8: {
              bitField0_ |= 0x00000001;
              producer_ = input.readInt32();
              break;
            }
            // The raw bytes are stored without a UTF-8 check; invalid text is not rejected here
            // and only shows when getEventId decodes it with replacement characters.
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              eventId_ = bs;
              break;
            }
            // Field 3 as a varint; readInt32 takes the low 32 bits, so a negative marketId sent as
            // a ten-byte varint reads back as the same negative int.
            case 24: {
              bitField0_ |= 0x00000004;
              marketId_ = input.readInt32();
              break;
            }
            // Field 4 follows the same store-bytes-now, decode-later rule as eventId; so do fields
            // 6, 7 and 8 below.
            case 34: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              specifiers_ = bs;
              break;
            }
            // Field 5; readBool treats any nonzero varint as true, so a wire value of 2 still
            // reads as true.
            case 40: {
              bitField0_ |= 0x00000010;
              bestOdds_ = input.readBool();
              break;
            }
            case 50: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000020;
              specifierKeys_ = bs;
              break;
            }
            case 58: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000040;
              ext1_ = bs;
              break;
            }
            case 66: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000080;
              ext2_ = bs;
              break;
            }
            // Any tag not matched above, including a known field number with an unexpected wire
            // type such as 16 (field 2 sent as a varint), is stored in unknownFields.
            // parseUnknownField returns false on an end-group tag, which also stops the loop.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (Exception e) {
        // Attaches the partly filled message to the exception so Builder.mergeFrom can still merge
        // the fields read before the failure.
        if (e instanceof InvalidProtocolBufferException) {
          throw sneakyThrow(((InvalidProtocolBufferException) e).setUnfinishedMessage(this));
        }
        // Plain I/O errors are wrapped so that every parse failure surfaces as
        // InvalidProtocolBufferException carrying the unfinished message.
        if (e instanceof java.io.IOException) {
          throw sneakyThrow(new InvalidProtocolBufferException(
              (java.io.IOException) e).setUnfinishedMessage(this));
        }
        // Any other exception, such as a runtime one, propagates unchanged.
        throw sneakyThrow(e);
      } finally {
        // The finally block runs on success and on failure alike, so the unfinished message
        // attached to an exception also carries the unknown fields collected up to that point.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to the type parameter is erased, so the throwable is rethrown unchanged. The
      // declared RuntimeException return type lets callers write throw sneakyThrow(e), so the
      // compiler treats the path as ending there.
      throw (T) thrown;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Reads a static field of the outer class, so the first call triggers the outer static
      // initializer that builds the descriptors.
      return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNotice_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the reflection table to this class and its Builder on first use. The table finds
      // accessor methods through the camel-case names registered in the outer static block, so
      // renaming a getter or setter breaks reflective access to that field.
      return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNotice_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BestOddsChangeNotice.class, BestOddsChangeNotice.Builder.class);
    }

    /**
     * Presence bits, one per field in field-number order: 0x01 producer, 0x02 eventId, 0x04
     * marketId, 0x08 specifiers, 0x10 bestOdds, 0x20 specifierKeys, 0x40 ext1, 0x80 ext2. Every
     * has method, writeTo, getSerializedSize, equals and hashCode reads these bits, so a value
     * stored without its bit is never serialized, compared or hashed.
     */
    private int bitField0_;
    /**
     * Each field-number constant matches the number encoded in the parsing switch and passed to
     * writeTo and the size computations.
     */
    public static final int PRODUCER_FIELD_NUMBER = 1;
    private int producer_;
    /**
     * @return Whether the producer field is set.
     */
    @Override
    public boolean hasProducer() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The producer.
     */
    @Override
    public int getProducer() {
      return producer_;
    }

    public static final int EVENTID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. The getters swap in the other form as a cache, and
     * volatile makes a swapped reference visible to other threads reading the same message.
     */
    private volatile Object eventId_;
    /**
     * @return Whether the eventId field is set.
     */
    @Override
    public boolean hasEventId() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * @return The eventId.
     */
    @Override
    public String getEventId() {
      // A String is returned at once. Bytes are decoded, and the decoded String replaces them only
      // when the bytes are valid UTF-8, so malformed input is decoded again on every call while
      // getEventIdBytes keeps returning the original bytes.
      Object ref = eventId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        // Caching only valid text keeps the stored bytes exact; caching the replacement-character
        // decode would change what writeTo emits.
        if (bs.isValidUtf8()) {
          eventId_ = s;
        }
        return s;
      }
    }
    /**
     * @return The bytes for eventId.
     */
    @Override
    public com.google.protobuf.ByteString
        getEventIdBytes() {
      // Encodes a String once and caches the ByteString in the field. Alternating calls between
      // the two getters therefore convert back and forth, and for valid text both forms serialize
      // to the same bytes.
      Object ref = eventId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        eventId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int MARKETID_FIELD_NUMBER = 3;
    /**
     * Presence bit 0x04; written with writeInt32, so a negative value takes ten bytes on the wire
     * because the varint carries the sign-extended 64-bit form.
     */
    private int marketId_;
    /**
     * @return Whether the marketId field is set.
     */
    @Override
    public boolean hasMarketId() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * @return The marketId.
     */
    @Override
    public int getMarketId() {
      return marketId_;
    }

    public static final int SPECIFIERS_FIELD_NUMBER = 4;
    /**
     * Same String-or-ByteString storage and getter caching as eventId_; presence bit 0x08, written
     * as field 4.
     */
    private volatile Object specifiers_;
    /**
     * @return Whether the specifiers field is set.
     */
    @Override
    public boolean hasSpecifiers() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * @return The specifiers.
     */
    @Override
    public String getSpecifiers() {
      Object ref = specifiers_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          specifiers_ = s;
        }
        return s;
      }
    }
    /**
     * @return The bytes for specifiers.
     */
    @Override
    public com.google.protobuf.ByteString
        getSpecifiersBytes() {
      Object ref = specifiers_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        specifiers_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int BESTODDS_FIELD_NUMBER = 5;
    /**
     * Presence bit 0x10. Because presence is tracked apart from the value, an explicit false is
     * told apart from an unset field even though both getters return false.
     */
    private boolean bestOdds_;
    /**
     * @return Whether the bestOdds field is set.
     */
    @Override
    public boolean hasBestOdds() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * @return The bestOdds.
     */
    @Override
    public boolean getBestOdds() {
      return bestOdds_;
    }

    public static final int SPECIFIERKEYS_FIELD_NUMBER = 6;
    /**
     * Same storage as eventId_; presence bit 0x20, written as field 6.
     */
    private volatile Object specifierKeys_;
    /**
     * @return Whether the specifierKeys field is set.
     */
    @Override
    public boolean hasSpecifierKeys() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * @return The specifierKeys.
     */
    @Override
    public String getSpecifierKeys() {
      Object ref = specifierKeys_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          specifierKeys_ = s;
        }
        return s;
      }
    }
    /**
     * @return The bytes for specifierKeys.
     */
    @Override
    public com.google.protobuf.ByteString
        getSpecifierKeysBytes() {
      Object ref = specifierKeys_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        specifierKeys_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int EXT1_FIELD_NUMBER = 7;
    /**
     * Same storage as eventId_; presence bit 0x40, written as field 7.
     */
    private volatile Object ext1_;
    /**
     * @return Whether the ext1 field is set.
     */
    @Override
    public boolean hasExt1() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * @return The ext1.
     */
    @Override
    public String getExt1() {
      Object ref = ext1_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          ext1_ = s;
        }
        return s;
      }
    }
    /**
     * @return The bytes for ext1.
     */
    @Override
    public com.google.protobuf.ByteString
        getExt1Bytes() {
      Object ref = ext1_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        ext1_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int EXT2_FIELD_NUMBER = 8;
    /**
     * Same storage as eventId_; presence bit 0x80, written as field 8.
     */
    private volatile Object ext2_;
    /**
     * @return Whether the ext2 field is set.
     */
    @Override
    public boolean hasExt2() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * @return The ext2.
     */
    @Override
    public String getExt2() {
      Object ref = ext2_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          ext2_ = s;
        }
        return s;
      }
    }
    /**
     * @return The bytes for ext2.
     */
    @Override
    public com.google.protobuf.ByteString
        getExt2Bytes() {
      Object ref = ext2_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b =
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        ext2_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Memo for isInitialized: -1 not yet checked, 1 initialized, 0 not initialized.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // With no required fields there is nothing to check, so the first call stores 1 and every
      // call returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Emits only fields whose presence bit is set, in ascending field number, then the preserved
      // unknown fields. Example: with only producer=5 and bestOdds=true set, the output is the
      // four bytes 08 05 28 01 (tag 8, value 5, tag 40, value 1). getSerializedSize has to test
      // the same bits, or a length-prefixed write would state the wrong size.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeInt32(1, producer_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // writeString takes the field's Object form: a String is written as UTF-8, a ByteString as
        // its raw bytes, so no getter conversion happens here.
        GeneratedMessageV3.writeString(output, 2, eventId_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeInt32(3, marketId_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        GeneratedMessageV3.writeString(output, 4, specifiers_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        output.writeBool(5, bestOdds_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        GeneratedMessageV3.writeString(output, 6, specifierKeys_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        GeneratedMessageV3.writeString(output, 7, ext1_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        GeneratedMessageV3.writeString(output, 8, ext2_);
      }
      // Unknown fields always go last, after every known field.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize is -1 until the first call; the message is immutable, so the computed size is
      // cached and reused.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, producer_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // computeStringSize adds the tag byte, the length varint and the UTF-8 byte count: eventId
        // "ab" costs 1 + 1 + 2 = 4 bytes.
        size += GeneratedMessageV3.computeStringSize(2, eventId_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, marketId_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += GeneratedMessageV3.computeStringSize(4, specifiers_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        // A bool costs one tag byte and one value byte, so producer=5 (2 bytes) plus bestOdds=true
        // (2 bytes) gives 4, matching the writeTo example.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, bestOdds_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += GeneratedMessageV3.computeStringSize(6, specifierKeys_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        size += GeneratedMessageV3.computeStringSize(7, ext1_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        size += GeneratedMessageV3.computeStringSize(8, ext2_);
      }
      // Unknown fields count toward the size because writeTo emits them too.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // Compares field by field, checking presence before value, and finally the unknown fields.
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof BestOddsChangeNotice)) {
        return super.equals(obj);
      }
      BestOddsChangeNotice other = (BestOddsChangeNotice) obj;

      // Presence is compared first: producer explicitly set to 0 and producer unset both return 0
      // from getProducer, yet the two messages are not equal because hasProducer differs.
      if (hasProducer() != other.hasProducer()) return false;
      if (hasProducer()) {
        if (getProducer()
            != other.getProducer()) return false;
      }
      if (hasEventId() != other.hasEventId()) return false;
      if (hasEventId()) {
        // Strings are compared through the decoding getters, so a field held as a String equals
        // the same text held as a ByteString.
        if (!getEventId()
            .equals(other.getEventId())) return false;
      }
      if (hasMarketId() != other.hasMarketId()) return false;
      if (hasMarketId()) {
        if (getMarketId()
            != other.getMarketId()) return false;
      }
      if (hasSpecifiers() != other.hasSpecifiers()) return false;
      if (hasSpecifiers()) {
        if (!getSpecifiers()
            .equals(other.getSpecifiers())) return false;
      }
      if (hasBestOdds() != other.hasBestOdds()) return false;
      if (hasBestOdds()) {
        if (getBestOdds()
            != other.getBestOdds()) return false;
      }
      if (hasSpecifierKeys() != other.hasSpecifierKeys()) return false;
      if (hasSpecifierKeys()) {
        if (!getSpecifierKeys()
            .equals(other.getSpecifierKeys())) return false;
      }
      if (hasExt1() != other.hasExt1()) return false;
      if (hasExt1()) {
        if (!getExt1()
            .equals(other.getExt1())) return false;
      }
      if (hasExt2() != other.hasExt2()) return false;
      if (hasExt2()) {
        if (!getExt2()
            .equals(other.getExt2())) return false;
      }
      // Two messages with identical known fields but different extra wire data compare unequal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // memoizedHashCode 0 means not yet computed. The hash mixes the descriptor, then for each
      // present field its number times 37 and its value times 53, and finally the unknown fields
      // times 29, using the same presence bits and decoded strings as equals so equal messages
      // hash alike.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixing in the field number separates messages with the same value in different fields:
      // producer=3 and marketId=3 add different amounts.
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasProducer()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getProducer();
      }
      if (hasEventId()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getEventId().hashCode();
      }
      if (hasMarketId()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getMarketId();
      }
      if (hasSpecifiers()) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getSpecifiers().hashCode();
      }
      if (hasBestOdds()) {
        hash = (37 * hash) + 5;
        // hashBoolean gives the same values as Boolean.hashCode, so true and false contribute
        // different constants.
        hash = (53 * hash) + Internal.hashBoolean(
            getBestOdds());
      }
      if (hasSpecifierKeys()) {
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getSpecifierKeys().hashCode();
      }
      if (hasExt1()) {
        hash = (37 * hash) + 7;
        hash = (53 * hash) + getExt1().hashCode();
      }
      if (hasExt2()) {
        hash = (37 * hash) + 8;
        hash = (53 * hash) + getExt2().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Each byte-based parseFrom hands the data to PARSER, which runs the parsing constructor;
     * truncated or malformed input throws InvalidProtocolBufferException.
     */
    public static BestOddsChangeNotice parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BestOddsChangeNotice parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BestOddsChangeNotice parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BestOddsChangeNotice parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BestOddsChangeNotice parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BestOddsChangeNotice parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream and CodedInputStream forms use parseWithIOException, which rethrows the
     * underlying IOException instead of the protobuf wrapper when the stream itself fails.
     */
    public static BestOddsChangeNotice parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BestOddsChangeNotice parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then parses exactly that many bytes, so several messages can
     * be read back to back from one stream; it returns null when the stream is already at its end.
     */
    public static BestOddsChangeNotice parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static BestOddsChangeNotice parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static BestOddsChangeNotice parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BestOddsChangeNotice parseFrom(
        CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }
    public static Builder newBuilder() {
      // DEFAULT_INSTANCE.toBuilder() takes the branch that returns a fresh Builder, with no merge
      // step.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(BestOddsChangeNotice prototype) {
      // Starts from an empty builder and merges the prototype, so only fields present in the
      // prototype are copied, together with its unknown fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Any other message is merged into a fresh builder, so changing the builder never affects
      // this immutable message.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      // A builder created with a parent reports its changes to that parent through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * <pre>
     * 最优赔率通知对象
     * </pre>
     *
     * Protobuf type {@code BestOddsChangeNotice}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<
          Builder> implements
        BestOddsChangeNoticeOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNotice_descriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNotice_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BestOddsChangeNotice.class, BestOddsChangeNotice.Builder.class);
      }

      // Construct using BestOddsChangeNotice.newBuilder()
      private Builder() {
        // The no-parent builder starts with every field at its default and every presence bit
        // clear.
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // The branch body is empty: this type has no message-typed fields that would need field
        // builders, so the flag changes nothing here.
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        // Resets every field to the same default the message's no-arg constructor uses and clears
        // its bit; super.clear() also drops unknown fields, so a cleared builder builds a message
        // equal to the default instance.
        super.clear();
        producer_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        eventId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        marketId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        specifiers_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        bestOdds_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        specifierKeys_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        ext1_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        ext2_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNotice_descriptor;
      }

      @Override
      public BestOddsChangeNotice getDefaultInstanceForType() {
        return BestOddsChangeNotice.getDefaultInstance();
      }

      @Override
      public BestOddsChangeNotice build() {
        // buildPartial never leaves a required field unset here, so this check always passes and
        // build behaves like buildPartial.
        BestOddsChangeNotice result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public BestOddsChangeNotice buildPartial() {
        // Copies the values and rebuilds the presence bits. The int and boolean values copy only
        // when their bit is set, otherwise the new message keeps 0 or false. Example: builder bits
        // 0x11 give a message with only producer and bestOdds present. The builder keeps its
        // state, so building again yields a separate message that shares the same String or
        // ByteString references.
        BestOddsChangeNotice result = new BestOddsChangeNotice(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.producer_ = producer_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          to_bitField0_ |= 0x00000002;
        }
        // String fields are copied whether or not their bit is set, so the message never holds
        // null; an unset or cleared string field holds "" and its has method still returns false.
        result.eventId_ = eventId_;
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.marketId_ = marketId_;
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          to_bitField0_ |= 0x00000008;
        }
        result.specifiers_ = specifiers_;
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.bestOdds_ = bestOdds_;
          to_bitField0_ |= 0x00000010;
        }
        if (((from_bitField0_ & 0x00000020) != 0)) {
          to_bitField0_ |= 0x00000020;
        }
        result.specifierKeys_ = specifierKeys_;
        if (((from_bitField0_ & 0x00000040) != 0)) {
          to_bitField0_ |= 0x00000040;
        }
        result.ext1_ = ext1_;
        if (((from_bitField0_ & 0x00000080) != 0)) {
          to_bitField0_ |= 0x00000080;
        }
        result.ext2_ = ext2_;
        // Only bits set in the builder end up in the message, so has methods on the result match
        // those on the builder at build time.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        // These reflective overrides only narrow the return type to this Builder; the superclass
        // routes each call through the field accessor table to the typed setters.
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        // A message of this same type takes the typed merge below; any other message goes through
        // the superclass's descriptor-based merge.
        if (other instanceof BestOddsChangeNotice) {
          return mergeFrom((BestOddsChangeNotice)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(BestOddsChangeNotice other) {
        // Merging the default instance has no effect, since it has no bits set and no unknown
        // fields, so it returns early.
        if (other == BestOddsChangeNotice.getDefaultInstance()) return this;
        if (other.hasProducer()) {
          setProducer(other.getProducer());
        }
        if (other.hasEventId()) {
          // Fields present in other overwrite this builder's values and fields absent there are
          // left alone. String fields copy the stored object directly, String or ByteString,
          // instead of calling the getter, so no UTF-8 decode happens. Example: a builder with
          // producer=3 merged with a message holding only eventId "e1" ends with both.
          bitField0_ |= 0x00000002;
          eventId_ = other.eventId_;
          onChanged();
        }
        if (other.hasMarketId()) {
          setMarketId(other.getMarketId());
        }
        if (other.hasSpecifiers()) {
          bitField0_ |= 0x00000008;
          specifiers_ = other.specifiers_;
          onChanged();
        }
        if (other.hasBestOdds()) {
          setBestOdds(other.getBestOdds());
        }
        if (other.hasSpecifierKeys()) {
          bitField0_ |= 0x00000020;
          specifierKeys_ = other.specifierKeys_;
          onChanged();
        }
        if (other.hasExt1()) {
          bitField0_ |= 0x00000040;
          ext1_ = other.ext1_;
          onChanged();
        }
        if (other.hasExt2()) {
          bitField0_ |= 0x00000080;
          ext2_ = other.ext2_;
          onChanged();
        }
        // Unknown fields are combined with the builder's own rather than replacing them.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        // Parses a separate message from the stream and merges it into this builder.
        BestOddsChangeNotice parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (Exception e) {
          if (e instanceof InvalidProtocolBufferException) {
            parsedMessage = (BestOddsChangeNotice) ((InvalidProtocolBufferException) e).getUnfinishedMessage();
            // When the protobuf exception wraps an IOException, unwrapIOException returns that
            // underlying exception, so stream failures reach the caller as plain IOExceptions.
            throw sneakyThrow(((InvalidProtocolBufferException) e).unwrapIOException());
          }
          throw sneakyThrow(e);
        } finally {
          // The finally block merges even when parsing failed, so the builder keeps every field
          // decoded before the error while the exception still reaches the caller.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's bitField0_, from 0x01 for producer to 0x80 for ext2.
       */
      private int bitField0_;

      private int producer_ ;
      /**
       * @return Whether the producer field is set.
       */
      @Override
      public boolean hasProducer() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * @return The producer.
       */
      @Override
      public int getProducer() {
        return producer_;
      }
      /**
       * @param value The producer to set.
       * @return This builder for chaining.
       */
      public Builder setProducer(int value) {

        // Any int, 0 included, counts as present once set; only clearProducer clears the bit.
        producer_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearProducer() {
        bitField0_ = (bitField0_ & ~0x00000001);
        producer_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String from setEventId or a ByteString from setEventIdBytes or a merge; the
       * getters below convert and cache the same way as the message's getters.
       */
      private Object eventId_ = "";
      /**
       * @return Whether the eventId field is set.
       */
      public boolean hasEventId() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * @return The eventId.
       */
      public String getEventId() {
        Object ref = eventId_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            eventId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * @return The bytes for eventId.
       */
      public com.google.protobuf.ByteString
          getEventIdBytes() {
        Object ref = eventId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          eventId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * @param value The eventId to set.
       * @return This builder for chaining.
       */
      public Builder setEventId(
          String value) {
        // Null is rejected rather than stored, so the field never holds null; clearEventId is the
        // way to unset it.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        eventId_ = value;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearEventId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores "" from the default instance and clears the bit, so hasEventId() is false and
        // getEventId() returns "".
        eventId_ = getDefaultInstance().getEventId();
        onChanged();
        return this;
      }
      /**
       * @param value The bytes for eventId to set.
       * @return This builder for chaining.
       */
      public Builder setEventIdBytes(
          com.google.protobuf.ByteString value) {
        // The bytes are stored without a UTF-8 check; invalid bytes are serialized unchanged and
        // only decoded with replacement characters when read as a String.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        eventId_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of marketId, presence bit 0x04; clearMarketId resets it to 0.
       */
      private int marketId_ ;
      /**
       * @return Whether the marketId field is set.
       */
      @Override
      public boolean hasMarketId() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * @return The marketId.
       */
      @Override
      public int getMarketId() {
        return marketId_;
      }
      /**
       * @param value The marketId to set.
       * @return This builder for chaining.
       */
      public Builder setMarketId(int value) {

        marketId_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearMarketId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        marketId_ = 0;
        onChanged();
        return this;
      }

      /**
       * Builder copy of specifiers in String-or-ByteString form, presence bit 0x08; its setters
       * reject null like setEventId.
       */
      private Object specifiers_ = "";
      /**
       * @return Whether the specifiers field is set.
       */
      public boolean hasSpecifiers() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * @return The specifiers.
       */
      public String getSpecifiers() {
        Object ref = specifiers_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            specifiers_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * @return The bytes for specifiers.
       */
      public com.google.protobuf.ByteString
          getSpecifiersBytes() {
        Object ref = specifiers_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          specifiers_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * @param value The specifiers to set.
       * @return This builder for chaining.
       */
      public Builder setSpecifiers(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        specifiers_ = value;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearSpecifiers() {
        bitField0_ = (bitField0_ & ~0x00000008);
        // As with clearEventId, the field returns to "" and the bit is cleared, so buildPartial
        // copies "" and the built message reports the field as absent.
        specifiers_ = getDefaultInstance().getSpecifiers();
        onChanged();
        return this;
      }
      /**
       * @param value The bytes for specifiers to set.
       * @return This builder for chaining.
       */
      public Builder setSpecifiersBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        specifiers_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of bestOdds, presence bit 0x10.
       */
      private boolean bestOdds_ ;
      /**
       * @return Whether the bestOdds field is set.
       */
      @Override
      public boolean hasBestOdds() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * @return The bestOdds.
       */
      @Override
      public boolean getBestOdds() {
        return bestOdds_;
      }
      /**
       * @param value The bestOdds to set.
       * @return This builder for chaining.
       */
      public Builder setBestOdds(boolean value) {

        // Setting false still sets the bit, so the built message writes field 5 with value 0 and
        // hasBestOdds() is true.
        bestOdds_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearBestOdds() {
        bitField0_ = (bitField0_ & ~0x00000010);
        bestOdds_ = false;
        onChanged();
        return this;
      }

      /**
       * Builder copy of specifierKeys, presence bit 0x20, with the same set, clear and bytes
       * methods as eventId.
       */
      private Object specifierKeys_ = "";
      /**
       * @return Whether the specifierKeys field is set.
       */
      public boolean hasSpecifierKeys() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * @return The specifierKeys.
       */
      public String getSpecifierKeys() {
        Object ref = specifierKeys_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            specifierKeys_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * @return The bytes for specifierKeys.
       */
      public com.google.protobuf.ByteString
          getSpecifierKeysBytes() {
        Object ref = specifierKeys_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          specifierKeys_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * @param value The specifierKeys to set.
       * @return This builder for chaining.
       */
      public Builder setSpecifierKeys(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        specifierKeys_ = value;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearSpecifierKeys() {
        bitField0_ = (bitField0_ & ~0x00000020);
        specifierKeys_ = getDefaultInstance().getSpecifierKeys();
        onChanged();
        return this;
      }
      /**
       * @param value The bytes for specifierKeys to set.
       * @return This builder for chaining.
       */
      public Builder setSpecifierKeysBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        specifierKeys_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of ext1, presence bit 0x40, handled like eventId.
       */
      private Object ext1_ = "";
      /**
       * @return Whether the ext1 field is set.
       */
      public boolean hasExt1() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * @return The ext1.
       */
      public String getExt1() {
        Object ref = ext1_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ext1_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * @return The bytes for ext1.
       */
      public com.google.protobuf.ByteString
          getExt1Bytes() {
        Object ref = ext1_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          ext1_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * @param value The ext1 to set.
       * @return This builder for chaining.
       */
      public Builder setExt1(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        ext1_ = value;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearExt1() {
        bitField0_ = (bitField0_ & ~0x00000040);
        ext1_ = getDefaultInstance().getExt1();
        onChanged();
        return this;
      }
      /**
       * @param value The bytes for ext1 to set.
       * @return This builder for chaining.
       */
      public Builder setExt1Bytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        ext1_ = value;
        onChanged();
        return this;
      }

      /**
       * Builder copy of ext2, presence bit 0x80, handled like eventId.
       */
      private Object ext2_ = "";
      /**
       * @return Whether the ext2 field is set.
       */
      public boolean hasExt2() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * @return The ext2.
       */
      public String getExt2() {
        Object ref = ext2_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            ext2_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * @return The bytes for ext2.
       */
      public com.google.protobuf.ByteString
          getExt2Bytes() {
        Object ref = ext2_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b =
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          ext2_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * @param value The ext2 to set.
       * @return This builder for chaining.
       */
      public Builder setExt2(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        ext2_ = value;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearExt2() {
        bitField0_ = (bitField0_ & ~0x00000080);
        ext2_ = getDefaultInstance().getExt2();
        onChanged();
        return this;
      }
      /**
       * @param value The bytes for ext2 to set.
       * @return This builder for chaining.
       */
      public Builder setExt2Bytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        ext2_ = value;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the builder's unknown fields entirely; the override only narrows the return
        // type.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Combines the given unknown fields with those already held; the override only narrows the
        // return type.
        return super.mergeUnknownFields(unknownFields);
      }

    }

    private static final BestOddsChangeNotice DEFAULT_INSTANCE;
    static {
      // The shared empty message: no bits set, strings "", numbers 0. getDefaultInstance,
      // newBuilder and the clear methods for string fields all read from it.
      DEFAULT_INSTANCE = new BestOddsChangeNotice();
    }

    public static BestOddsChangeNotice getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse path ends in this parser. parsePartialFrom runs the parsing constructor without
     * the initialization check; the parseFrom methods inherited from AbstractParser add that check
     * and attach the partial message on error.
     */
    @Deprecated public static final Parser<BestOddsChangeNotice>
        PARSER = new com.google.protobuf.AbstractParser<BestOddsChangeNotice>() {
      @Override
      public BestOddsChangeNotice parsePartialFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        // Each call builds a new message, so the parser holds no state between parses.
        return new BestOddsChangeNotice(input, extensionRegistry);
      }
    };

    /**
     * Returns the same object as the PARSER field.
     */
    public static Parser<BestOddsChangeNotice> parser() {
      return PARSER;
    }

    @Override
    public Parser<BestOddsChangeNotice> getParserForType() {
      return PARSER;
    }

    @Override
    public BestOddsChangeNotice getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view implemented by both the message and its Builder, so code can read the fields
   * and presence without knowing which of the two it holds.
   */
  public interface BestOddsChangeNoticeOrBuilder extends
      MessageOrBuilder {

    /**
     * These six methods repeat signatures already inherited from MessageOrBuilder; redeclaring
     * them adds no behavior.
     */
    List<String> findInitializationErrors();

    String getInitializationErrorString();

    Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

    Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

    int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

    boolean hasOneof(Descriptors.OneofDescriptor oneof);

    /**
     * @return Whether the producer field is set.
     */
    boolean hasProducer();
    /**
     * @return The producer.
     */
    int getProducer();

    /**
     * @return Whether the eventId field is set.
     */
    boolean hasEventId();
    /**
     * @return The eventId.
     */
    String getEventId();
    /**
     * @return The bytes for eventId.
     */
    com.google.protobuf.ByteString
        getEventIdBytes();

    /**
     * @return Whether the marketId field is set.
     */
    boolean hasMarketId();
    /**
     * @return The marketId.
     */
    int getMarketId();

    /**
     * @return Whether the specifiers field is set.
     */
    boolean hasSpecifiers();
    /**
     * @return The specifiers.
     */
    String getSpecifiers();
    /**
     * @return The bytes for specifiers.
     */
    com.google.protobuf.ByteString
        getSpecifiersBytes();

    /**
     * @return Whether the bestOdds field is set.
     */
    boolean hasBestOdds();
    /**
     * @return The bestOdds.
     */
    boolean getBestOdds();

    /**
     * @return Whether the specifierKeys field is set.
     */
    boolean hasSpecifierKeys();
    /**
     * @return The specifierKeys.
     */
    String getSpecifierKeys();
    /**
     * @return The bytes for specifierKeys.
     */
    com.google.protobuf.ByteString
        getSpecifierKeysBytes();

    /**
     * @return Whether the ext1 field is set.
     */
    boolean hasExt1();
    /**
     * @return The ext1.
     */
    String getExt1();
    /**
     * @return The bytes for ext1.
     */
    com.google.protobuf.ByteString
        getExt1Bytes();

    /**
     * @return Whether the ext2 field is set.
     */
    boolean hasExt2();
    /**
     * @return The ext2.
     */
    String getExt2();
    /**
     * @return The bytes for ext2.
     */
    com.google.protobuf.ByteString
        getExt2Bytes();
  }
  /**
   * 最优赔率容器对象 Protobuf 类型 {@code BestOddsChangeNoticeList}
   */
  public  static final class BestOddsChangeNoticeList extends
      GeneratedMessageV3 implements
      BestOddsChangeNoticeListOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use BestOddsChangeNoticeList.newBuilder() to construct.
    private BestOddsChangeNoticeList(GeneratedMessageV3.Builder<?> builder) {
      // Reached only from the list Builder's buildPartial, which assigns list_ right after this
      // call.
      super(builder);
    }
    private BestOddsChangeNoticeList() {
      // Starts with the shared immutable empty list; parsing and the builder replace it before
      // adding any entry.
      list_ = Collections.emptyList();
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new BestOddsChangeNoticeList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    private BestOddsChangeNoticeList(
        CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      this();
      Objects.requireNonNull(extensionRegistry);
      // Bit 0x1 records whether a private ArrayList has been allocated during this parse, so input
      // with no entries keeps the shared empty list.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              // Tag 10 is field 1, length-delimited. The ArrayList is created on the first entry
              // only; later entries reuse it.
              if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                list_ = new ArrayList<BestOddsChangeNotice>();
                mutable_bitField0_ |= 0x00000001;
              }
              // Each entry is parsed by the notice's own PARSER within its length prefix, so two
              // entries on the wire give a list of size 2 in wire order.
              list_.add(
                  input.readMessage(BestOddsChangeNotice.PARSER, extensionRegistry));
              break;
            }
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (Exception e) {
        if (e instanceof InvalidProtocolBufferException) {
          throw sneakyThrow(((InvalidProtocolBufferException) e).setUnfinishedMessage(this));
        }
        if (e instanceof java.io.IOException) {
          throw sneakyThrow(new InvalidProtocolBufferException(
              (java.io.IOException) e).setUnfinishedMessage(this));
        }
        throw sneakyThrow(e);
      } finally {
        // Runs on failure too, so the unfinished message attached to an exception cannot be
        // changed through getListList.
        if (((mutable_bitField0_ & 0x00000001) != 0)) {
          list_ = Collections.unmodifiableList(list_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNoticeList_descriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNoticeList_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              BestOddsChangeNoticeList.class, BestOddsChangeNoticeList.Builder.class);
    }

    public static final int LIST_FIELD_NUMBER = 1;
    /**
     * In a message this is either the shared empty list or an unmodifiable list, so the getters
     * below return it directly without copying.
     */
    private List<BestOddsChangeNotice> list_;
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    @Override
    public List<BestOddsChangeNotice> getListList() {
      return list_;
    }
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    @Override
    public List<? extends BestOddsChangeNoticeOrBuilder>
        getListOrBuilderList() {
      // The elements are messages, which implement the read interface themselves, so the same list
      // serves as the OrBuilder view.
      return list_;
    }
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    @Override
    public int getListCount() {
      return list_.size();
    }
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    @Override
    public BestOddsChangeNotice getList(int index) {
      // An index outside 0 to getListCount() - 1 throws IndexOutOfBoundsException from List.get.
      return list_.get(index);
    }
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    @Override
    public BestOddsChangeNoticeOrBuilder getListOrBuilder(
        int index) {
      return list_.get(index);
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Each entry is written as a separate length-delimited field 1, in list order; an empty list
      // writes nothing but the unknown fields.
      for (int i = 0; i < list_.size(); i++) {
        output.writeMessage(1, list_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // computeMessageSize adds the tag, the length varint and the entry's own memoized size: an
      // entry holding only producer=5 is 2 bytes, so it costs 1 + 1 + 2 = 4.
      for (int i = 0; i < list_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, list_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof BestOddsChangeNoticeList)) {
        return super.equals(obj);
      }
      BestOddsChangeNoticeList other = (BestOddsChangeNoticeList) obj;

      // List.equals compares entries in order with each notice's equals, so the same entries in a
      // different order are unequal.
      if (!getListList()
          .equals(other.getListList())) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // The list is mixed in only when non-empty, so an empty container hashes from the descriptor
      // and unknown fields alone.
      if (getListCount() > 0) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getListList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static BestOddsChangeNoticeList parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every parseFrom and parseDelimitedFrom overload of the container delegates to PARSER
      // exactly as the notice's overloads do, with the same exception behavior.
      return PARSER.parseFrom(data);
    }
    public static BestOddsChangeNoticeList parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BestOddsChangeNoticeList parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BestOddsChangeNoticeList parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BestOddsChangeNoticeList parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static BestOddsChangeNoticeList parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static BestOddsChangeNoticeList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BestOddsChangeNoticeList parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static BestOddsChangeNoticeList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static BestOddsChangeNoticeList parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static BestOddsChangeNoticeList parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static BestOddsChangeNoticeList parseFrom(
        CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }
    public static Builder newBuilder() {
      // DEFAULT_INSTANCE.toBuilder() returns a fresh Builder, with no merge step.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(BestOddsChangeNoticeList prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Any other message is merged into a fresh builder, which adopts the message's immutable
      // list without copying until the builder changes it.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * <pre>
     * 最优赔率容器对象
     * </pre>
     *
     * Protobuf type {@code BestOddsChangeNoticeList}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<
          Builder> implements
        BestOddsChangeNoticeListOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNoticeList_descriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNoticeList_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                BestOddsChangeNoticeList.class, BestOddsChangeNoticeList.Builder.class);
      }

      // Construct using BestOddsChangeNoticeList.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the runtime flag is set, the builder switches to field-builder mode at once instead
        // of on first use.
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getListFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        // In plain-list mode the list is replaced by the shared empty list and marked not owned;
        // in field-builder mode the field builder is emptied and stays in use.
        if (listBuilder_ == null) {
          list_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          listBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return BestOddsChangeNoticeProto.internal_static_BestOddsChangeNoticeList_descriptor;
      }

      @Override
      public BestOddsChangeNoticeList getDefaultInstanceForType() {
        return BestOddsChangeNoticeList.getDefaultInstance();
      }

      @Override
      public BestOddsChangeNoticeList build() {
        BestOddsChangeNoticeList result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public BestOddsChangeNoticeList buildPartial() {
        BestOddsChangeNoticeList result = new BestOddsChangeNoticeList(this);
        int from_bitField0_ = bitField0_;
        if (listBuilder_ == null) {
          if (((bitField0_ & 0x00000001) != 0)) {
            // The builder's own ArrayList is wrapped as unmodifiable and bit 0x1 cleared, so the
            // built message and the builder now share one list. The next change to the builder
            // goes through ensureListIsMutable, copies first and leaves the built message
            // untouched.
            list_ = Collections.unmodifiableList(list_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.list_ = list_;
        } else {
          // In field-builder mode the field builder produces the list of built entries.
          result.list_ = listBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof BestOddsChangeNoticeList) {
          return mergeFrom((BestOddsChangeNoticeList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(BestOddsChangeNoticeList other) {
        // Appends other's entries after the builder's own; merging the default instance adds
        // nothing and returns early.
        if (other == BestOddsChangeNoticeList.getDefaultInstance()) return this;
        if (listBuilder_ == null) {
          if (!other.list_.isEmpty()) {
            // An empty builder list adopts other's immutable list without copying and clears bit
            // 0x1, so a later change copies first. Example: [] merged with [b, c] shares other's
            // list, while [a] merged with [b, c] copies [a] and appends, giving [a, b, c].
            if (list_.isEmpty()) {
              list_ = other.list_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              // The copy from ensureListIsMutable protects a list that may belong to a built
              // message before addAll changes it.
              ensureListIsMutable();
              list_.addAll(other.list_);
            }
            onChanged();
          }
        } else {
          if (!other.list_.isEmpty()) {
            // An empty field builder is discarded and other's list adopted directly; a new field
            // builder is created only when alwaysUseFieldBuilders is set, otherwise the builder
            // returns to plain-list mode.
            if (listBuilder_.isEmpty()) {
              listBuilder_.dispose();
              listBuilder_ = null;
              list_ = other.list_;
              bitField0_ = (bitField0_ & ~0x00000001);
              listBuilder_ =
                GeneratedMessageV3.alwaysUseFieldBuilders
                   ? getListFieldBuilder() : null;
            } else {
              // A non-empty field builder appends other's entries as messages.
              listBuilder_.addAllMessages(other.list_);
            }
          }
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        BestOddsChangeNoticeList parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (Exception e) {
          if (e instanceof InvalidProtocolBufferException) {
            // Recovers the partly parsed container so the finally block can merge the entries read
            // before the failure.
            parsedMessage = (BestOddsChangeNoticeList) ((InvalidProtocolBufferException) e).getUnfinishedMessage();
            throw sneakyThrow(((InvalidProtocolBufferException) e).unwrapIOException());
          }
          throw sneakyThrow(e);
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 means list_ is a private ArrayList this builder may change. When it is clear,
       * list_ may be the shared empty list, a built message's list or another message's list, and
       * must be copied before any change.
       */
      private int bitField0_;

      private List<BestOddsChangeNotice> list_ =
        Collections.emptyList();
      private void ensureListIsMutable() {
        if (!((bitField0_ & 0x00000001) != 0)) {
          // Copy-on-write: the current entries go into a new ArrayList the builder owns, and the
          // bit marks it as owned so later changes skip the copy.
          list_ = new ArrayList<BestOddsChangeNotice>(list_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Null in plain-list mode. Once getListFieldBuilder creates it, it holds the entries and
       * list_ is null, so every accessor checks it first.
       */
      private RepeatedFieldBuilderV3<
          BestOddsChangeNotice, BestOddsChangeNotice.Builder, BestOddsChangeNoticeOrBuilder> listBuilder_;

      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public List<BestOddsChangeNotice> getListList() {
        if (listBuilder_ == null) {
          // Returns a read-only view, so callers cannot change the builder's entries through it.
          return Collections.unmodifiableList(list_);
        } else {
          return listBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public int getListCount() {
        if (listBuilder_ == null) {
          return list_.size();
        } else {
          return listBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public BestOddsChangeNotice getList(int index) {
        if (listBuilder_ == null) {
          return list_.get(index);
        } else {
          return listBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder setList(
          int index, BestOddsChangeNotice value) {
        if (listBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureListIsMutable();
          // ensureListIsMutable runs before set, so a list shared with a built or merged message
          // is never changed in place; an index outside the list throws from ArrayList.set.
          list_.set(index, value);
          onChanged();
        } else {
          listBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder setList(
          int index, BestOddsChangeNotice.Builder builderForValue) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          // The nested builder is built at this moment; later changes to that builder do not reach
          // the stored entry.
          list_.set(index, builderForValue.build());
          onChanged();
        } else {
          listBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder addList(BestOddsChangeNotice value) {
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
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder addList(
          int index, BestOddsChangeNotice value) {
        if (listBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureListIsMutable();
          // Later entries shift one place right; an index equal to the current count appends at
          // the end.
          list_.add(index, value);
          onChanged();
        } else {
          listBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder addList(
          BestOddsChangeNotice.Builder builderForValue) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          list_.add(builderForValue.build());
          onChanged();
        } else {
          listBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder addList(
          int index, BestOddsChangeNotice.Builder builderForValue) {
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
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder addAllList(
          Iterable<? extends BestOddsChangeNotice> values) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          // Adds every value from the iterable to the owned list, which ensureListIsMutable has
          // just made private to this builder.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
                  values, list_);
          onChanged();
        } else {
          listBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder clearList() {
        if (listBuilder_ == null) {
          // Swaps in the shared empty list instead of clearing in place, because the current list
          // may be shared with a built message.
          list_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          listBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public Builder removeList(int index) {
        if (listBuilder_ == null) {
          ensureListIsMutable();
          // Copies first if the list is shared, then removes the entry and shifts later ones left.
          list_.remove(index);
          onChanged();
        } else {
          listBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public BestOddsChangeNotice.Builder getListBuilder(
          int index) {
        // Switches the builder to field-builder mode for good; the returned nested builder edits
        // the entry in place, and its changes appear in the next build.
        return getListFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public BestOddsChangeNoticeOrBuilder getListOrBuilder(
          int index) {
        if (listBuilder_ == null) {
          return list_.get(index);  } else {
          return listBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public List<? extends BestOddsChangeNoticeOrBuilder>
           getListOrBuilderList() {
        if (listBuilder_ != null) {
          return listBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(list_);
        }
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public BestOddsChangeNotice.Builder addListBuilder() {
        // Appends a nested builder started from the default notice; it is part of the list at
        // once, so building without touching it adds an empty notice.
        return getListFieldBuilder().addBuilder(
            BestOddsChangeNotice.getDefaultInstance());
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public BestOddsChangeNotice.Builder addListBuilder(
          int index) {
        return getListFieldBuilder().addBuilder(
            index, BestOddsChangeNotice.getDefaultInstance());
      }
      /**
       * <code>repeated .BestOddsChangeNotice List = 1;</code>
       */
      public List<BestOddsChangeNotice.Builder>
           getListBuilderList() {
        // Also switches to field-builder mode and returns a builder for every entry.
        return getListFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          BestOddsChangeNotice, BestOddsChangeNotice.Builder, BestOddsChangeNoticeOrBuilder>
          getListFieldBuilder() {
        if (listBuilder_ == null) {
          // Hands list_ over with its ownership flag, so the field builder knows whether it may
          // change that list or must copy it, together with the parent and current clean state.
          listBuilder_ = new RepeatedFieldBuilderV3<
              BestOddsChangeNotice, BestOddsChangeNotice.Builder, BestOddsChangeNoticeOrBuilder>(
                  list_,
                  ((bitField0_ & 0x00000001) != 0),
                  getParentForChildren(),
                  isClean());
          // list_ is nulled so no plain-list path can read a stale copy once the field builder
          // holds the entries.
          list_ = null;
        }
        return listBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Both unknown-field overrides only narrow the return type; set replaces the unknown
        // fields, merge combines them.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

    private static final BestOddsChangeNoticeList DEFAULT_INSTANCE;
    static {
      // The shared empty container, holding the immutable empty list and no unknown fields.
      DEFAULT_INSTANCE = new BestOddsChangeNoticeList();
    }

    public static BestOddsChangeNoticeList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Deprecated public static final Parser<BestOddsChangeNoticeList>
        PARSER = new com.google.protobuf.AbstractParser<BestOddsChangeNoticeList>() {
      @Override
      public BestOddsChangeNoticeList parsePartialFrom(
          CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        // Each call runs the container's parsing constructor, which parses every entry with the
        // notice's PARSER.
        return new BestOddsChangeNoticeList(input, extensionRegistry);
      }
    };

    public static Parser<BestOddsChangeNoticeList> parser() {
      return PARSER;
    }

    @Override
    public Parser<BestOddsChangeNoticeList> getParserForType() {
      return PARSER;
    }

    @Override
    public BestOddsChangeNoticeList getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view implemented by both the container and its Builder; its first six methods repeat
   * signatures inherited from MessageOrBuilder.
   */
  public interface BestOddsChangeNoticeListOrBuilder extends
      MessageOrBuilder {

    List<String> findInitializationErrors();

    String getInitializationErrorString();

    Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

    Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

    int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

    boolean hasOneof(Descriptors.OneofDescriptor oneof);

    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    List<BestOddsChangeNotice>
        getListList();
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    BestOddsChangeNotice getList(int index);
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    int getListCount();
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    List<? extends BestOddsChangeNoticeOrBuilder>
        getListOrBuilderList();
    /**
     * <code>repeated .BestOddsChangeNotice List = 1;</code>
     */
    BestOddsChangeNoticeOrBuilder getListOrBuilder(
        int index);
  }

  public static Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the descriptor built in the static block below, which runs on the first use of this
    // class.
    return descriptor;
  }

  /**
   * Assigned once in the static block; the two nested getDescriptor methods read the message
   * descriptors derived from it.
   */
  private static Descriptors.FileDescriptor descriptor;
  private static final Descriptors.Descriptor internal_static_BestOddsChangeNoticeList_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_BestOddsChangeNoticeList_fieldAccessorTable;
  private static final Descriptors.Descriptor internal_static_BestOddsChangeNotice_descriptor;
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_BestOddsChangeNotice_fieldAccessorTable;
  static {
    // The serialized file descriptor in escaped string form; the field numbers and types it holds
    // have to agree with the tags used by the parsing, writing and sizing code above.
    String[] descriptorData = {
      "\012\032BestOddsChangeNotice.proto\"?\012\030BestOddsChangeNoticeList"
        + "\022#\012\004List\030\001 \003(\0132\025.BestOddsChangeNotice\"\244\001"
        + "\012\024BestOddsChangeNotice\022\020\012\010producer\030\001 \001(\005"
        + "\022\017\012\007eventId\030\002 \001(\011\022\020\012\010marketId\030"
        + "\003 \001(\005\022\022\012\012specifiers\030\004 \001(\011\022\020\012"
        + "\010bestOdds\030\005 \001(\010\022\025\012\015specifierKeys\030\006 \001"
        + "(\011\022\014\012\004ext1\030\007 \001(\011\022\014\012\004ext2\030\010 "
        + "\001(\011B:\012\035com.melnofen.android.protobufB\031BestOddsChangeNotic"
        + "eProto",
    };
    // The empty dependency array means the file imports no other descriptor files.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        });
    // Index 0 is taken as the container type and index 1 as the notice type; these indexes follow
    // the order of the message types in descriptorData, so reordering them there would bind the
    // wrong descriptors.
    internal_static_BestOddsChangeNoticeList_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    // The single name "List" makes the reflection table look up methods such as getListList,
    // getListCount and addList on the container and its builder.
    internal_static_BestOddsChangeNoticeList_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_BestOddsChangeNoticeList_descriptor,
        new String[] { "List", });
    // Index 1 gives the notice descriptor, which both the notice and its Builder return from
    // getDescriptor.
    internal_static_BestOddsChangeNotice_descriptor =
      (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
    // The names follow field-number order, and each has to match a hasX, getX and setX method set:
    // "EventId" maps to hasEventId, getEventId and setEventId.
    internal_static_BestOddsChangeNotice_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_BestOddsChangeNotice_descriptor,
        new String[] { "Producer", "EventId", "MarketId", "Specifiers", "BestOdds", "SpecifierKeys", "Ext1", "Ext2", });
  }

}
