/*
 * Defines three protocol buffer message classes, MatchStatus, MyEventClock and PeriodScore, each
 * with a Builder and a read-only OrBuilder interface, all described by one file descriptor that is
 * built once from an embedded serialized descriptor. Non-default messages come either from a
 * parsing constructor that reads tagged fields from a CodedInputStream, or from a Builder whose
 * buildPartial copies its fields and presence bits into a new instance that is not changed
 * afterwards. MatchStatus holds a repeated list of PeriodScore and an optional MyEventClock, so
 * parsing, merging, sizing and writing recurse into those two types. Each message tracks which
 * fields are present in a private bitField0_, and those bits drive the has-methods, equals,
 * hashCode, getSerializedSize and writeTo. String fields are held as either a String or a
 * ByteString and converted lazily when read.
 */
package com.melnofen.android.protobuf;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Acts only as a container. Its static state is one file descriptor plus a descriptor and a
 * reflection accessor table for each message type, and every nested message and builder class
 * reads it through the internal_static_* fields and getDescriptor().
 */
public final class MatchStatusProto {
    /**
     * Descriptor of the first message type in the file. It is assigned in the static block and
     * returned by MatchStatus.getDescriptor, by its Builder's descriptor methods and through the
     * accessor table below.
     */
    private static final Descriptors.Descriptor internal_static_MatchStatus_descriptor;
    /**
     * Maps MatchStatus fields to their generated accessor methods for reflective get, set and has
     * calls. It stays unbound until a message or builder first calls
     * internalGetFieldAccessorTable, which binds it to the concrete classes.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_MatchStatus_fieldAccessorTable;
    /**
     * Descriptor of the second message type, used by MyEventClock and its Builder in the same way.
     */
    private static final Descriptors.Descriptor internal_static_MyEventClock_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_MyEventClock_fieldAccessorTable;
    /**
     * Descriptor of the third message type, used by PeriodScore and its Builder.
     */
    private static final Descriptors.Descriptor internal_static_PeriodScore_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_PeriodScore_fieldAccessorTable;
    /**
     * Built once from the serialized descriptor in the string literal; the empty dependency array
     * means it imports no other file. As a field initializer it runs before the static block
     * below, because Java runs static initializers in textual order. That block calls
     * getDescriptor() and would see null if this assignment came later.
     */
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{
            "\012\021MatchStatus.proto\"\351\001\012\013MatchStatus\022\020\012\010pr"
        + "oducer\030\001 \001(\005\022\017\012\007eventId\030\002 \001(\011\022"
        + "\016\012\006active\030\003 \001(\010\022\021\012\011homeScore\030\004 "
        + "\001(\011\022\021\012\011awayScore\030\005 \001(\011\022\014\012\004ext1"
        + "\030\006 \001(\011\022\014\012\004ext2\030\007 \001(\011\022\"\012\014pe"
        + "riodScores\030\011 \003(\0132\014.PeriodScore\022!\012\012eventClock\030"
        + "\012 \001(\0132\015.MyEventClock\022\036\012\026matchStatusDescription"
        + "\030\013 \001(\011\"\271\001\012\014MyEventClock\022\021\012\011eventTim"
        + "e\030\001 \001(\011\022\024\012\014stoppageTime\030\002 \001(\011\022"
        + "\035\012\025stoppageTimeAnnounced\030\003 \001(\011\022\025\012\015remai"
        + "ningTime\030\004 \001(\011\022\035\012\025remainingTimeInPeriod\030\005 "
        + "\001(\011\022\017\012\007stopped\030\006 \001(\010\022\014\012\004ext1"
        + "\030\007 \001(\011\022\014\012\004ext2\030\010 \001(\011\"\224\001\012"
        + "\013PeriodScore\022\021\012\011homeScore\030\001 \001(\001\022\021\012"
        + "\011awayScore\030\002 \001(\001\022\024\012\014periodNumber\030\003 \001"
        + "(\005\022\031\012\021periodDescription\030\004 \001(\011\022\022\012\012"
        + "periodType\030\005 \001(\011\022\014\012\004ext1\030\006 \001(\011\022"
        + "\014\012\004ext2\030\007 \001(\011B1\012\035com.melnofen.android.protobu"
        + "fB\020MatchStatusProto"
    }, new Descriptors.FileDescriptor[0]);

    static {
        // Message types are taken by position, so indexes 0, 1 and 2 have to follow the order in
        // which the serialized descriptor lists its messages. A mismatch would pair a class with
        // another type's descriptor.
        internal_static_MatchStatus_descriptor = getDescriptor().getMessageTypes().get(0);
        // The names follow field-number order and are used to locate the generated accessors by
        // reflection, so each name needs matching methods on MatchStatus and its Builder.
        internal_static_MatchStatus_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_MatchStatus_descriptor, new String[]{"Producer", "EventId", "Active", "HomeScore", "AwayScore", "Ext1", "Ext2", "PeriodScores", "EventClock", "MatchStatusDescription"});
        internal_static_MyEventClock_descriptor = getDescriptor().getMessageTypes().get(1);
        // Eight names, one for each clock field, again in field-number order.
        internal_static_MyEventClock_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_MyEventClock_descriptor, new String[]{"EventTime", "StoppageTime", "StoppageTimeAnnounced", "RemainingTime", "RemainingTimeInPeriod", "Stopped", "Ext1", "Ext2"});
        internal_static_PeriodScore_descriptor = getDescriptor().getMessageTypes().get(2);
        // Seven names, one for each PeriodScore field, in field-number order.
        internal_static_PeriodScore_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_PeriodScore_descriptor, new String[]{"HomeScore", "AwayScore", "PeriodNumber", "PeriodDescription", "PeriodType", "Ext1", "Ext2"});
    }

    /**
     * Private, so the container is never instantiated and only its static members are reachable.
     */
    private MatchStatusProto() {
    }

    /**
     * Shared by all three message types. It is non-null once class initialization has run the
     * field initializer above.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Registers nothing, since the body is empty; callers can still pass a registry the same way
     * they would for any generated file.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * The cast makes the call resolve to the lite overload above; without it, this method would
     * call itself.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Immutable message holding ten fields: producer, eventId, active, home and away scores as
     * strings, ext1, ext2, a repeated PeriodScore list, an optional MyEventClock and a
     * description. Field number 8 is not used, so from field 9 onward the presence bits no longer
     * line up with field numbers. Instances come from the parsing constructor or
     * Builder.buildPartial. Afterwards only the cached string forms and the memoized size and hash
     * change.
     */
    public static final class MatchStatus extends GeneratedMessageV3 implements MatchStatusOrBuilder {
        /**
         * Wire field numbers. Combined with a wire type they form the tags checked in the parsing
         * constructor: field 3 as a varint is 3 << 3 | 0 = 24, and field 9 as a length-delimited
         * record is 9 << 3 | 2 = 74.
         */
        public static final int ACTIVE_FIELD_NUMBER = 3;
        public static final int AWAYSCORE_FIELD_NUMBER = 5;
        public static final int EVENTCLOCK_FIELD_NUMBER = 10;
        public static final int EVENTID_FIELD_NUMBER = 2;
        public static final int EXT1_FIELD_NUMBER = 6;
        public static final int EXT2_FIELD_NUMBER = 7;
        public static final int HOMESCORE_FIELD_NUMBER = 4;
        public static final int MATCHSTATUSDESCRIPTION_FIELD_NUMBER = 11;
        public static final int PERIODSCORES_FIELD_NUMBER = 9;
        public static final int PRODUCER_FIELD_NUMBER = 1;
        /**
         * Shared empty instance built with the no-arg constructor: empty strings, empty list, null
         * clock and no presence bits. getDefaultInstance returns it, newBuilder starts from it,
         * and Builder.mergeFrom treats it as a no-op by identity.
         */
        private static final MatchStatus DEFAULT_INSTANCE = new MatchStatus();
        /**
         * Reads one MatchStatus by calling the private stream constructor. AbstractParser builds
         * the parseFrom overloads for byte arrays, ByteString, ByteBuffer and streams on top of
         * parsePartialFrom. The field is marked deprecated, so code is pointed at parser()
         * instead.
         */
        @Deprecated
        public static final Parser<MatchStatus> PARSER = new AbstractParser<MatchStatus>() {
            // parsePartialFrom skips the required-field check, which makes no difference for this
            // type because isInitialized always returns true.
            @Override
            public MatchStatus parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new MatchStatus(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private boolean active_;
        /**
         * Holds either a String or a ByteString holding UTF-8, and each getter may swap one form
         * for the other. volatile publishes the swapped reference to other threads. If two threads
         * convert at once, both produce equal values, so it does not matter which write wins.
         */
        private volatile Object awayScore_;
        /**
         * Presence bits of the message: 1 producer, 2 eventId, 4 active, 8 homeScore, 16
         * awayScore, 32 ext1, 64 ext2, 128 eventClock, 256 matchStatusDescription. periodScores_
         * has no bit, and an empty list counts as absent.
         */
        private int bitField0_;
        /**
         * Null until parsing or building assigns it. Getters substitute MyEventClock's default
         * instance, and hasEventClock reads bit 128 instead of testing for null.
         */
        private MyEventClock eventClock_;
        private volatile Object eventId_;
        private volatile Object ext1_;
        private volatile Object ext2_;
        private volatile Object homeScore_;
        private volatile Object matchStatusDescription_;
        /**
         * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not
         * initialized.
         */
        private byte memoizedIsInitialized = (byte) -1;
        /**
         * Read-only in every path that assigns it: Collections.emptyList, an unmodifiable wrapper
         * set by the parser or by buildPartial, another message's list adopted by a builder, or a
         * list built by a RepeatedFieldBuilderV3.
         */
        private List<PeriodScore> periodScores_;
        /**
         * Meaningful only while bit 1 is set; reads as 0 otherwise.
         */
        private int producer_;

        /**
         * Used by Builder.buildPartial, which assigns every string field, the list, and whichever
         * scalars and clock are set before returning the message. Unknown fields come from the
         * builder through super(builder).
         */
        private MatchStatus(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Default state for DEFAULT_INSTANCE, newInstance and the parsing constructor. Strings
         * start as empty strings and the list as the shared immutable empty list, so getters never
         * see null there. producer_, active_ and eventClock_ keep their Java defaults.
         */
        private MatchStatus() {
            this.eventId_ = "";
            this.homeScore_ = "";
            this.awayScore_ = "";
            this.ext1_ = "";
            this.ext2_ = "";
            this.periodScores_ = Collections.emptyList();
            this.matchStatusDescription_ = "";
        }

        /**
         * Reads fields until the input ends (tag 0) or parseUnknownField reports an end-group tag.
         * Each tag is fieldNumber << 3 | wireType. Known tags store their value and set the
         * field's presence bit; unknown ones are kept in unknownFieldsBuilder so writeTo emits
         * them again. When a field repeats on the wire, scalars and strings keep the last value,
         * list entries accumulate and event clocks merge.
         */
        private MatchStatus(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // A null registry fails with NullPointerException before any byte is consumed.
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            // bit 128 is set once periodScores_ has been replaced by a mutable list
            int mutableBits = 0;
            try {
                while (!done) {
                    // readTag returns 0 at the end of the input or at the current length limit;
                    // this is how a nested message's parse stops at its own boundary.
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        // Tag 8 = field 1, varint. readInt32 also accepts the ten-byte form used
                        // for negative values.
                        this.bitField0_ |= 1;
                        this.producer_ = input.readInt32();
                    } else if (tag == 18) {
                        // Tag 18 = field 2, length-delimited. The bytes are stored without UTF-8
                        // validation, and getEventId decodes them on first use.
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 2;
                        this.eventId_ = bytes;
                    } else if (tag == 24) {
                        // Tag 24 = field 3, varint; any nonzero value reads as true.
                        this.bitField0_ |= 4;
                        this.active_ = input.readBool();
                    } else if (tag == 34) {
                        // Tags 34, 42, 50 and 58 are fields 4 to 7. Each is a length-delimited
                        // string stored raw in the same way, with bits 8 to 64.
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 8;
                        this.homeScore_ = bytes;
                    } else if (tag == 42) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 16;
                        this.awayScore_ = bytes;
                    } else if (tag == 50) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 32;
                        this.ext1_ = bytes;
                    } else if (tag == 58) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 64;
                        this.ext2_ = bytes;
                    } else if (tag == 74) {
                        // Tag 74 = field 9. The first entry replaces the shared empty list with a
                        // fresh ArrayList, because the empty list cannot be added to. Later
                        // entries append, so list order follows wire order.
                        if ((mutableBits & 128) == 0) {
                            this.periodScores_ = new ArrayList<>();
                            mutableBits |= 128;
                        }
                        // readMessage reads a length prefix and limits the input to that many
                        // bytes. It then parses one PeriodScore with the same registry and
                        // restores the limit.
                        this.periodScores_.add(input.readMessage(PeriodScore.PARSER, extensionRegistry));
                    } else if (tag == 82) {
                        MyEventClock.Builder builder = null;
                        // Tag 82 = field 10. If a clock was already read (bit 128), the new one is
                        // merged onto it rather than replacing it. For example, a first clock with
                        // stopped = true followed by one with only eventTime set yields a clock
                        // with both values.
                        if ((this.bitField0_ & 128) != 0) {
                            builder = this.eventClock_.toBuilder();
                        }
                        // Parsed before eventClock_ is touched, so an error inside the nested
                        // message leaves any earlier clock in place on the unfinished message.
                        MyEventClock myEventClock = input.readMessage(MyEventClock.PARSER, extensionRegistry);
                        this.eventClock_ = myEventClock;
                        if (builder != null) {
                            builder.mergeFrom(myEventClock);
                            this.eventClock_ = builder.buildPartial();
                        }
                        // Set after the merge step, so the check above only sees earlier
                        // occurrences of the field.
                        this.bitField0_ |= 128;
                    } else if (tag == 90) {
                        ByteString bytes = input.readBytes();
                        // Tag 90 = field 11; its bit is 256, the next one after eventClock's.
                        this.bitField0_ |= 256;
                        this.matchStatusDescription_ = bytes;
                    } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so that Builder.mergeFrom can still merge the
                // fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O errors from the stream are wrapped in the protobuf exception type this
                // constructor declares, with the partial message attached.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // The finally block runs on success and on failure alike. Even the unfinished
                // message handed out with an exception therefore has a read-only list and a built
                // unknown-field set.
                if ((mutableBits & 128) != 0) {
                    this.periodScores_ = Collections.unmodifiableList(this.periodScores_);
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MatchStatusProto.internal_static_MatchStatus_descriptor;
        }

        /**
         * Calls toBuilder on the default instance, which returns a plain new Builder without
         * merging anything.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only the prototype's set fields and its unknown fields into a fresh builder;
         * fields unset in the prototype stay unset.
         */
        public static Builder newBuilder(MatchStatus prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static MatchStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Reads a varint length, then exactly that many bytes as one message, so several messages
         * can follow one another on one stream. Returns null if the stream is already at its end,
         * and I/O errors propagate as IOException.
         */
        public static MatchStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        /**
         * Parses the buffer's remaining bytes as one message; malformed input raises
         * InvalidProtocolBufferException.
         */
        public static MatchStatus parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        /**
         * Non-deprecated way to reach the same parser object as PARSER.
         */
        public static Parser<MatchStatus> parser() {
            return PARSER;
        }

        /**
         * Instance-level hook, so generic code holding only a Message can parse more messages of
         * the same type.
         */
        @Override
        public Parser<MatchStatus> getParserForType() {
            return PARSER;
        }

        public MatchStatus getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Same as the delimited overload above, with an extension registry passed through to
         * nested parses.
         */
        public static MatchStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
        }

        public static MatchStatus parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Compares presence first and then value, field by field in field-number order, and
         * finally the unknown fields. A field set to its default differs from an unset one:
         * producer explicitly 0 does not equal producer absent. The period score lists are
         * compared element by element, in order.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof MatchStatus)) {
                // Objects of other types go to the base class's comparison, which works from
                // descriptors and field values.
                return super.equals(obj);
            }
            MatchStatus matchStatus = (MatchStatus) obj;
            if (hasProducer() != matchStatus.hasProducer()) {
                return false;
            }
            // Each condition joins the previous field's value test with the next field's presence
            // test, so the chain returns at the first difference.
            if ((hasProducer() && getProducer() != matchStatus.getProducer()) || hasEventId() != matchStatus.hasEventId()) {
                return false;
            }
            if ((hasEventId() && !getEventId().equals(matchStatus.getEventId())) || hasActive() != matchStatus.hasActive()) {
                return false;
            }
            if ((hasActive() && getActive() != matchStatus.getActive()) || hasHomeScore() != matchStatus.hasHomeScore()) {
                return false;
            }
            if ((hasHomeScore() && !getHomeScore().equals(matchStatus.getHomeScore())) || hasAwayScore() != matchStatus.hasAwayScore()) {
                return false;
            }
            if ((hasAwayScore() && !getAwayScore().equals(matchStatus.getAwayScore())) || hasExt1() != matchStatus.hasExt1()) {
                return false;
            }
            if ((hasExt1() && !getExt1().equals(matchStatus.getExt1())) || hasExt2() != matchStatus.hasExt2()) {
                return false;
            }
            // The list has no presence bit, so the lists are compared directly; two empty lists
            // are equal.
            if ((hasExt2() && !getExt2().equals(matchStatus.getExt2())) || !getPeriodScoresList().equals(matchStatus.getPeriodScoresList()) || hasEventClock() != matchStatus.hasEventClock()) {
                return false;
            }
            if ((hasEventClock() && !getEventClock().equals(matchStatus.getEventClock())) || hasMatchStatusDescription() != matchStatus.hasMatchStatusDescription()) {
                return false;
            }
            // The description's value test and the unknown-field comparison together form the only
            // path to true.
            if ((!hasMatchStatusDescription() || getMatchStatusDescription().equals(matchStatus.getMatchStatusDescription())) && this.unknownFields.equals(matchStatus.unknownFields)) {
                return true;
            }
            return false;
        }

        /**
         * Combines the descriptor hash with each set field's number and value using multipliers 37
         * and 53, then mixes in the unknown fields with 29. Unset fields add nothing, which keeps
         * equal messages hashing alike. The result is cached in memoizedHashCode, where 0 means
         * not yet computed, so a hash that happens to be 0 is recomputed on every call.
         */
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            // Seeded from this type's descriptor, so messages of the other two types with matching
            // contents start from a different value.
            int hashCode = getDescriptor().hashCode() + 779;
            if (hasProducer()) {
                // With only producer = 5 set, this step turns the seed h into ((h * 37) + 1) * 53
                // + 5. int overflow wraps silently, which is harmless for a hash.
                hashCode = (((hashCode * 37) + 1) * 53) + getProducer();
            }
            if (hasEventId()) {
                hashCode = (((hashCode * 37) + 2) * 53) + getEventId().hashCode();
            }
            if (hasActive()) {
                // Internal.hashBoolean maps true and false to two fixed, different ints.
                hashCode = (((hashCode * 37) + 3) * 53) + Internal.hashBoolean(getActive());
            }
            if (hasHomeScore()) {
                hashCode = (((hashCode * 37) + 4) * 53) + getHomeScore().hashCode();
            }
            if (hasAwayScore()) {
                hashCode = (((hashCode * 37) + 5) * 53) + getAwayScore().hashCode();
            }
            if (hasExt1()) {
                hashCode = (((hashCode * 37) + 6) * 53) + getExt1().hashCode();
            }
            if (hasExt2()) {
                hashCode = (((hashCode * 37) + 7) * 53) + getExt2().hashCode();
            }
            // Only non-empty lists contribute, matching equals, where empty lists compare equal.
            // List.hashCode combines every PeriodScore's own hash.
            if (getPeriodScoresCount() > 0) {
                hashCode = (((hashCode * 37) + 9) * 53) + getPeriodScoresList().hashCode();
            }
            if (hasEventClock()) {
                hashCode = (((hashCode * 37) + 10) * 53) + getEventClock().hashCode();
            }
            if (hasMatchStatusDescription()) {
                hashCode = (((hashCode * 37) + 11) * 53) + getMatchStatusDescription().hashCode();
            }
            // Unknown fields are mixed in last, so two messages that differ only in fields this
            // schema does not know hash differently.
            int result = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = result;
            return result;
        }

        public boolean hasActive() {
            return (this.bitField0_ & 4) != 0;
        }

        public boolean hasAwayScore() {
            return (this.bitField0_ & 16) != 0;
        }

        /**
         * Bit 128. The clock counts as present even when it equals the default instance, for
         * example after parsing a zero-length field 10.
         */
        public boolean hasEventClock() {
            return (this.bitField0_ & 128) != 0;
        }

        public boolean hasEventId() {
            return (this.bitField0_ & 2) != 0;
        }

        public boolean hasExt1() {
            return (this.bitField0_ & 32) != 0;
        }

        public boolean hasExt2() {
            return (this.bitField0_ & 64) != 0;
        }

        public boolean hasHomeScore() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean hasMatchStatusDescription() {
            return (this.bitField0_ & 256) != 0;
        }

        /**
         * Bit 1; this is the only way to tell producer 0 from producer absent.
         */
        public boolean hasProducer() {
            return (this.bitField0_ & 1) != 0;
        }

        /**
         * No field is required, so the first call stores 1 and returns true, and later calls
         * return from the cache.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Returns a fresh empty builder, not one seeded from this message.
         */
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The default instance has nothing to copy, so it gets a plain new Builder. Any other
         * instance is merged in, and the builder shares this message's read-only list and clock
         * references instead of copying them.
         */
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static MatchStatus parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * Parses the whole array as one message; any bytes after it would be read as further
         * fields of the same message.
         */
        public static MatchStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MatchStatus parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MatchStatus parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        /**
         * Reads the stream to its end as a single message. parseWithIOException lets stream errors
         * surface as IOException rather than as InvalidProtocolBufferException.
         */
        public static MatchStatus parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static MatchStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
        }

        /**
         * Parses from the caller's CodedInputStream and stops at its end or current limit, so the
         * caller's limits on size and nesting apply.
         */
        public static MatchStatus parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MatchStatus parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Returns 0 when unset; use hasProducer to tell an explicit 0 from absent.
         */
        public int getProducer() {
            return this.producer_;
        }

        /**
         * Decodes lazily. While the field still holds parsed bytes, they are decoded as UTF-8 on
         * each call, and the String replaces them only if the bytes are valid. Invalid bytes
         * therefore stay in place for writeTo to emit unchanged, while this getter returns a
         * decoded copy with replacement characters.
         */
        public String getEventId() {
            Object obj = this.eventId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.eventId_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * Converts in the reverse direction: a held String is encoded once and the ByteString
         * replaces it. A field read alternately through both getters therefore switches forms each
         * time.
         */
        public ByteString getEventIdBytes() {
            Object obj = this.eventId_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.eventId_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * false when unset; hasActive tells an explicit false from absent.
         */
        public boolean getActive() {
            return this.active_;
        }

        /**
         * Same lazy decoding as getEventId, for field 4; the score is held as text here, not as a
         * number.
         */
        public String getHomeScore() {
            Object obj = this.homeScore_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.homeScore_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * Encodes field 4 to bytes and keeps the encoded form.
         */
        public ByteString getHomeScoreBytes() {
            Object obj = this.homeScore_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.homeScore_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 5, decoded lazily in the same way as getEventId.
         */
        public String getAwayScore() {
            Object obj = this.awayScore_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.awayScore_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getAwayScoreBytes() {
            Object obj = this.awayScore_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.awayScore_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 6, decoded lazily; an unset value reads as the empty string.
         */
        public String getExt1() {
            Object obj = this.ext1_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.ext1_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getExt1Bytes() {
            Object obj = this.ext1_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.ext1_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 7, decoded lazily; an unset value reads as the empty string.
         */
        public String getExt2() {
            Object obj = this.ext2_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.ext2_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getExt2Bytes() {
            Object obj = this.ext2_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.ext2_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Returns the stored list itself. It is read-only, so callers cannot change the message
         * through it, and it is never null.
         */
        public List<PeriodScore> getPeriodScoresList() {
            return this.periodScores_;
        }

        /**
         * The same list, typed as the read view; on a built message every element is a
         * PeriodScore.
         */
        public List<? extends PeriodScoreOrBuilder> getPeriodScoresOrBuilderList() {
            return this.periodScores_;
        }

        /**
         * Also serves as the presence test for the list: a count of 0 means the field is absent on
         * the wire.
         */
        public int getPeriodScoresCount() {
            return this.periodScores_.size();
        }

        /**
         * Throws IndexOutOfBoundsException when i is outside 0 to count - 1.
         */
        public PeriodScore getPeriodScores(int i) {
            return this.periodScores_.get(i);
        }

        public PeriodScoreOrBuilder getPeriodScoresOrBuilder(int i) {
            return this.periodScores_.get(i);
        }

        /**
         * Never null: an absent clock reads as MyEventClock's default instance, so use
         * hasEventClock to tell a missing clock from an empty one.
         */
        public MyEventClock getEventClock() {
            MyEventClock myEventClock = this.eventClock_;
            return myEventClock == null ? MyEventClock.getDefaultInstance() : myEventClock;
        }

        public MyEventClockOrBuilder getEventClockOrBuilder() {
            MyEventClock myEventClock = this.eventClock_;
            return myEventClock == null ? MyEventClock.getDefaultInstance() : myEventClock;
        }

        /**
         * Field 11, decoded lazily like the other string getters.
         */
        public String getMatchStatusDescription() {
            Object obj = this.matchStatusDescription_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.matchStatusDescription_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * Encodes field 11 once and caches the bytes.
         */
        public ByteString getMatchStatusDescriptionBytes() {
            Object obj = this.matchStatusDescription_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.matchStatusDescription_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Fields read from the wire that this schema does not know, kept so they can be written
         * out again.
         */
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Sums the encoded size of every present field (its tag, a length prefix where the wire
         * type needs one, and the payload) plus the unknown fields. The total is cached in
         * memoizedSize, where -1 means not yet computed. The order and set of fields have to stay
         * in step with writeTo, because writeMessage prefixes nested messages with this number.
         */
        public int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((this.bitField0_ & 1) != 0) {
                // producer = 150 costs 1 tag byte plus a 2-byte varint, 3 bytes in all. A negative
                // value is sign-extended to 10 varint bytes, 11 bytes in all.
                size = 0 + CodedOutputStream.computeInt32Size(1, this.producer_);
            }
            if ((this.bitField0_ & 2) != 0) {
                // computeStringSize takes either stored form; eventId "ab" costs 1 tag byte + 1
                // length byte + 2 data bytes = 4.
                size += GeneratedMessageV3.computeStringSize(2, this.eventId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                // A bool always costs 2 bytes: one tag byte and one value byte.
                size += CodedOutputStream.computeBoolSize(3, this.active_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += GeneratedMessageV3.computeStringSize(4, this.homeScore_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += GeneratedMessageV3.computeStringSize(5, this.awayScore_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += GeneratedMessageV3.computeStringSize(6, this.ext1_);
            }
            if ((this.bitField0_ & 64) != 0) {
                size += GeneratedMessageV3.computeStringSize(7, this.ext2_);
            }
            // Each entry is its own tagged, length-prefixed record: 1 tag byte, the length varint
            // and the entry's own size. An empty list adds nothing.
            for (int i = 0; i < this.periodScores_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(9, this.periodScores_.get(i));
            }
            if ((this.bitField0_ & 128) != 0) {
                // Goes through getEventClock, which turns a null reference into the default
                // instance.
                size += CodedOutputStream.computeMessageSize(10, getEventClock());
            }
            if ((this.bitField0_ & 256) != 0) {
                size += GeneratedMessageV3.computeStringSize(11, this.matchStatusDescription_);
            }
            // Unknown fields are counted last, just as writeTo emits them last.
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Binds the shared table to this class and its Builder on first use; later calls find it
         * already bound.
         */
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MatchStatusProto.internal_static_MatchStatus_fieldAccessorTable.ensureFieldAccessorsInitialized(MatchStatus.class, Builder.class);
        }

        /**
         * Hook the base class uses to create a blank instance; the parameter type keeps it from
         * being called from outside the library.
         */
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new MatchStatus();
        }

        /**
         * Emits present fields in field-number order, then the list entries in list order, then
         * the unknown fields. The bytes written match the count from getSerializedSize.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.producer_);
            }
            if ((this.bitField0_ & 2) != 0) {
                // writeString accepts either stored form and writes a ByteString as it is, so
                // invalid UTF-8 read from the wire goes back out unchanged.
                GeneratedMessageV3.writeString(output, 2, this.eventId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeBool(3, this.active_);
            }
            if ((this.bitField0_ & 8) != 0) {
                GeneratedMessageV3.writeString(output, 4, this.homeScore_);
            }
            if ((this.bitField0_ & 16) != 0) {
                GeneratedMessageV3.writeString(output, 5, this.awayScore_);
            }
            if ((this.bitField0_ & 32) != 0) {
                GeneratedMessageV3.writeString(output, 6, this.ext1_);
            }
            if ((this.bitField0_ & 64) != 0) {
                GeneratedMessageV3.writeString(output, 7, this.ext2_);
            }
            // One field-9 record per entry, each written with its length prefix.
            for (int i = 0; i < this.periodScores_.size(); i++) {
                output.writeMessage(9, this.periodScores_.get(i));
            }
            if ((this.bitField0_ & 128) != 0) {
                // writeMessage writes tag 82, then the clock's serialized size, then its fields.
                output.writeMessage(10, getEventClock());
            }
            if ((this.bitField0_ & 256) != 0) {
                GeneratedMessageV3.writeString(output, 11, this.matchStatusDescription_);
            }
            // Unknown fields go last; a reader that does not know them keeps them as unknown
            // fields again.
            this.unknownFields.writeTo(output);
        }

        /**
         * Mutable builder for MatchStatus. The list and the clock each live either in a plain
         * field or, once a nested builder has been requested, in a field builder; the field
         * builder then owns the data and the plain field is null. Setters return this for
         * chaining, and onChanged tells a parent builder, if there is one, that this builder
         * changed.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MatchStatusOrBuilder {
            private boolean active_;
            private Object awayScore_;
            private int bitField0_;
            /**
             * Created lazily by getEventClockFieldBuilder; while it is non-null it holds the clock
             * and eventClock_ is null.
             */
            private SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> eventClockBuilder_;
            /**
             * Plain storage used while no field builder exists; null means no clock has been
             * assigned.
             */
            private MyEventClock eventClock_;
            private Object eventId_;
            private Object ext1_;
            private Object ext2_;
            private Object homeScore_;
            private Object matchStatusDescription_;
            /**
             * Either a read-only list shared with a message (bit 128 clear) or this builder's own
             * ArrayList (bit 128 set). It becomes null once periodScoresBuilder_ takes over.
             */
            private List<PeriodScore> periodScores_;
            /**
             * Created lazily by getPeriodScoresFieldBuilder when element builders are requested;
             * from then on every list operation goes through it.
             */
            private RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> periodScoresBuilder_;
            private int producer_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MatchStatusProto.internal_static_MatchStatus_descriptor;
            }

            /**
             * On the first call, moves the clock into a SingleFieldBuilderV3 seeded with
             * getEventClock() (the default instance when none is set), then nulls the plain field
             * so only one copy exists. getParentForChildren() routes the nested builder's change
             * notices back to this builder.
             */
            private SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> getEventClockFieldBuilder() {
                if (this.eventClockBuilder_ == null) {
                    this.eventClockBuilder_ = new SingleFieldBuilderV3<>(getEventClock(), getParentForChildren(), isClean());
                    this.eventClock_ = null;
                }
                return this.eventClockBuilder_;
            }

            private RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> getPeriodScoresFieldBuilder() {
                if (this.periodScoresBuilder_ == null) {
                    // The second argument says whether the list handed over is already this
                    // builder's own ArrayList; if it is not, the field builder copies it before
                    // changing anything.
                    this.periodScoresBuilder_ = new RepeatedFieldBuilderV3<>(this.periodScores_, (this.bitField0_ & 128) != 0, getParentForChildren(), isClean());
                    this.periodScores_ = null;
                }
                return this.periodScoresBuilder_;
            }

            /**
             * Creates both field builders up front only when the library's alwaysUseFieldBuilders
             * flag is on. Otherwise they stay null until an accessor that returns element builders
             * is called.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getPeriodScoresFieldBuilder();
                    getEventClockFieldBuilder();
                }
            }

            /**
             * No field is required, so build() never throws for missing fields.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * -5 is ~4 in two's complement, so only the active bit is cleared.
             */
            public Builder clearActive() {
                this.bitField0_ &= -5;
                this.active_ = false;
                onChanged();
                return this;
            }

            /**
             * Resets the value to the default instance's, the empty string, and clears bit 16 (-17
             * is ~16).
             */
            public Builder clearAwayScore() {
                this.bitField0_ &= -17;
                this.awayScore_ = MatchStatus.getDefaultInstance().getAwayScore();
                onChanged();
                return this;
            }

            /**
             * -257 is ~256, the builder's clock bit. A field builder is cleared in place rather
             * than discarded; without one, the plain reference is dropped.
             */
            public Builder clearEventClock() {
                SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> fieldBuilder = this.eventClockBuilder_;
                if (fieldBuilder == null) {
                    this.eventClock_ = null;
                    onChanged();
                } else {
                    fieldBuilder.clear();
                }
                this.bitField0_ &= -257;
                return this;
            }

            /**
             * -3 is ~2; the value goes back to the default empty string.
             */
            public Builder clearEventId() {
                this.bitField0_ &= -3;
                this.eventId_ = MatchStatus.getDefaultInstance().getEventId();
                onChanged();
                return this;
            }

            public Builder clearExt1() {
                this.bitField0_ &= -33;
                this.ext1_ = MatchStatus.getDefaultInstance().getExt1();
                onChanged();
                return this;
            }

            public Builder clearExt2() {
                this.bitField0_ &= -65;
                this.ext2_ = MatchStatus.getDefaultInstance().getExt2();
                onChanged();
                return this;
            }

            public Builder clearHomeScore() {
                this.bitField0_ &= -9;
                this.homeScore_ = MatchStatus.getDefaultInstance().getHomeScore();
                onChanged();
                return this;
            }

            /**
             * -513 is ~512, the description's builder bit.
             */
            public Builder clearMatchStatusDescription() {
                this.bitField0_ &= -513;
                this.matchStatusDescription_ = MatchStatus.getDefaultInstance().getMatchStatusDescription();
                onChanged();
                return this;
            }

            /**
             * Without a field builder, this returns to the shared empty list and clears bit 128.
             * The next add then copies into a new ArrayList instead of writing into the shared
             * list.
             */
            public Builder clearPeriodScores() {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    this.periodScores_ = Collections.emptyList();
                    this.bitField0_ &= -129;
                    onChanged();
                } else {
                    fieldBuilder.clear();
                }
                return this;
            }

            /**
             * -2 is ~1; producer returns to 0 and to absent.
             */
            public Builder clearProducer() {
                this.bitField0_ &= -2;
                this.producer_ = 0;
                onChanged();
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return MatchStatusProto.internal_static_MatchStatus_descriptor;
            }

            /**
             * Setting false still sets bit 4, so the field is written and compares unequal to an
             * unset one.
             */
            public Builder setActive(boolean value) {
                this.bitField0_ |= 4;
                this.active_ = value;
                onChanged();
                return this;
            }

            /**
             * Null is rejected with NullPointerException before any state changes, so a failed
             * call leaves the builder as it was.
             */
            public Builder setAwayScore(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 16;
                this.awayScore_ = value;
                onChanged();
                return this;
            }

            /**
             * Stored as given, without UTF-8 validation; getAwayScore decodes it later.
             */
            public Builder setAwayScoreBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 16;
                this.awayScore_ = value;
                onChanged();
                return this;
            }

            public Builder setEventId(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 2;
                this.eventId_ = value;
                onChanged();
                return this;
            }

            /**
             * Accepts raw bytes; invalid UTF-8 is kept and later written out unchanged.
             */
            public Builder setEventIdBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 2;
                this.eventId_ = value;
                onChanged();
                return this;
            }

            public Builder setExt1(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 32;
                this.ext1_ = value;
                onChanged();
                return this;
            }

            public Builder setExt1Bytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 32;
                this.ext1_ = value;
                onChanged();
                return this;
            }

            public Builder setExt2(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 64;
                this.ext2_ = value;
                onChanged();
                return this;
            }

            public Builder setExt2Bytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 64;
                this.ext2_ = value;
                onChanged();
                return this;
            }

            public Builder setHomeScore(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 8;
                this.homeScore_ = value;
                onChanged();
                return this;
            }

            public Builder setHomeScoreBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 8;
                this.homeScore_ = value;
                onChanged();
                return this;
            }

            /**
             * Sets the builder's description bit, 512.
             */
            public Builder setMatchStatusDescription(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 512;
                this.matchStatusDescription_ = value;
                onChanged();
                return this;
            }

            public Builder setMatchStatusDescriptionBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 512;
                this.matchStatusDescription_ = value;
                onChanged();
                return this;
            }

            /**
             * Setting 0 still sets bit 1, so the 0 is serialized and hasProducer becomes true.
             */
            public Builder setProducer(int value) {
                this.bitField0_ |= 1;
                this.producer_ = value;
                onChanged();
                return this;
            }

            /**
             * For a builder nested under a parent builder; super(parent) makes onChanged notify
             * that parent. The defaults match the message's no-arg constructor.
             */
            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.eventId_ = "";
                this.homeScore_ = "";
                this.awayScore_ = "";
                this.ext1_ = "";
                this.ext2_ = "";
                this.periodScores_ = Collections.emptyList();
                this.matchStatusDescription_ = "";
                maybeForceBuilderInitialization();
            }

            /**
             * Copy on write. The first mutation copies whatever list is held (the shared empty
             * list or a message's read-only list) into a new ArrayList and sets bit 128; later
             * mutations reuse that copy. Without this step, an add would fail on a read-only list.
             */
            private void ensurePeriodScoresIsMutable() {
                if ((this.bitField0_ & 128) == 0) {
                    this.periodScores_ = new ArrayList<>(this.periodScores_);
                    this.bitField0_ |= 128;
                }
            }

            /**
             * Reads from whichever storage is active.
             */
            public PeriodScore getPeriodScores(int i) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    return this.periodScores_.get(i);
                }
                return fieldBuilder.getMessage(i);
            }

            /**
             * The null check comes before the copy, so a rejected call does not leave a needless
             * private list. Index i has to exist already.
             */
            public Builder setPeriodScores(int i, PeriodScore periodScore) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    Objects.requireNonNull(periodScore);
                    ensurePeriodScoresIsMutable();
                    this.periodScores_.set(i, periodScore);
                    onChanged();
                } else {
                    fieldBuilder.setMessage(i, periodScore);
                }
                return this;
            }

            /**
             * Appends at the end; list order is kept through build and on the wire.
             */
            public Builder addPeriodScores(PeriodScore periodScore) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    Objects.requireNonNull(periodScore);
                    ensurePeriodScoresIsMutable();
                    this.periodScores_.add(periodScore);
                    onChanged();
                } else {
                    fieldBuilder.addMessage(periodScore);
                }
                return this;
            }

            /**
             * The index follows List.add rules: 0 to count, with later entries shifted right.
             */
            public Builder addPeriodScores(int i, PeriodScore periodScore) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    Objects.requireNonNull(periodScore);
                    ensurePeriodScoresIsMutable();
                    this.periodScores_.add(i, periodScore);
                    onChanged();
                } else {
                    fieldBuilder.addMessage(i, periodScore);
                }
                return this;
            }

            /**
             * Builds the given builder now, so later changes to it do not reach this list.
             * PeriodScore has no required fields, so this build cannot throw for missing ones.
             */
            public Builder addPeriodScores(PeriodScore.Builder builder) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    ensurePeriodScoresIsMutable();
                    this.periodScores_.add(builder.build());
                    onChanged();
                } else {
                    fieldBuilder.addMessage(builder.build());
                }
                return this;
            }

            public Builder addPeriodScores(int i, PeriodScore.Builder builder) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    ensurePeriodScoresIsMutable();
                    this.periodScores_.add(i, builder.build());
                    onChanged();
                } else {
                    fieldBuilder.addMessage(i, builder.build());
                }
                return this;
            }

            /**
             * Secures a private list, then adds every element in iteration order through the
             * library's addAll helper.
             */
            public Builder addAllPeriodScores(Iterable<? extends PeriodScore> iterable) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    ensurePeriodScoresIsMutable();
                    AbstractMessageLite.Builder.addAll(iterable, this.periodScores_);
                    onChanged();
                } else {
                    fieldBuilder.addAllMessages(iterable);
                }
                return this;
            }

            /**
             * Even a removal needs the private copy, because the held list may be read-only.
             */
            public Builder removePeriodScores(int i) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    ensurePeriodScoresIsMutable();
                    this.periodScores_.remove(i);
                    onChanged();
                } else {
                    fieldBuilder.remove(i);
                }
                return this;
            }

            /**
             * Switches the list to field-builder storage for good. The returned builder edits
             * entry i in place, and its state is read at the next build.
             */
            public PeriodScore.Builder getPeriodScoresBuilder(int i) {
                return getPeriodScoresFieldBuilder().getBuilder(i);
            }

            /**
             * Appends a builder seeded from PeriodScore's default instance and returns it for
             * editing in place.
             */
            public PeriodScore.Builder addPeriodScoresBuilder() {
                return getPeriodScoresFieldBuilder().addBuilder(PeriodScore.getDefaultInstance());
            }

            public PeriodScore.Builder addPeriodScoresBuilder(int i) {
                return getPeriodScoresFieldBuilder().addBuilder(i, PeriodScore.getDefaultInstance());
            }

            /**
             * Returns a list of element builders; calling it also switches to field-builder
             * storage.
             */
            public List<PeriodScore.Builder> getPeriodScoresBuilderList() {
                return getPeriodScoresFieldBuilder().getBuilderList();
            }

            /**
             * Returns 0 when unset, as on the message.
             */
            public int getProducer() {
                return this.producer_;
            }

            /**
             * Same lazy decoding as the message getter. The builder's fields are not volatile,
             * because builders are meant to be used by one thread at a time.
             */
            public String getEventId() {
                Object obj = this.eventId_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.eventId_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getEventIdBytes() {
                Object obj = this.eventId_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.eventId_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public boolean getActive() {
                return this.active_;
            }

            public String getHomeScore() {
                Object obj = this.homeScore_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.homeScore_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getHomeScoreBytes() {
                Object obj = this.homeScore_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.homeScore_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getAwayScore() {
                Object obj = this.awayScore_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.awayScore_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getAwayScoreBytes() {
                Object obj = this.awayScore_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.awayScore_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getExt1() {
                Object obj = this.ext1_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.ext1_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getExt1Bytes() {
                Object obj = this.ext1_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ext1_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getExt2() {
                Object obj = this.ext2_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.ext2_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getExt2Bytes() {
                Object obj = this.ext2_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ext2_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Wraps the plain list read-only so callers cannot change builder state through it;
             * when a field builder exists, the list comes from it.
             */
            public List<PeriodScore> getPeriodScoresList() {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    return Collections.unmodifiableList(this.periodScores_);
                }
                return fieldBuilder.getMessageList();
            }

            /**
             * Counts from whichever storage is active.
             */
            public int getPeriodScoresCount() {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    return this.periodScores_.size();
                }
                return fieldBuilder.getCount();
            }

            public PeriodScoreOrBuilder getPeriodScoresOrBuilder(int i) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    return this.periodScores_.get(i);
                }
                return fieldBuilder.getMessageOrBuilder(i);
            }

            /**
             * Read view of the entries; when a field builder exists, entries can be live element
             * builders rather than built messages.
             */
            public List<? extends PeriodScoreOrBuilder> getPeriodScoresOrBuilderList() {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder != null) {
                    return fieldBuilder.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.periodScores_);
            }

            /**
             * Tests bit 256, the builder's clock bit.
             */
            public boolean hasEventClock() {
                return (this.bitField0_ & 256) != 0;
            }

            /**
             * Returns the default instance when no clock is set, or the field builder's current
             * message when one exists.
             */
            public MyEventClock getEventClock() {
                SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> fieldBuilder = this.eventClockBuilder_;
                if (fieldBuilder == null) {
                    MyEventClock myEventClock = this.eventClock_;
                    return myEventClock == null ? MyEventClock.getDefaultInstance() : myEventClock;
                }
                return fieldBuilder.getMessage();
            }

            /**
             * Replaces any existing clock outright, without merging; the bit is set on both paths.
             */
            public Builder setEventClock(MyEventClock myEventClock) {
                SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> fieldBuilder = this.eventClockBuilder_;
                if (fieldBuilder == null) {
                    Objects.requireNonNull(myEventClock);
                    this.eventClock_ = myEventClock;
                    onChanged();
                } else {
                    fieldBuilder.setMessage(myEventClock);
                }
                this.bitField0_ |= 256;
                return this;
            }

            /**
             * Takes a snapshot of the given builder with build(); later edits to that builder are
             * not seen.
             */
            public Builder setEventClock(MyEventClock.Builder builder) {
                SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> fieldBuilder = this.eventClockBuilder_;
                if (fieldBuilder == null) {
                    this.eventClock_ = builder.build();
                    onChanged();
                } else {
                    fieldBuilder.setMessage(builder.build());
                }
                this.bitField0_ |= 256;
                return this;
            }

            /**
             * Takes the argument as it is when no clock is set, or when the current one is null or
             * the default instance. Otherwise it builds a new clock from the current one with the
             * argument's set fields laid over it. A current {eventTime "x", stopped true} merged
             * with {stopped false} gives {eventTime "x", stopped false}.
             */
            public Builder mergeEventClock(MyEventClock myEventClock) {
                SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> fieldBuilder = this.eventClockBuilder_;
                if (fieldBuilder == null) {
                    MyEventClock current = this.eventClock_;
                    if ((this.bitField0_ & 256) == 0 || current == null || current == MyEventClock.getDefaultInstance()) {
                        this.eventClock_ = myEventClock;
                    } else {
                        // buildPartial skips the required-field check, which cannot fail for
                        // MyEventClock in any case.
                        this.eventClock_ = MyEventClock.newBuilder(this.eventClock_).mergeFrom(myEventClock).buildPartial();
                    }
                    onChanged();
                } else {
                    fieldBuilder.mergeFrom(myEventClock);
                }
                this.bitField0_ |= 256;
                return this;
            }

            /**
             * Marks the clock present before returning the nested builder. Just asking for it
             * therefore makes hasEventClock true and adds a clock to the next build, even if
             * nothing is set on it.
             */
            public MyEventClock.Builder getEventClockBuilder() {
                this.bitField0_ |= 256;
                onChanged();
                return getEventClockFieldBuilder().getBuilder();
            }

            /**
             * Prefers the field builder's live view when one exists.
             */
            public MyEventClockOrBuilder getEventClockOrBuilder() {
                SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> fieldBuilder = this.eventClockBuilder_;
                if (fieldBuilder != null) {
                    return fieldBuilder.getMessageOrBuilder();
                }
                MyEventClock myEventClock = this.eventClock_;
                return myEventClock == null ? MyEventClock.getDefaultInstance() : myEventClock;
            }

            /**
             * Field 11, decoded lazily on the builder as well.
             */
            public String getMatchStatusDescription() {
                Object obj = this.matchStatusDescription_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.matchStatusDescription_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getMatchStatusDescriptionBytes() {
                Object obj = this.matchStatusDescription_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.matchStatusDescription_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * Same table and binding as the message's override.
             */
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return MatchStatusProto.internal_static_MatchStatus_fieldAccessorTable.ensureFieldAccessorsInitialized(MatchStatus.class, Builder.class);
            }

            public boolean hasProducer() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasEventId() {
                return (this.bitField0_ & 2) != 0;
            }

            public boolean hasActive() {
                return (this.bitField0_ & 4) != 0;
            }

            public boolean hasHomeScore() {
                return (this.bitField0_ & 8) != 0;
            }

            public boolean hasAwayScore() {
                return (this.bitField0_ & 16) != 0;
            }

            public boolean hasExt1() {
                return (this.bitField0_ & 32) != 0;
            }

            public boolean hasExt2() {
                return (this.bitField0_ & 64) != 0;
            }

            /**
             * Bit 512 here.
             */
            public boolean hasMatchStatusDescription() {
                return (this.bitField0_ & 512) != 0;
            }

            /**
             * Top-level builder with no parent; the defaults match the message's no-arg
             * constructor.
             */
            private Builder() {
                this.eventId_ = "";
                this.homeScore_ = "";
                this.awayScore_ = "";
                this.ext1_ = "";
                this.ext2_ = "";
                this.periodScores_ = Collections.emptyList();
                this.matchStatusDescription_ = "";
                maybeForceBuilderInitialization();
            }

            /**
             * Builds the given builder immediately and stores the result at index i, which has to
             * exist already.
             */
            public Builder setPeriodScores(int i, PeriodScore.Builder builder) {
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> fieldBuilder = this.periodScoresBuilder_;
                if (fieldBuilder == null) {
                    ensurePeriodScoresIsMutable();
                    this.periodScores_.set(i, builder.build());
                    onChanged();
                } else {
                    fieldBuilder.setMessage(i, builder.build());
                }
                return this;
            }

            /**
             * Resets every field to its default and clears its bit, including bits 128, 256 and
             * 512. Field builders, when present, are emptied in place rather than dropped.
             */
            @Override
            public Builder clear() {
                // The base class resets the unknown fields.
                super.clear();
                this.producer_ = 0;
                this.bitField0_ &= -2;
                this.eventId_ = "";
                this.bitField0_ &= -3;
                this.active_ = false;
                this.bitField0_ &= -5;
                this.homeScore_ = "";
                this.bitField0_ &= -9;
                this.awayScore_ = "";
                this.bitField0_ &= -17;
                this.ext1_ = "";
                this.bitField0_ &= -33;
                this.ext2_ = "";
                this.bitField0_ &= -65;
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> periodScoresFieldBuilder = this.periodScoresBuilder_;
                if (periodScoresFieldBuilder == null) {
                    this.periodScores_ = Collections.emptyList();
                    this.bitField0_ &= -129;
                } else {
                    periodScoresFieldBuilder.clear();
                }
                SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> eventClockFieldBuilder = this.eventClockBuilder_;
                if (eventClockFieldBuilder == null) {
                    this.eventClock_ = null;
                } else {
                    eventClockFieldBuilder.clear();
                }
                this.bitField0_ &= -257;
                this.matchStatusDescription_ = "";
                this.bitField0_ &= -513;
                return this;
            }

            /**
             * The base clone builds a partial message from this builder and merges it into a new
             * one. It therefore also freezes this builder's list, as buildPartial does.
             */
            @Override
            public Builder clone() {
                return super.clone();
            }

            public MatchStatus getDefaultInstanceForType() {
                return MatchStatus.getDefaultInstance();
            }

            /**
             * These overrides only narrow the return type to this Builder, so chained calls keep
             * it; the work happens in the base class's reflective implementation.
             */
            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * MatchStatus instances take the typed merge below. Any other message goes through the
             * base class's reflective merge, which rejects a different descriptor.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof MatchStatus) {
                    return mergeFrom((MatchStatus) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Throws only when isInitialized fails, which it never does for this type.
             */
            public MatchStatus build() {
                MatchStatus buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies values into a new message and translates the presence bits. Strings are
             * passed by reference in whichever form they are held, so no conversion happens here.
             * Scalars are copied only when set and otherwise stay 0 or false.
             */
            public MatchStatus buildPartial() {
                MatchStatus matchStatus = new MatchStatus(this);
                // builder bits 256/512 (event clock, description) map to message bits 128/256;
                // builder bit 128 only marks periodScores_ as a mutable list
                int fromBits = this.bitField0_;
                int toBits = 0;
                if ((fromBits & 1) != 0) {
                    matchStatus.producer_ = this.producer_;
                    toBits = 1;
                }
                if ((fromBits & 2) != 0) {
                    toBits |= 2;
                }
                // Strings are copied whether set or not; an unset one holds the empty default, so
                // value and bit stay consistent.
                matchStatus.eventId_ = this.eventId_;
                if ((fromBits & 4) != 0) {
                    matchStatus.active_ = this.active_;
                    toBits |= 4;
                }
                if ((fromBits & 8) != 0) {
                    toBits |= 8;
                }
                matchStatus.homeScore_ = this.homeScore_;
                if ((fromBits & 16) != 0) {
                    toBits |= 16;
                }
                matchStatus.awayScore_ = this.awayScore_;
                if ((fromBits & 32) != 0) {
                    toBits |= 32;
                }
                matchStatus.ext1_ = this.ext1_;
                if ((fromBits & 64) != 0) {
                    toBits |= 64;
                }
                matchStatus.ext2_ = this.ext2_;
                RepeatedFieldBuilderV3<PeriodScore, PeriodScore.Builder, PeriodScoreOrBuilder> periodScoresFieldBuilder = this.periodScoresBuilder_;
                if (periodScoresFieldBuilder == null) {
                    // Freezes the builder's own list and clears bit 128 before sharing it. The
                    // message and the builder then hold the same read-only list, and the next
                    // builder mutation copies it instead of changing the built message.
                    if ((this.bitField0_ & 128) != 0) {
                        this.periodScores_ = Collections.unmodifiableList(this.periodScores_);
                        this.bitField0_ &= -129;
                    }
                    matchStatus.periodScores_ = this.periodScores_;
                } else {
                    // The field builder builds every entry and hands back a read-only list.
                    matchStatus.periodScores_ = periodScoresFieldBuilder.build();
                }
                // Builder bit 256 becomes message bit 128; an unset clock leaves the message's
                // reference null.
                if ((fromBits & 256) != 0) {
                    SingleFieldBuilderV3<MyEventClock, MyEventClock.Builder, MyEventClockOrBuilder> eventClockFieldBuilder = this.eventClockBuilder_;
                    if (eventClockFieldBuilder == null) {
                        matchStatus.eventClock_ = this.eventClock_;
                    } else {
                        matchStatus.eventClock_ = eventClockFieldBuilder.build();
                    }
                    toBits |= 128;
                }
                if ((fromBits & 512) != 0) {
                    toBits |= 256;
                }
                matchStatus.matchStatusDescription_ = this.matchStatusDescription_;
                // Written once, after all fields, from the translated bits gathered above.
                matchStatus.bitField0_ = toBits;
                // Marks this builder clean, so its next change notifies a parent again.
                onBuilt();
                return matchStatus;
            }

            /**
             * Overlays the other message: its set scalars and strings replace this builder's
             * values, list entries are appended, the clock is merged field by field, and unknown
             * fields are merged. Merging the default instance, checked by identity, changes
             * nothing.
             */
            public Builder mergeFrom(MatchStatus matchStatus) {
                if (matchStatus == MatchStatus.getDefaultInstance()) {
                    return this;
                }
                if (matchStatus.hasProducer()) {
                    setProducer(matchStatus.getProducer());
                }
                if (matchStatus.hasEventId()) {
                    this.bitField0_ |= 2;
                    // Copies the stored reference in whichever form it has, which avoids a decode.
                    this.eventId_ = matchStatus.eventId_;
                    onChanged();
                }
                if (matchStatus.hasActive()) {
                    setActive(matchStatus.getActive());
                }
                if (matchStatus.hasHomeScore()) {
                    this.bitField0_ |= 8;
                    this.homeScore_ = matchStatus.homeScore_;
                    onChanged();
                }
                if (matchStatus.hasAwayScore()) {
                    this.bitField0_ |= 16;
                    this.awayScore_ = matchStatus.awayScore_;
                    onChanged();
                }
                if (matchStatus.hasExt1()) {
                    this.bitField0_ |= 32;
                    this.ext1_ = matchStatus.ext1_;
                    onChanged();
                }
                if (matchStatus.hasExt2()) {
                    this.bitField0_ |= 64;
                    this.ext2_ = matchStatus.ext2_;
                    onChanged();
                }
                if (this.periodScoresBuilder_ == null) {
                    if (!matchStatus.periodScores_.isEmpty()) {
                        // When this builder's list is empty, it adopts the other message's
                        // read-only list with bit 128 clear, so no copy is made until a later
                        // mutation.
                        if (this.periodScores_.isEmpty()) {
                            this.periodScores_ = matchStatus.periodScores_;
                            this.bitField0_ &= -129;
                        } else {
                            ensurePeriodScoresIsMutable();
                            // Otherwise the entries are appended to a private copy: 2 entries here
                            // plus 1 from the other message give 3, in that order.
                            this.periodScores_.addAll(matchStatus.periodScores_);
                        }
                        onChanged();
                    }
                } else if (!matchStatus.periodScores_.isEmpty()) {
                    if (this.periodScoresBuilder_.isEmpty()) {
                        // An empty field builder is disposed and the other list is adopted as
                        // plain storage. A new field builder is created only if the global flag
                        // requires one.
                        this.periodScoresBuilder_.dispose();
                        this.periodScoresBuilder_ = null;
                        this.periodScores_ = matchStatus.periodScores_;
                        this.bitField0_ &= -129;
                        this.periodScoresBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getPeriodScoresFieldBuilder() : null;
                    } else {
                        // A non-empty field builder appends the entries in order.
                        this.periodScoresBuilder_.addAllMessages(matchStatus.periodScores_);
                    }
                }
                if (matchStatus.hasEventClock()) {
                    // Merges rather than replaces, so clock fields the incoming clock lacks keep
                    // their current values.
                    mergeEventClock(matchStatus.getEventClock());
                }
                if (matchStatus.hasMatchStatusDescription()) {
                    this.bitField0_ |= 512;
                    this.matchStatusDescription_ = matchStatus.matchStatusDescription_;
                    onChanged();
                }
                mergeUnknownFields(matchStatus.unknownFields);
                // One more change notice after everything is merged, which also covers the unknown
                // fields.
                onChanged();
                return this;
            }

            /**
             * Parses a whole message first and merges it afterwards. When parsing fails, the
             * finally block still merges the fields read before the error, so the builder can be
             * left partly updated when the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                MatchStatus matchStatus = null;
                try {
                    matchStatus = MatchStatus.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    matchStatus = (MatchStatus) e.getUnfinishedMessage();
                    // Rethrows the stream's own IOException when that was the cause; otherwise
                    // rethrows the protobuf exception.
                    throw e.unwrapIOException();
                } finally {
                    if (matchStatus != null) {
                        mergeFrom(matchStatus);
                    }
                }
                return this;
            }
        }
    }

    /**
     * Read view implemented by both MatchStatus and its Builder, so code can inspect either one
     * without building.
     */
    public interface MatchStatusOrBuilder extends MessageOrBuilder {
        boolean getActive();

        String getAwayScore();

        ByteString getAwayScoreBytes();

        /**
         * Never null on either implementation; an absent clock reads as the default instance.
         */
        MyEventClock getEventClock();

        MyEventClockOrBuilder getEventClockOrBuilder();

        String getEventId();

        ByteString getEventIdBytes();

        String getExt1();

        ByteString getExt1Bytes();

        String getExt2();

        ByteString getExt2Bytes();

        String getHomeScore();

        ByteString getHomeScoreBytes();

        String getMatchStatusDescription();

        ByteString getMatchStatusDescriptionBytes();

        PeriodScore getPeriodScores(int i);

        int getPeriodScoresCount();

        /**
         * The message returns its stored read-only list; the builder returns a read-only wrapper
         * or the field builder's list.
         */
        List<PeriodScore> getPeriodScoresList();

        PeriodScoreOrBuilder getPeriodScoresOrBuilder(int i);

        List<? extends PeriodScoreOrBuilder> getPeriodScoresOrBuilderList();

        /**
         * 0 when unset, on either implementation.
         */
        int getProducer();

        boolean hasActive();

        boolean hasAwayScore();

        boolean hasEventClock();

        boolean hasEventId();

        boolean hasExt1();

        boolean hasExt2();

        boolean hasHomeScore();

        boolean hasMatchStatusDescription();

        boolean hasProducer();
    }

    /**
     * Immutable message of eight fields: seven strings and the boolean stopped. Its presence bits
     * follow the field numbers exactly, with field n using bit 1 << (n - 1). Its Builder uses the
     * same bits, so buildPartial copies them one for one. MatchStatus embeds it as field 10 and
     * merges it when that field repeats.
     */
    public static final class MyEventClock extends GeneratedMessageV3 implements MyEventClockOrBuilder {
        /**
         * Field numbers 1 to 8; the tags in the parsing constructor are these numbers shifted left
         * by 3, plus the wire type.
         */
        public static final int EVENTTIME_FIELD_NUMBER = 1;
        public static final int EXT1_FIELD_NUMBER = 7;
        public static final int EXT2_FIELD_NUMBER = 8;
        public static final int REMAININGTIMEINPERIOD_FIELD_NUMBER = 5;
        public static final int REMAININGTIME_FIELD_NUMBER = 4;
        public static final int STOPPAGETIMEANNOUNCED_FIELD_NUMBER = 3;
        public static final int STOPPAGETIME_FIELD_NUMBER = 2;
        public static final int STOPPED_FIELD_NUMBER = 6;
        /**
         * Empty instance that MatchStatus's getters return for an absent clock.
         */
        private static final MyEventClock DEFAULT_INSTANCE = new MyEventClock();
        /**
         * Called by MatchStatus's parsing constructor through readMessage for each field-10
         * record.
         */
        @Deprecated
        public static final Parser<MyEventClock> PARSER = new AbstractParser<MyEventClock>() {
            @Override
            public MyEventClock parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new MyEventClock(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        /**
         * Presence bits: 1 eventTime, 2 stoppageTime, 4 stoppageTimeAnnounced, 8 remainingTime, 16
         * remainingTimeInPeriod, 32 stopped, 64 ext1, 128 ext2.
         */
        private int bitField0_;
        private volatile Object eventTime_;
        private volatile Object ext1_;
        private volatile Object ext2_;
        private byte memoizedIsInitialized = (byte) -1;
        private volatile Object remainingTimeInPeriod_;
        private volatile Object remainingTime_;
        private volatile Object stoppageTimeAnnounced_;
        private volatile Object stoppageTime_;
        /**
         * false when unset; hasStopped tells an explicit false from absent.
         */
        private boolean stopped_;

        /**
         * Used by Builder.buildPartial, which fills in every field before returning.
         */
        private MyEventClock(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Strings start empty, so getters never see null.
         */
        private MyEventClock() {
            this.eventTime_ = "";
            this.stoppageTime_ = "";
            this.stoppageTimeAnnounced_ = "";
            this.remainingTime_ = "";
            this.remainingTimeInPeriod_ = "";
            this.ext1_ = "";
            this.ext2_ = "";
        }

        /**
         * Same loop as MatchStatus's parser. With no repeated or nested fields, there is no list
         * to freeze in the finally block.
         */
        private MyEventClock(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 10) {
                        // Tag 10 = field 1, length-delimited; stored raw until getEventTime
                        // decodes it.
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 1;
                        this.eventTime_ = bytes;
                    } else if (tag == 18) {
                        // Tags 18 to 42, in steps of 8, are fields 2 to 5: all strings, with bits
                        // 2 to 16.
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 2;
                        this.stoppageTime_ = bytes;
                    } else if (tag == 26) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 4;
                        this.stoppageTimeAnnounced_ = bytes;
                    } else if (tag == 34) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 8;
                        this.remainingTime_ = bytes;
                    } else if (tag == 42) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 16;
                        this.remainingTimeInPeriod_ = bytes;
                    } else if (tag == 48) {
                        // Tag 48 = field 6 as a varint, the only non-string field here.
                        this.bitField0_ |= 32;
                        this.stopped_ = input.readBool();
                    } else if (tag == 58) {
                        ByteString bytes = input.readBytes();
                        // Tags 58 and 66 are fields 7 and 8; bit 128 is the highest bit used.
                        this.bitField0_ |= 64;
                        this.ext1_ = bytes;
                    } else if (tag == 66) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 128;
                        this.ext2_ = bytes;
                    } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial clock so a merging builder can keep what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MatchStatusProto.internal_static_MyEventClock_descriptor;
        }

        /**
         * Gives a plain new Builder, because toBuilder skips merging for the default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MyEventClock prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static MyEventClock getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static MyEventClock parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static MyEventClock parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Parser<MyEventClock> parser() {
            return PARSER;
        }

        @Override
        public Parser<MyEventClock> getParserForType() {
            return PARSER;
        }

        public MyEventClock getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static MyEventClock parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
        }

        public static MyEventClock parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Checks presence and then value for each of the eight fields, then the unknown fields. A
         * clock with stopped explicitly false is not equal to one with stopped unset.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof MyEventClock)) {
                return super.equals(obj);
            }
            MyEventClock myEventClock = (MyEventClock) obj;
            if (hasEventTime() != myEventClock.hasEventTime()) {
                return false;
            }
            if ((hasEventTime() && !getEventTime().equals(myEventClock.getEventTime())) || hasStoppageTime() != myEventClock.hasStoppageTime()) {
                return false;
            }
            if ((hasStoppageTime() && !getStoppageTime().equals(myEventClock.getStoppageTime())) || hasStoppageTimeAnnounced() != myEventClock.hasStoppageTimeAnnounced()) {
                return false;
            }
            if ((hasStoppageTimeAnnounced() && !getStoppageTimeAnnounced().equals(myEventClock.getStoppageTimeAnnounced())) || hasRemainingTime() != myEventClock.hasRemainingTime()) {
                return false;
            }
            if ((hasRemainingTime() && !getRemainingTime().equals(myEventClock.getRemainingTime())) || hasRemainingTimeInPeriod() != myEventClock.hasRemainingTimeInPeriod()) {
                return false;
            }
            if ((hasRemainingTimeInPeriod() && !getRemainingTimeInPeriod().equals(myEventClock.getRemainingTimeInPeriod())) || hasStopped() != myEventClock.hasStopped()) {
                return false;
            }
            if ((hasStopped() && getStopped() != myEventClock.getStopped()) || hasExt1() != myEventClock.hasExt1()) {
                return false;
            }
            if ((hasExt1() && !getExt1().equals(myEventClock.getExt1())) || hasExt2() != myEventClock.hasExt2()) {
                return false;
            }
            if ((!hasExt2() || getExt2().equals(myEventClock.getExt2())) && this.unknownFields.equals(myEventClock.unknownFields)) {
                return true;
            }
            return false;
        }

        /**
         * Field numbers 1 to 8 are mixed into each step in the same way as in
         * MatchStatus.hashCode; the result is cached in memoizedHashCode.
         */
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = getDescriptor().hashCode() + 779;
            if (hasEventTime()) {
                hashCode = (((hashCode * 37) + 1) * 53) + getEventTime().hashCode();
            }
            if (hasStoppageTime()) {
                hashCode = (((hashCode * 37) + 2) * 53) + getStoppageTime().hashCode();
            }
            if (hasStoppageTimeAnnounced()) {
                hashCode = (((hashCode * 37) + 3) * 53) + getStoppageTimeAnnounced().hashCode();
            }
            if (hasRemainingTime()) {
                hashCode = (((hashCode * 37) + 4) * 53) + getRemainingTime().hashCode();
            }
            if (hasRemainingTimeInPeriod()) {
                hashCode = (((hashCode * 37) + 5) * 53) + getRemainingTimeInPeriod().hashCode();
            }
            if (hasStopped()) {
                hashCode = (((hashCode * 37) + 6) * 53) + Internal.hashBoolean(getStopped());
            }
            if (hasExt1()) {
                hashCode = (((hashCode * 37) + 7) * 53) + getExt1().hashCode();
            }
            if (hasExt2()) {
                hashCode = (((hashCode * 37) + 8) * 53) + getExt2().hashCode();
            }
            int result = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = result;
            return result;
        }

        public boolean hasEventTime() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasExt1() {
            return (this.bitField0_ & 64) != 0;
        }

        public boolean hasExt2() {
            return (this.bitField0_ & 128) != 0;
        }

        public boolean hasRemainingTime() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean hasRemainingTimeInPeriod() {
            return (this.bitField0_ & 16) != 0;
        }

        public boolean hasStoppageTime() {
            return (this.bitField0_ & 2) != 0;
        }

        public boolean hasStoppageTimeAnnounced() {
            return (this.bitField0_ & 4) != 0;
        }

        public boolean hasStopped() {
            return (this.bitField0_ & 32) != 0;
        }

        /**
         * No required fields, so this caches true and returns it.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The default instance gets a plain builder; other instances are merged in field by field.
         */
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static MyEventClock parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static MyEventClock parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MyEventClock parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MyEventClock parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static MyEventClock parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static MyEventClock parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
        }

        public static MyEventClock parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static MyEventClock parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Decodes lazily: parsed bytes are decoded on each call until they prove to be valid
         * UTF-8, and are then cached as a String.
         */
        public String getEventTime() {
            Object obj = this.eventTime_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.eventTime_ = stringUtf8;
            }
            return stringUtf8;
        }

        /**
         * Encodes a held String once and keeps the bytes.
         */
        public ByteString getEventTimeBytes() {
            Object obj = this.eventTime_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.eventTime_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 2, decoded lazily.
         */
        public String getStoppageTime() {
            Object obj = this.stoppageTime_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.stoppageTime_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getStoppageTimeBytes() {
            Object obj = this.stoppageTime_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.stoppageTime_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 3, decoded lazily.
         */
        public String getStoppageTimeAnnounced() {
            Object obj = this.stoppageTimeAnnounced_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.stoppageTimeAnnounced_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getStoppageTimeAnnouncedBytes() {
            Object obj = this.stoppageTimeAnnounced_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.stoppageTimeAnnounced_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 4, decoded lazily.
         */
        public String getRemainingTime() {
            Object obj = this.remainingTime_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.remainingTime_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getRemainingTimeBytes() {
            Object obj = this.remainingTime_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.remainingTime_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 5, decoded lazily.
         */
        public String getRemainingTimeInPeriod() {
            Object obj = this.remainingTimeInPeriod_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.remainingTimeInPeriod_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getRemainingTimeInPeriodBytes() {
            Object obj = this.remainingTimeInPeriod_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.remainingTimeInPeriod_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * false when unset.
         */
        public boolean getStopped() {
            return this.stopped_;
        }

        /**
         * Field 7, decoded lazily.
         */
        public String getExt1() {
            Object obj = this.ext1_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.ext1_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getExt1Bytes() {
            Object obj = this.ext1_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.ext1_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 8, decoded lazily.
         */
        public String getExt2() {
            Object obj = this.ext2_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.ext2_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getExt2Bytes() {
            Object obj = this.ext2_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.ext2_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Same memoized sum as MatchStatus.getSerializedSize, over eight fields; eventTime "abc"
         * costs 1 + 1 + 3 = 5 bytes, and stopped costs 2.
         */
        public int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((this.bitField0_ & 1) != 0) {
                size = 0 + GeneratedMessageV3.computeStringSize(1, this.eventTime_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += GeneratedMessageV3.computeStringSize(2, this.stoppageTime_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += GeneratedMessageV3.computeStringSize(3, this.stoppageTimeAnnounced_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += GeneratedMessageV3.computeStringSize(4, this.remainingTime_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += GeneratedMessageV3.computeStringSize(5, this.remainingTimeInPeriod_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += CodedOutputStream.computeBoolSize(6, this.stopped_);
            }
            if ((this.bitField0_ & 64) != 0) {
                size += GeneratedMessageV3.computeStringSize(7, this.ext1_);
            }
            if ((this.bitField0_ & 128) != 0) {
                size += GeneratedMessageV3.computeStringSize(8, this.ext2_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MatchStatusProto.internal_static_MyEventClock_fieldAccessorTable.ensureFieldAccessorsInitialized(MyEventClock.class, Builder.class);
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new MyEventClock();
        }

        /**
         * Writes present fields in field-number order, then the unknown fields, mirroring
         * getSerializedSize.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                GeneratedMessageV3.writeString(output, 1, this.eventTime_);
            }
            if ((this.bitField0_ & 2) != 0) {
                GeneratedMessageV3.writeString(output, 2, this.stoppageTime_);
            }
            if ((this.bitField0_ & 4) != 0) {
                GeneratedMessageV3.writeString(output, 3, this.stoppageTimeAnnounced_);
            }
            if ((this.bitField0_ & 8) != 0) {
                GeneratedMessageV3.writeString(output, 4, this.remainingTime_);
            }
            if ((this.bitField0_ & 16) != 0) {
                GeneratedMessageV3.writeString(output, 5, this.remainingTimeInPeriod_);
            }
            if ((this.bitField0_ & 32) != 0) {
                output.writeBool(6, this.stopped_);
            }
            if ((this.bitField0_ & 64) != 0) {
                GeneratedMessageV3.writeString(output, 7, this.ext1_);
            }
            if ((this.bitField0_ & 128) != 0) {
                GeneratedMessageV3.writeString(output, 8, this.ext2_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Holds only plain fields, because nothing here is nested or repeated; its bits match the
         * message's.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MyEventClockOrBuilder {
            private int bitField0_;
            private Object eventTime_;
            private Object ext1_;
            private Object ext2_;
            private Object remainingTimeInPeriod_;
            private Object remainingTime_;
            private Object stoppageTimeAnnounced_;
            private Object stoppageTime_;
            private boolean stopped_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MatchStatusProto.internal_static_MyEventClock_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * -2 is ~1, which clears eventTime's bit.
             */
            public Builder clearEventTime() {
                this.bitField0_ &= -2;
                this.eventTime_ = MyEventClock.getDefaultInstance().getEventTime();
                onChanged();
                return this;
            }

            public Builder clearExt1() {
                this.bitField0_ &= -65;
                this.ext1_ = MyEventClock.getDefaultInstance().getExt1();
                onChanged();
                return this;
            }

            /**
             * -129 is ~128, which clears ext2's bit, the highest one used.
             */
            public Builder clearExt2() {
                this.bitField0_ &= -129;
                this.ext2_ = MyEventClock.getDefaultInstance().getExt2();
                onChanged();
                return this;
            }

            public Builder clearRemainingTime() {
                this.bitField0_ &= -9;
                this.remainingTime_ = MyEventClock.getDefaultInstance().getRemainingTime();
                onChanged();
                return this;
            }

            public Builder clearRemainingTimeInPeriod() {
                this.bitField0_ &= -17;
                this.remainingTimeInPeriod_ = MyEventClock.getDefaultInstance().getRemainingTimeInPeriod();
                onChanged();
                return this;
            }

            public Builder clearStoppageTime() {
                this.bitField0_ &= -3;
                this.stoppageTime_ = MyEventClock.getDefaultInstance().getStoppageTime();
                onChanged();
                return this;
            }

            public Builder clearStoppageTimeAnnounced() {
                this.bitField0_ &= -5;
                this.stoppageTimeAnnounced_ = MyEventClock.getDefaultInstance().getStoppageTimeAnnounced();
                onChanged();
                return this;
            }

            /**
             * -33 is ~32; stopped returns to false and to absent.
             */
            public Builder clearStopped() {
                this.bitField0_ &= -33;
                this.stopped_ = false;
                onChanged();
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return MatchStatusProto.internal_static_MyEventClock_descriptor;
            }

            /**
             * Rejects null before changing any state; the String is stored unencoded until bytes
             * are requested.
             */
            public Builder setEventTime(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 1;
                this.eventTime_ = value;
                onChanged();
                return this;
            }

            /**
             * Raw bytes are kept as they are, whether or not they are valid UTF-8.
             */
            public Builder setEventTimeBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 1;
                this.eventTime_ = value;
                onChanged();
                return this;
            }

            public Builder setExt1(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 64;
                this.ext1_ = value;
                onChanged();
                return this;
            }

            public Builder setExt1Bytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 64;
                this.ext1_ = value;
                onChanged();
                return this;
            }

            public Builder setExt2(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 128;
                this.ext2_ = value;
                onChanged();
                return this;
            }

            public Builder setExt2Bytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 128;
                this.ext2_ = value;
                onChanged();
                return this;
            }

            public Builder setRemainingTime(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 8;
                this.remainingTime_ = value;
                onChanged();
                return this;
            }

            public Builder setRemainingTimeBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 8;
                this.remainingTime_ = value;
                onChanged();
                return this;
            }

            public Builder setRemainingTimeInPeriod(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 16;
                this.remainingTimeInPeriod_ = value;
                onChanged();
                return this;
            }

            public Builder setRemainingTimeInPeriodBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 16;
                this.remainingTimeInPeriod_ = value;
                onChanged();
                return this;
            }

            public Builder setStoppageTime(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 2;
                this.stoppageTime_ = value;
                onChanged();
                return this;
            }

            public Builder setStoppageTimeAnnounced(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 4;
                this.stoppageTimeAnnounced_ = value;
                onChanged();
                return this;
            }

            public Builder setStoppageTimeAnnouncedBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 4;
                this.stoppageTimeAnnounced_ = value;
                onChanged();
                return this;
            }

            public Builder setStoppageTimeBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 2;
                this.stoppageTime_ = value;
                onChanged();
                return this;
            }

            /**
             * Setting false still marks stopped as present.
             */
            public Builder setStopped(boolean value) {
                this.bitField0_ |= 32;
                this.stopped_ = value;
                onChanged();
                return this;
            }

            /**
             * Reached through newBuilderForType(parent) for a builder nested under a parent;
             * onChanged notifies that parent.
             */
            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.eventTime_ = "";
                this.stoppageTime_ = "";
                this.stoppageTimeAnnounced_ = "";
                this.remainingTime_ = "";
                this.remainingTimeInPeriod_ = "";
                this.ext1_ = "";
                this.ext2_ = "";
                maybeForceBuilderInitialization();
            }

            /**
             * Builder-side lazy decoding of field 1.
             */
            public String getEventTime() {
                Object obj = this.eventTime_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.eventTime_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getEventTimeBytes() {
                Object obj = this.eventTime_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.eventTime_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getStoppageTime() {
                Object obj = this.stoppageTime_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.stoppageTime_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getStoppageTimeBytes() {
                Object obj = this.stoppageTime_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.stoppageTime_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getStoppageTimeAnnounced() {
                Object obj = this.stoppageTimeAnnounced_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.stoppageTimeAnnounced_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getStoppageTimeAnnouncedBytes() {
                Object obj = this.stoppageTimeAnnounced_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.stoppageTimeAnnounced_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getRemainingTime() {
                Object obj = this.remainingTime_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.remainingTime_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getRemainingTimeBytes() {
                Object obj = this.remainingTime_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.remainingTime_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getRemainingTimeInPeriod() {
                Object obj = this.remainingTimeInPeriod_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.remainingTimeInPeriod_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getRemainingTimeInPeriodBytes() {
                Object obj = this.remainingTimeInPeriod_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.remainingTimeInPeriod_ = copyFromUtf8;
                return copyFromUtf8;
            }

            /**
             * false when unset.
             */
            public boolean getStopped() {
                return this.stopped_;
            }

            public String getExt1() {
                Object obj = this.ext1_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.ext1_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getExt1Bytes() {
                Object obj = this.ext1_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ext1_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getExt2() {
                Object obj = this.ext2_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.ext2_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getExt2Bytes() {
                Object obj = this.ext2_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ext2_ = copyFromUtf8;
                return copyFromUtf8;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return MatchStatusProto.internal_static_MyEventClock_fieldAccessorTable.ensureFieldAccessorsInitialized(MyEventClock.class, Builder.class);
            }

            public boolean hasEventTime() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasStoppageTime() {
                return (this.bitField0_ & 2) != 0;
            }

            public boolean hasStoppageTimeAnnounced() {
                return (this.bitField0_ & 4) != 0;
            }

            public boolean hasRemainingTime() {
                return (this.bitField0_ & 8) != 0;
            }

            public boolean hasRemainingTimeInPeriod() {
                return (this.bitField0_ & 16) != 0;
            }

            public boolean hasStopped() {
                return (this.bitField0_ & 32) != 0;
            }

            public boolean hasExt1() {
                return (this.bitField0_ & 64) != 0;
            }

            public boolean hasExt2() {
                return (this.bitField0_ & 128) != 0;
            }

            /**
             * Top-level builder with no parent.
             */
            private Builder() {
                this.eventTime_ = "";
                this.stoppageTime_ = "";
                this.stoppageTimeAnnounced_ = "";
                this.remainingTime_ = "";
                this.remainingTimeInPeriod_ = "";
                this.ext1_ = "";
                this.ext2_ = "";
                maybeForceBuilderInitialization();
            }

            /**
             * Resets all eight fields and clears bits 1 to 128 one by one.
             */
            @Override
            public Builder clear() {
                // The base class resets the unknown fields.
                super.clear();
                this.eventTime_ = "";
                this.bitField0_ &= -2;
                this.stoppageTime_ = "";
                this.bitField0_ &= -3;
                this.stoppageTimeAnnounced_ = "";
                this.bitField0_ &= -5;
                this.remainingTime_ = "";
                this.bitField0_ &= -9;
                this.remainingTimeInPeriod_ = "";
                this.bitField0_ &= -17;
                this.stopped_ = false;
                this.bitField0_ &= -33;
                this.ext1_ = "";
                this.bitField0_ &= -65;
                this.ext2_ = "";
                this.bitField0_ &= -129;
                return this;
            }

            /**
             * Copies this builder by building a partial message and merging it into a new builder.
             */
            @Override
            public Builder clone() {
                return super.clone();
            }

            public MyEventClock getDefaultInstanceForType() {
                return MyEventClock.getDefaultInstance();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Typed merge for MyEventClock; other messages go through the reflective merge in the
             * base class.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof MyEventClock) {
                    return mergeFrom((MyEventClock) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Never throws, because isInitialized always returns true here.
             */
            public MyEventClock build() {
                MyEventClock buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            /**
             * Copies the bits unchanged. Strings are assigned whether set or not; stopped is
             * copied only when its bit is set and otherwise stays false.
             */
            public MyEventClock buildPartial() {
                MyEventClock myEventClock = new MyEventClock(this);
                int fromBits = this.bitField0_;
                // toBits starts as 1 when eventTime is set, and as 0 otherwise.
                int toBits = (fromBits & 1) != 0 ? 1 : 0;
                myEventClock.eventTime_ = this.eventTime_;
                if ((fromBits & 2) != 0) {
                    toBits |= 2;
                }
                myEventClock.stoppageTime_ = this.stoppageTime_;
                if ((fromBits & 4) != 0) {
                    toBits |= 4;
                }
                myEventClock.stoppageTimeAnnounced_ = this.stoppageTimeAnnounced_;
                if ((fromBits & 8) != 0) {
                    toBits |= 8;
                }
                myEventClock.remainingTime_ = this.remainingTime_;
                if ((fromBits & 16) != 0) {
                    toBits |= 16;
                }
                myEventClock.remainingTimeInPeriod_ = this.remainingTimeInPeriod_;
                if ((fromBits & 32) != 0) {
                    myEventClock.stopped_ = this.stopped_;
                    toBits |= 32;
                }
                if ((fromBits & 64) != 0) {
                    toBits |= 64;
                }
                myEventClock.ext1_ = this.ext1_;
                if ((fromBits & 128) != 0) {
                    toBits |= 128;
                }
                myEventClock.ext2_ = this.ext2_;
                myEventClock.bitField0_ = toBits;
                onBuilt();
                return myEventClock;
            }

            /**
             * Overlays the set fields: merging {remainingTime "b"} into a builder holding
             * eventTime "a" and remainingTime "c" keeps eventTime "a" and yields remainingTime
             * "b". Unknown fields merge too, and the default instance is skipped by identity.
             */
            public Builder mergeFrom(MyEventClock myEventClock) {
                if (myEventClock == MyEventClock.getDefaultInstance()) {
                    return this;
                }
                if (myEventClock.hasEventTime()) {
                    this.bitField0_ |= 1;
                    this.eventTime_ = myEventClock.eventTime_;
                    onChanged();
                }
                if (myEventClock.hasStoppageTime()) {
                    this.bitField0_ |= 2;
                    this.stoppageTime_ = myEventClock.stoppageTime_;
                    onChanged();
                }
                if (myEventClock.hasStoppageTimeAnnounced()) {
                    this.bitField0_ |= 4;
                    this.stoppageTimeAnnounced_ = myEventClock.stoppageTimeAnnounced_;
                    onChanged();
                }
                if (myEventClock.hasRemainingTime()) {
                    this.bitField0_ |= 8;
                    this.remainingTime_ = myEventClock.remainingTime_;
                    onChanged();
                }
                if (myEventClock.hasRemainingTimeInPeriod()) {
                    this.bitField0_ |= 16;
                    this.remainingTimeInPeriod_ = myEventClock.remainingTimeInPeriod_;
                    onChanged();
                }
                if (myEventClock.hasStopped()) {
                    // Goes through setStopped, so an explicit false is copied as present too.
                    setStopped(myEventClock.getStopped());
                }
                if (myEventClock.hasExt1()) {
                    this.bitField0_ |= 64;
                    this.ext1_ = myEventClock.ext1_;
                    onChanged();
                }
                if (myEventClock.hasExt2()) {
                    this.bitField0_ |= 128;
                    this.ext2_ = myEventClock.ext2_;
                    onChanged();
                }
                mergeUnknownFields(myEventClock.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Parses first and merges afterwards; a failed parse still merges what was read before
             * the exception is rethrown.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                MyEventClock myEventClock = null;
                try {
                    myEventClock = MyEventClock.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    myEventClock = (MyEventClock) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (myEventClock != null) {
                        mergeFrom(myEventClock);
                    }
                }
                return this;
            }
        }
    }

    /**
     * Read view shared by MyEventClock and its Builder.
     */
    public interface MyEventClockOrBuilder extends MessageOrBuilder {
        String getEventTime();

        ByteString getEventTimeBytes();

        String getExt1();

        ByteString getExt1Bytes();

        String getExt2();

        ByteString getExt2Bytes();

        String getRemainingTime();

        ByteString getRemainingTimeBytes();

        String getRemainingTimeInPeriod();

        ByteString getRemainingTimeInPeriodBytes();

        String getStoppageTime();

        String getStoppageTimeAnnounced();

        ByteString getStoppageTimeAnnouncedBytes();

        ByteString getStoppageTimeBytes();

        boolean getStopped();

        boolean hasEventTime();

        boolean hasExt1();

        boolean hasExt2();

        boolean hasRemainingTime();

        boolean hasRemainingTimeInPeriod();

        boolean hasStoppageTime();

        boolean hasStoppageTimeAnnounced();

        boolean hasStopped();
    }

    /**
     * Immutable message of seven fields: two doubles, an int32 and four strings. Bits follow the
     * field numbers as in MyEventClock, with field n using bit 1 << (n - 1). MatchStatus holds any
     * number of these in its field-9 list, in wire order.
     */
    public static final class PeriodScore extends GeneratedMessageV3 implements PeriodScoreOrBuilder {
        /**
         * Field numbers 1 to 7.
         */
        public static final int AWAYSCORE_FIELD_NUMBER = 2;
        public static final int EXT1_FIELD_NUMBER = 6;
        public static final int EXT2_FIELD_NUMBER = 7;
        public static final int HOMESCORE_FIELD_NUMBER = 1;
        public static final int PERIODDESCRIPTION_FIELD_NUMBER = 4;
        public static final int PERIODNUMBER_FIELD_NUMBER = 3;
        public static final int PERIODTYPE_FIELD_NUMBER = 5;
        /**
         * Empty instance; it is also the seed for builders added with addPeriodScoresBuilder.
         */
        private static final PeriodScore DEFAULT_INSTANCE = new PeriodScore();
        @Deprecated
        public static final Parser<PeriodScore> PARSER = new AbstractParser<PeriodScore>() {
            @Override
            public PeriodScore parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new PeriodScore(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        /**
         * Doubles, unlike MatchStatus's string score fields; 0.0 when unset.
         */
        private double awayScore_;
        /**
         * Presence bits: 1 homeScore, 2 awayScore, 4 periodNumber, 8 periodDescription, 16
         * periodType, 32 ext1, 64 ext2.
         */
        private int bitField0_;
        private volatile Object ext1_;
        private volatile Object ext2_;
        private double homeScore_;
        private byte memoizedIsInitialized = (byte) -1;
        private volatile Object periodDescription_;
        private int periodNumber_;
        private volatile Object periodType_;

        private PeriodScore(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private PeriodScore() {
            this.periodDescription_ = "";
            this.periodType_ = "";
            this.ext1_ = "";
            this.ext2_ = "";
        }

        /**
         * Same loop as the other parsers; the two doubles use the fixed 64-bit wire type rather
         * than varints.
         */
        private PeriodScore(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 9) {
                        // Tag 9 = field 1, wire type 1 (fixed 64-bit); readDouble reads exactly 8
                        // little-endian bytes.
                        this.bitField0_ |= 1;
                        this.homeScore_ = input.readDouble();
                    } else if (tag == 17) {
                        // Tag 17 = field 2, with the same fixed 8-byte encoding.
                        this.bitField0_ |= 2;
                        this.awayScore_ = input.readDouble();
                    } else if (tag == 24) {
                        // Tag 24 = field 3, varint. MatchStatus uses tag 24 for active; each
                        // parser reads tags against its own fields.
                        this.bitField0_ |= 4;
                        this.periodNumber_ = input.readInt32();
                    } else if (tag == 34) {
                        // Tags 34 to 58 are fields 4 to 7: strings stored raw.
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 8;
                        this.periodDescription_ = bytes;
                    } else if (tag == 42) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 16;
                        this.periodType_ = bytes;
                    } else if (tag == 50) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 32;
                        this.ext1_ = bytes;
                    } else if (tag == 58) {
                        ByteString bytes = input.readBytes();
                        this.bitField0_ |= 64;
                        this.ext2_ = bytes;
                    } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message is attached so a merging builder can recover it.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MatchStatusProto.internal_static_PeriodScore_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PeriodScore prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static PeriodScore getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static PeriodScore parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static PeriodScore parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static Parser<PeriodScore> parser() {
            return PARSER;
        }

        @Override
        public Parser<PeriodScore> getParserForType() {
            return PARSER;
        }

        public PeriodScore getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static PeriodScore parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
        }

        public static PeriodScore parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Doubles are compared by bit pattern through doubleToLongBits, so NaN equals NaN and 0.0
         * differs from -0.0, unlike with ==.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PeriodScore)) {
                return super.equals(obj);
            }
            PeriodScore periodScore = (PeriodScore) obj;
            if (hasHomeScore() != periodScore.hasHomeScore()) {
                return false;
            }
            if ((hasHomeScore() && Double.doubleToLongBits(getHomeScore()) != Double.doubleToLongBits(periodScore.getHomeScore())) || hasAwayScore() != periodScore.hasAwayScore()) {
                return false;
            }
            if ((hasAwayScore() && Double.doubleToLongBits(getAwayScore()) != Double.doubleToLongBits(periodScore.getAwayScore())) || hasPeriodNumber() != periodScore.hasPeriodNumber()) {
                return false;
            }
            if ((hasPeriodNumber() && getPeriodNumber() != periodScore.getPeriodNumber()) || hasPeriodDescription() != periodScore.hasPeriodDescription()) {
                return false;
            }
            if ((hasPeriodDescription() && !getPeriodDescription().equals(periodScore.getPeriodDescription())) || hasPeriodType() != periodScore.hasPeriodType()) {
                return false;
            }
            if ((hasPeriodType() && !getPeriodType().equals(periodScore.getPeriodType())) || hasExt1() != periodScore.hasExt1()) {
                return false;
            }
            if ((hasExt1() && !getExt1().equals(periodScore.getExt1())) || hasExt2() != periodScore.hasExt2()) {
                return false;
            }
            if ((hasExt2() && !getExt2().equals(periodScore.getExt2())) || !this.unknownFields.equals(periodScore.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Doubles are hashed through the same bit patterns, consistent with equals.
         */
        public int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = getDescriptor().hashCode() + 779;
            if (hasHomeScore()) {
                hashCode = (((hashCode * 37) + 1) * 53) + Internal.hashLong(Double.doubleToLongBits(getHomeScore()));
            }
            if (hasAwayScore()) {
                hashCode = (((hashCode * 37) + 2) * 53) + Internal.hashLong(Double.doubleToLongBits(getAwayScore()));
            }
            if (hasPeriodNumber()) {
                hashCode = (((hashCode * 37) + 3) * 53) + getPeriodNumber();
            }
            if (hasPeriodDescription()) {
                hashCode = (((hashCode * 37) + 4) * 53) + getPeriodDescription().hashCode();
            }
            if (hasPeriodType()) {
                hashCode = (((hashCode * 37) + 5) * 53) + getPeriodType().hashCode();
            }
            if (hasExt1()) {
                hashCode = (((hashCode * 37) + 6) * 53) + getExt1().hashCode();
            }
            if (hasExt2()) {
                hashCode = (((hashCode * 37) + 7) * 53) + getExt2().hashCode();
            }
            int result = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = result;
            return result;
        }

        public boolean hasAwayScore() {
            return (this.bitField0_ & 2) != 0;
        }

        public boolean hasExt1() {
            return (this.bitField0_ & 32) != 0;
        }

        public boolean hasExt2() {
            return (this.bitField0_ & 64) != 0;
        }

        public boolean hasHomeScore() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasPeriodDescription() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean hasPeriodNumber() {
            return (this.bitField0_ & 4) != 0;
        }

        public boolean hasPeriodType() {
            return (this.bitField0_ & 16) != 0;
        }

        /**
         * No required fields, so this caches true and returns it.
         */
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The default instance gets a plain builder; other instances are merged in.
         */
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static PeriodScore parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static PeriodScore parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PeriodScore parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PeriodScore parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static PeriodScore parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static PeriodScore parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
        }

        public static PeriodScore parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PeriodScore parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * 0.0 when unset; hasHomeScore tells an explicit 0.0 from absent.
         */
        public double getHomeScore() {
            return this.homeScore_;
        }

        public double getAwayScore() {
            return this.awayScore_;
        }

        /**
         * 0 when unset.
         */
        public int getPeriodNumber() {
            return this.periodNumber_;
        }

        /**
         * Lazily decoded string for field 4.
         */
        public String getPeriodDescription() {
            Object obj = this.periodDescription_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.periodDescription_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getPeriodDescriptionBytes() {
            Object obj = this.periodDescription_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.periodDescription_ = copyFromUtf8;
            return copyFromUtf8;
        }

        /**
         * Field 5, decoded lazily.
         */
        public String getPeriodType() {
            Object obj = this.periodType_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.periodType_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getPeriodTypeBytes() {
            Object obj = this.periodType_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.periodType_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getExt1() {
            Object obj = this.ext1_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.ext1_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getExt1Bytes() {
            Object obj = this.ext1_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.ext1_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getExt2() {
            Object obj = this.ext2_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString bytes = (ByteString) obj;
            String stringUtf8 = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.ext2_ = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getExt2Bytes() {
            Object obj = this.ext2_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.ext2_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Each double costs 9 bytes (tag plus 8 fixed bytes) whatever its value; both scores plus
         * periodNumber 2 cost 9 + 9 + 2 = 20.
         */
        public int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if ((this.bitField0_ & 1) != 0) {
                size = 0 + CodedOutputStream.computeDoubleSize(1, this.homeScore_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputStream.computeDoubleSize(2, this.awayScore_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.periodNumber_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += GeneratedMessageV3.computeStringSize(4, this.periodDescription_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += GeneratedMessageV3.computeStringSize(5, this.periodType_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += GeneratedMessageV3.computeStringSize(6, this.ext1_);
            }
            if ((this.bitField0_ & 64) != 0) {
                size += GeneratedMessageV3.computeStringSize(7, this.ext2_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MatchStatusProto.internal_static_PeriodScore_fieldAccessorTable.ensureFieldAccessorsInitialized(PeriodScore.class, Builder.class);
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new PeriodScore();
        }

        /**
         * Writes in field-number order, then the unknown fields, matching getSerializedSize.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeDouble(1, this.homeScore_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeDouble(2, this.awayScore_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeInt32(3, this.periodNumber_);
            }
            if ((this.bitField0_ & 8) != 0) {
                GeneratedMessageV3.writeString(output, 4, this.periodDescription_);
            }
            if ((this.bitField0_ & 16) != 0) {
                GeneratedMessageV3.writeString(output, 5, this.periodType_);
            }
            if ((this.bitField0_ & 32) != 0) {
                GeneratedMessageV3.writeString(output, 6, this.ext1_);
            }
            if ((this.bitField0_ & 64) != 0) {
                GeneratedMessageV3.writeString(output, 7, this.ext2_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Plain fields only; its bits match the message's.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PeriodScoreOrBuilder {
            private double awayScore_;
            private int bitField0_;
            private Object ext1_;
            private Object ext2_;
            private double homeScore_;
            private Object periodDescription_;
            private int periodNumber_;
            private Object periodType_;

            public static final Descriptors.Descriptor getDescriptor() {
                return MatchStatusProto.internal_static_PeriodScore_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * -3 is ~2; awayScore goes back to 0.0 and to absent.
             */
            public Builder clearAwayScore() {
                this.bitField0_ &= -3;
                this.awayScore_ = 0.0d;
                onChanged();
                return this;
            }

            public Builder clearExt1() {
                this.bitField0_ &= -33;
                this.ext1_ = PeriodScore.getDefaultInstance().getExt1();
                onChanged();
                return this;
            }

            public Builder clearExt2() {
                this.bitField0_ &= -65;
                this.ext2_ = PeriodScore.getDefaultInstance().getExt2();
                onChanged();
                return this;
            }

            /**
             * -2 is ~1; homeScore goes back to 0.0 and to absent.
             */
            public Builder clearHomeScore() {
                this.bitField0_ &= -2;
                this.homeScore_ = 0.0d;
                onChanged();
                return this;
            }

            public Builder clearPeriodDescription() {
                this.bitField0_ &= -9;
                this.periodDescription_ = PeriodScore.getDefaultInstance().getPeriodDescription();
                onChanged();
                return this;
            }

            /**
             * -5 is ~4; periodNumber goes back to 0 and to absent.
             */
            public Builder clearPeriodNumber() {
                this.bitField0_ &= -5;
                this.periodNumber_ = 0;
                onChanged();
                return this;
            }

            public Builder clearPeriodType() {
                this.bitField0_ &= -17;
                this.periodType_ = PeriodScore.getDefaultInstance().getPeriodType();
                onChanged();
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return MatchStatusProto.internal_static_PeriodScore_descriptor;
            }

            /**
             * Any double is accepted, NaN included, and it is written bit for bit.
             */
            public Builder setAwayScore(double value) {
                this.bitField0_ |= 2;
                this.awayScore_ = value;
                onChanged();
                return this;
            }

            public Builder setExt1(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 32;
                this.ext1_ = value;
                onChanged();
                return this;
            }

            public Builder setExt1Bytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 32;
                this.ext1_ = value;
                onChanged();
                return this;
            }

            public Builder setExt2(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 64;
                this.ext2_ = value;
                onChanged();
                return this;
            }

            public Builder setExt2Bytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 64;
                this.ext2_ = value;
                onChanged();
                return this;
            }

            /**
             * Setting 0.0 still marks homeScore as present.
             */
            public Builder setHomeScore(double value) {
                this.bitField0_ |= 1;
                this.homeScore_ = value;
                onChanged();
                return this;
            }

            public Builder setPeriodDescription(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 8;
                this.periodDescription_ = value;
                onChanged();
                return this;
            }

            public Builder setPeriodDescriptionBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 8;
                this.periodDescription_ = value;
                onChanged();
                return this;
            }

            /**
             * Negative numbers are accepted and cost 10 varint bytes on the wire.
             */
            public Builder setPeriodNumber(int value) {
                this.bitField0_ |= 4;
                this.periodNumber_ = value;
                onChanged();
                return this;
            }

            /**
             * Null is rejected before any state changes.
             */
            public Builder setPeriodType(String value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 16;
                this.periodType_ = value;
                onChanged();
                return this;
            }

            public Builder setPeriodTypeBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0_ |= 16;
                this.periodType_ = value;
                onChanged();
                return this;
            }

            /**
             * For builders nested under a parent, such as the list's element builders; reached
             * through newBuilderForType(parent).
             */
            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.periodDescription_ = "";
                this.periodType_ = "";
                this.ext1_ = "";
                this.ext2_ = "";
                maybeForceBuilderInitialization();
            }

            public double getHomeScore() {
                return this.homeScore_;
            }

            public double getAwayScore() {
                return this.awayScore_;
            }

            public int getPeriodNumber() {
                return this.periodNumber_;
            }

            public String getPeriodDescription() {
                Object obj = this.periodDescription_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.periodDescription_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getPeriodDescriptionBytes() {
                Object obj = this.periodDescription_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.periodDescription_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getPeriodType() {
                Object obj = this.periodType_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.periodType_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getPeriodTypeBytes() {
                Object obj = this.periodType_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.periodType_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getExt1() {
                Object obj = this.ext1_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.ext1_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getExt1Bytes() {
                Object obj = this.ext1_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ext1_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public String getExt2() {
                Object obj = this.ext2_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                ByteString bytes = (ByteString) obj;
                String stringUtf8 = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.ext2_ = stringUtf8;
                }
                return stringUtf8;
            }

            public ByteString getExt2Bytes() {
                Object obj = this.ext2_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.ext2_ = copyFromUtf8;
                return copyFromUtf8;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return MatchStatusProto.internal_static_PeriodScore_fieldAccessorTable.ensureFieldAccessorsInitialized(PeriodScore.class, Builder.class);
            }

            public boolean hasHomeScore() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasAwayScore() {
                return (this.bitField0_ & 2) != 0;
            }

            public boolean hasPeriodNumber() {
                return (this.bitField0_ & 4) != 0;
            }

            public boolean hasPeriodDescription() {
                return (this.bitField0_ & 8) != 0;
            }

            public boolean hasPeriodType() {
                return (this.bitField0_ & 16) != 0;
            }

            public boolean hasExt1() {
                return (this.bitField0_ & 32) != 0;
            }

            public boolean hasExt2() {
                return (this.bitField0_ & 64) != 0;
            }

            private Builder() {
                this.periodDescription_ = "";
                this.periodType_ = "";
                this.ext1_ = "";
                this.ext2_ = "";
                maybeForceBuilderInitialization();
            }

            /**
             * Resets all seven fields and their bits 1 to 64.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.homeScore_ = 0.0d;
                this.bitField0_ &= -2;
                this.awayScore_ = 0.0d;
                this.bitField0_ &= -3;
                this.periodNumber_ = 0;
                this.bitField0_ &= -5;
                this.periodDescription_ = "";
                this.bitField0_ &= -9;
                this.periodType_ = "";
                this.bitField0_ &= -17;
                this.ext1_ = "";
                this.bitField0_ &= -33;
                this.ext2_ = "";
                this.bitField0_ &= -65;
                return this;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            public PeriodScore getDefaultInstanceForType() {
                return PeriodScore.getDefaultInstance();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Typed merge for PeriodScore; anything else goes through the base class's reflective
             * merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof PeriodScore) {
                    return mergeFrom((PeriodScore) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Never throws for missing fields.
             */
            public PeriodScore build() {
                PeriodScore buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            /**
             * Numbers are copied only when set and strings always; the bits are copied unchanged.
             */
            public PeriodScore buildPartial() {
                PeriodScore periodScore = new PeriodScore(this);
                int fromBits = this.bitField0_;
                int toBits = 0;
                if ((fromBits & 1) != 0) {
                    periodScore.homeScore_ = this.homeScore_;
                    toBits = 1;
                }
                if ((fromBits & 2) != 0) {
                    periodScore.awayScore_ = this.awayScore_;
                    toBits |= 2;
                }
                if ((fromBits & 4) != 0) {
                    periodScore.periodNumber_ = this.periodNumber_;
                    toBits |= 4;
                }
                if ((fromBits & 8) != 0) {
                    toBits |= 8;
                }
                periodScore.periodDescription_ = this.periodDescription_;
                if ((fromBits & 16) != 0) {
                    toBits |= 16;
                }
                periodScore.periodType_ = this.periodType_;
                if ((fromBits & 32) != 0) {
                    toBits |= 32;
                }
                periodScore.ext1_ = this.ext1_;
                if ((fromBits & 64) != 0) {
                    toBits |= 64;
                }
                periodScore.ext2_ = this.ext2_;
                periodScore.bitField0_ = toBits;
                onBuilt();
                return periodScore;
            }

            /**
             * Numbers go through their setters, which also set bits and send change notices;
             * strings copy the stored reference. Merging the default instance is skipped by
             * identity.
             */
            public Builder mergeFrom(PeriodScore periodScore) {
                if (periodScore == PeriodScore.getDefaultInstance()) {
                    return this;
                }
                if (periodScore.hasHomeScore()) {
                    setHomeScore(periodScore.getHomeScore());
                }
                if (periodScore.hasAwayScore()) {
                    setAwayScore(periodScore.getAwayScore());
                }
                if (periodScore.hasPeriodNumber()) {
                    setPeriodNumber(periodScore.getPeriodNumber());
                }
                if (periodScore.hasPeriodDescription()) {
                    this.bitField0_ |= 8;
                    this.periodDescription_ = periodScore.periodDescription_;
                    onChanged();
                }
                if (periodScore.hasPeriodType()) {
                    this.bitField0_ |= 16;
                    this.periodType_ = periodScore.periodType_;
                    onChanged();
                }
                if (periodScore.hasExt1()) {
                    this.bitField0_ |= 32;
                    this.ext1_ = periodScore.ext1_;
                    onChanged();
                }
                if (periodScore.hasExt2()) {
                    this.bitField0_ |= 64;
                    this.ext2_ = periodScore.ext2_;
                    onChanged();
                }
                mergeUnknownFields(periodScore.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Parses, then merges; on a parse error the partial message is still merged before the
             * exception is rethrown.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PeriodScore periodScore = null;
                try {
                    periodScore = PeriodScore.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    periodScore = (PeriodScore) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (periodScore != null) {
                        mergeFrom(periodScore);
                    }
                }
                return this;
            }
        }
    }

    /**
     * Read view shared by PeriodScore and its Builder.
     */
    public interface PeriodScoreOrBuilder extends MessageOrBuilder {
        double getAwayScore();

        String getExt1();

        ByteString getExt1Bytes();

        String getExt2();

        ByteString getExt2Bytes();

        double getHomeScore();

        String getPeriodDescription();

        ByteString getPeriodDescriptionBytes();

        int getPeriodNumber();

        String getPeriodType();

        ByteString getPeriodTypeBytes();

        boolean hasAwayScore();

        boolean hasExt1();

        boolean hasExt2();

        boolean hasHomeScore();

        boolean hasPeriodDescription();

        boolean hasPeriodNumber();

        boolean hasPeriodType();
    }
}
