/*
 * Defines two protocol buffer message types and their builders: BetEventNotice, a record of nine
 * optional fields (two int32 and seven strings), each with its own presence bit, and
 * BetEventNoticeList, which wraps a repeated field of BetEventNotice. When the outer class loads,
 * it builds the file descriptor from embedded serialized data. From that it derives each message's
 * descriptor and reflection accessor table, which every message and builder reads through
 * getDescriptor and internalGetFieldAccessorTable. Bytes come in through the static parseFrom
 * methods, which hand off to each type's PARSER and its private stream-reading constructor;
 * messages go out through writeTo, sized by getSerializedSize. Messages do not change once built;
 * all edits go through a Builder from newBuilder or toBuilder, whose build copies the builder's
 * state into a new message.
 */
package com.melnofen.android.protobuf;

import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds the shared descriptor state and the two message types; the private constructor keeps it
 * from being instantiated.
 */
public final class BetEventNoticeProto {
	private BetEventNoticeProto() {}
	/**
	 * Empty body: none of the types in this file define extensions, so nothing is added to the
	 * registry.
	 */
	public static void registerAllExtensions(
			ExtensionRegistryLite registry) {
	}

	public static void registerAllExtensions(
			ExtensionRegistry registry) {
		// The cast selects the ExtensionRegistryLite overload above, so full and lite registries
		// end up on the same path; without it, overload resolution would pick this method again
		// and recurse forever.
		registerAllExtensions(
				(ExtensionRegistryLite) registry);
	}

	/**
	 * Message descriptors and reflection accessor tables; being final, they are assigned exactly
	 * once, in the static block below.
	 */
	private static final Descriptors.Descriptor internal_static_BetEventNoticeList_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_BetEventNoticeList_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_BetEventNotice_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_BetEventNotice_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * File descriptor built in the static block below; each message descriptor is looked up from
	 * it by index.
	 */
	private static  Descriptors.FileDescriptor descriptor;
	static {
		// Serialized form of the schema, split into string pieces and handed to the protobuf
		// runtime unchanged; editing any byte changes or corrupts the field layout that the
		// parsing and writing code depends on.
		String[] descriptorData = { "\012\024BetEventNotice.proto\"3\012\022BetEventNoticeList\022\035\012"
        + "\004List\030\001 \003(\0132\017.BetEventNotice\"\260\001\012\016BetEvent"
        + "Notice\022\020\012\010producer\030\001 \001(\005\022\017\012\007eventId"
        + "\030\002 \001(\011\022\014\012\004mark\030\003 \001(\011\022\024\012\014"
        + "marketStatus\030\004 \001(\011\022\020\012\010marketId\030\005 \001(\005"
        + "\022\025\012\015specifierKeys\030\006 \001(\011\022\022\012\012specifier"
        + "s\030\007 \001(\011\022\014\012\004ext1\030\010 \001(\011\022\014\012"
        + "\004ext2\030\011 \001(\011B4\012\035com.melnofen.android.protobufB\023Be"
        + "tEventNoticeProto" };
		// The empty dependency array means this descriptor imports no other descriptor files; the
		// build must finish before the lookups below index into its message types.
		descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{});
		// Index 0 is bound to BetEventNoticeList and index 1 to BetEventNotice; these indices
		// follow the order of message types in the descriptor, so reordering one without the other
		// would bind each class to the wrong descriptor.
		internal_static_BetEventNoticeList_descriptor =
				(Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
		// The accessor table maps each field, by the camel-case name given here, to the methods
		// that reflection calls; "List" is resolved to methods such as getListList and
		// getListCount when ensureFieldAccessorsInitialized first runs.
		internal_static_BetEventNoticeList_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_BetEventNoticeList_descriptor,
				new String[] { "List", });
		internal_static_BetEventNotice_descriptor =
				(Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
		// The nine names follow field numbers 1 to 9 and are matched to the descriptor's fields by
		// position; each is joined with get, set, has and clear prefixes to find the matching
		// methods in BetEventNotice and its Builder.
		internal_static_BetEventNotice_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
				internal_static_BetEventNotice_descriptor,
				new String[] { "Producer", "EventId", "Mark", "MarketStatus", "MarketId", "SpecifierKeys", "Specifiers", "Ext1", "Ext2", });
	}

	/**
	 * Immutable message whose only field is a repeated sequence of BetEventNotice under field
	 * number 1; unknown fields met while parsing are kept and written back out.
	 */
	public  static final class BetEventNoticeList extends
	GeneratedMessageV3 implements
	BetEventNoticeListOrBuilder {
		private static final long serialVersionUID = 0L;
		// Use BetEventNoticeList.newBuilder() to construct.
		private BetEventNoticeList(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}
		/**
		 * Starts with the shared immutable empty list, so an empty or default message allocates
		 * nothing; parsing replaces it only when field 1 first appears.
		 */
		private BetEventNoticeList() {
			list_ = Collections.emptyList();
		}

		@Override
		protected Object newInstance(
				GeneratedMessageV3.UnusedPrivateParameter unused) {
			return new BetEventNoticeList();
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}
		/**
		 * Reads tags until the end of input. A tag packs field number and wire type as (number <<
		 * 3) | type, so 10 is (1 << 3) | 2: field 1, length-delimited, holding one encoded
		 * BetEventNotice. Each occurrence appends one element, keeping wire order. Any other tag
		 * goes to parseUnknownField, which stores it in the unknown set; a false return, as on an
		 * end-group tag, stops the loop.
		 */
		private BetEventNoticeList(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) {
			this();
			try {
				// A null registry is refused before any input is consumed.
				if (extensionRegistry == null) {
					throw new NullPointerException();
				}
				// Bit 0x1 records that list_ has been swapped for a fresh ArrayList; until then
				// list_ is the shared empty list, which must not be added to.
				int mutable_bitField0_ = 0;
				UnknownFieldSet.Builder unknownFields =
						UnknownFieldSet.newBuilder();
				try {
					boolean done = false;
					W:
						while (!done) {
							int tag = input.readTag();
							switch (tag) {
							// readTag returns 0 at the end of input, which ends the message
							// normally.
							case 0:
								done = true;
								break W;
							default: {
								if (!parseUnknownField(
										input, unknownFields, extensionRegistry, tag)) {
									done = true;
								}
								break;
							}
							case 10: {
								// Only the first occurrence allocates; later occurrences append to
								// the same ArrayList.
								if ((mutable_bitField0_ & 0x00000001) == 0) {
									list_ = new ArrayList<BetEventNotice>();
									mutable_bitField0_ |= 0x00000001;
								}
								list_.add(
										input.readMessage(BetEventNotice.PARSER, extensionRegistry));
								break;
							}
							}
						}
				} catch (InvalidProtocolBufferException e) {
					// Attaching the partly filled message lets Builder.mergeFrom recover it and
					// keep whatever elements were read before the error.
					throw e.setUnfinishedMessage(this);
				} catch (java.io.IOException e) {
					// A plain IOException from the stream is wrapped so callers see one exception
					// type, again carrying the partial message.
					throw new InvalidProtocolBufferException(
							e).setUnfinishedMessage(this);
				} finally {
					// Runs on success and on failure alike, so the list the message exposes is
					// read-only either way; on empty input the bit is clear and the shared empty
					// list is kept.
					if (((mutable_bitField0_ & 0x00000001) != 0)) {
						list_ = Collections.unmodifiableList(list_);
					}
					this.unknownFields = unknownFields.build();
					makeExtensionsImmutable();
				}
			} catch (Throwable thrown) {
				// The constructor declares no checked exceptions, so the
				// InvalidProtocolBufferException built above leaves through this helper and
				// reaches PARSER's callers unchanged.
				throw sneakyThrow(thrown);
			}
		}

		// Rethrows any exception without declaring it.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}

		/**
		 * Reading the outer class's static field triggers that class's static initialization if it
		 * has not yet run, so the descriptor is ready by the time it is returned.
		 */
		public static final Descriptors.Descriptor
		getDescriptor() {
			return BetEventNoticeProto.internal_static_BetEventNoticeList_descriptor;
		}

		/**
		 * Binds lazily: ensureFieldAccessorsInitialized resolves the methods of this class and its
		 * Builder on first use, and later calls reuse the resolved table.
		 */
		@Override
		protected GeneratedMessageV3.FieldAccessorTable
		internalGetFieldAccessorTable() {
			return BetEventNoticeProto.internal_static_BetEventNoticeList_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							BetEventNoticeList.class, Builder.class);
		}

		/**
		 * Wire field number of the list, also mixed into hashCode.
		 */
		public static final int LIST_FIELD_NUMBER = 1;
		/**
		 * Not reassigned after construction; the getters below hand out this same reference rather
		 * than a copy.
		 */
		private List<BetEventNotice> list_;

		public List<BetEventNotice> getListList() {
			return list_;
		}
		/**
		 * Same list as getListList, typed for callers that accept either messages or builders.
		 */
		public List<? extends BetEventNoticeOrBuilder> getListOrBuilderList() {
			return list_;
		}
		public int getListCount() {
			return list_.size();
		}
		/**
		 * An index outside 0 to getListCount() - 1 throws IndexOutOfBoundsException from List.get.
		 */
		public BetEventNotice getList(int index) {
			return list_.get(index);
		}
		public BetEventNoticeOrBuilder getListOrBuilder(
				int index) {
			return list_.get(index);
		}

		/**
		 * Cache for isInitialized: -1 means not yet computed and 1 means initialized. With no
		 * required fields to check, the first call stores 1 and returns true.
		 */
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws java.io.IOException {
			// Each element is written as its own field-1 record (tag, length, body) in list order;
			// an empty list writes nothing for the field. Unknown fields follow, so bytes that
			// were not understood survive a parse-and-write round trip.
			for (int i = 0; i < list_.size(); i++) {
				output.writeMessage(1, list_.get(i));
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			// memoizedSize starts at -1 and is filled on the first call; since the message never
			// changes afterward, the cached value stays correct. writeMessage and
			// computeMessageSize call this on each element, so nested sizes are computed once and
			// reused.
			int size = memoizedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			// Example: two elements of 5 and 200 bytes cost (1 + 1 + 5) + (1 + 2 + 200) = 210
			// bytes. A tag of 10 takes one byte, and a length of 200 needs a two-byte varint.
			for (int i = 0; i < list_.size(); i++) {
				size += CodedOutputStream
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
			// Anything that is not a BetEventNoticeList goes to the base class comparison instead
			// of returning false outright.
			if (!(obj instanceof BetEventNoticeList)) {
				return super.equals(obj);
			}
			BetEventNoticeList other = (BetEventNoticeList) obj;

			// List equality is element by element and depends on order, so the same notices in a
			// different order are unequal.
			if (!getListList()
					.equals(other.getListList())) {
				return false;
			}
			// Unknown fields count too: two messages with identical known fields differ if one
			// carried extra unrecognized data.
			if (!unknownFields.equals(other.unknownFields)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// 0 marks "not computed", so a hash that truly comes out as 0 is recomputed on every
			// call but stays correct.
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			int hash = 41;
			hash = (19 * hash) + getDescriptor().hashCode();
			// Field number and list hash are mixed in only for a non-empty list. Example for an
			// empty list: hash = 29 * (19 * 41 + d) + u = 29 * (779 + d) + u, where d is the
			// descriptor's hash and u the unknown fields' hash.
			if (getListCount() > 0) {
				hash = (37 * hash) + LIST_FIELD_NUMBER;
				hash = (53 * hash) + getListList().hashCode();
			}
			hash = (29 * hash) + unknownFields.hashCode();
			memoizedHashCode = hash;
			return hash;
		}

		/**
		 * The in-memory overloads delegate to PARSER, which parses, checks initialization and
		 * throws InvalidProtocolBufferException on malformed input.
		 */
		public static BetEventNoticeList parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static BetEventNoticeList parseFrom(
				java.nio.ByteBuffer data,
				ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static BetEventNoticeList parseFrom(
				ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static BetEventNoticeList parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static BetEventNoticeList parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static BetEventNoticeList parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		/**
		 * The stream overloads go through parseWithIOException, which lets an IOException from the
		 * stream surface as itself rather than wrapped.
		 */
		public static BetEventNoticeList parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		public static BetEventNoticeList parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}
		/**
		 * Reads a varint length prefix first and parses exactly that many bytes, so several
		 * messages can be read one after another from one stream; returns null if the stream is
		 * already at its end.
		 */
		public static BetEventNoticeList parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}
		public static BetEventNoticeList parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws java.io.IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static BetEventNoticeList parseFrom(
				CodedInputStream input)
						throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		public static BetEventNoticeList parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}
		/**
		 * The default instance yields a fresh empty Builder, so each call returns an independent
		 * builder.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		/**
		 * Starts from an empty builder and merges the prototype in, so the prototype's list is
		 * shared until the builder first edits it.
		 */
		public static Builder newBuilder(BetEventNoticeList prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder() {
			// Merging the default instance would add nothing, so that case skips the merge.
			return this == DEFAULT_INSTANCE
					? new Builder() : new Builder().mergeFrom(this);
		}

		/**
		 * A builder with a parent reports its changes upward, letting an enclosing builder learn
		 * that this nested message changed.
		 */
		@Override
		protected Builder newBuilderForType(
				GeneratedMessageV3.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Mutable counterpart of BetEventNoticeList. The list lives in one of two places: the
		 * plain list_ field, or listBuilder_, which takes over the elements once any nested
		 * element builder is requested, leaving list_ null. Every list method checks listBuilder_
		 * first to decide which one to use.
		 */
		public  static final class Builder extends
		GeneratedMessageV3.Builder<
		Builder> implements
		BetEventNoticeListOrBuilder {
			public static final Descriptors.Descriptor
			getDescriptor() {
				return BetEventNoticeProto.internal_static_BetEventNoticeList_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable
			internalGetFieldAccessorTable() {
				return BetEventNoticeProto.internal_static_BetEventNoticeList_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								BetEventNoticeList.class, Builder.class);
			}

			// Construct using com.melnofen.android.protobuf.BetEventNoticeProto.BetEventNoticeList.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			/**
			 * alwaysUseFieldBuilders is a static runtime flag; when it is set, the field builder
			 * is created at once, so every list access goes through listBuilder_.
			 */
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessageV3
						.alwaysUseFieldBuilders) {
					getListFieldBuilder();
				}
			}
			@Override
			public Builder clear() {
				super.clear();
				// In plain mode the list goes back to the shared empty list and the ownership bit
				// is dropped; in field-builder mode the field builder empties itself and stays in
				// use.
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
				return BetEventNoticeProto.internal_static_BetEventNoticeList_descriptor;
			}

			@Override
			public BetEventNoticeList getDefaultInstanceForType() {
				return BetEventNoticeList.getDefaultInstance();
			}


			@Override
			public BetEventNoticeList build() {
				// The result's isInitialized always returns true here, so build never throws for
				// missing fields and acts like buildPartial.
				BetEventNoticeList result = buildPartial();
				if (!result.isInitialized()) {
					throw com.google.protobuf.AbstractMessage.Builder
					.newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public BetEventNoticeList buildPartial() {
				// The built message takes the builder's list itself. If the builder owned a
				// mutable list, the list is wrapped read-only and the ownership bit cleared, so
				// the builder's next edit copies first and the built message never sees later
				// changes.
				BetEventNoticeList result = new BetEventNoticeList(this);
				int from_bitField0_ = bitField0_;
				if (listBuilder_ == null) {
					if (((from_bitField0_ & 0x00000001) != 0)) {
						list_ = Collections.unmodifiableList(list_);
						bitField0_ = (bitField0_ & ~0x00000001);
					}
					result.list_ = list_;
				} else {
					// In field-builder mode the field builder assembles the element list for the
					// result.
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
			public Builder mergeFrom(Message other) {
				// A BetEventNoticeList uses the typed merge below; any other message is merged
				// field by field through reflection in the base class.
				if (other instanceof BetEventNoticeList) {
					return mergeFrom((BetEventNoticeList)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(BetEventNoticeList other) {
				// Merging the default instance changes nothing, so it returns at once without
				// marking the builder changed.
				if (other == BetEventNoticeList.getDefaultInstance()) {
					return this;
				}
				if (listBuilder_ == null) {
					// Elements of other are appended after the existing ones. Example: a builder
					// holding [a, b] merged with [c, d, e] copies into its own ArrayList and ends
					// with [a, b, c, d, e]. When the builder is empty, it just takes other's list
					// reference and clears the ownership bit, so no copy is made until the next
					// edit.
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
					if (!other.list_.isEmpty()) {
						// An empty field builder is dropped and replaced by sharing other's list;
						// the field builder is recreated straight away only when
						// alwaysUseFieldBuilders is set.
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
				// Unknown fields from other are merged as well.
				mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}



			/**
			 * Parses a whole message from the stream and then merges it in. If parsing fails, the
			 * finally block still merges the partial message carried by the exception before the
			 * error is rethrown, so elements read before the failure are kept.
			 */
			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) {
				try {
					BetEventNoticeList parsedMessage = null;
					try {
						// Lets the InvalidProtocolBufferException catch below compile; never runs.
						if (false) {
							throw (InvalidProtocolBufferException) null;
						}
						parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
					} catch (InvalidProtocolBufferException e) {
						parsedMessage = (BetEventNoticeList) e.getUnfinishedMessage();
						// unwrapIOException rethrows the underlying IOException when the failure
						// came from the stream rather than from bad data.
						throw e.unwrapIOException();
					} finally {
						if (parsedMessage != null) {
							mergeFrom(parsedMessage);
						}
					}
					return this;
				} catch (Throwable thrown) {
					// Lets the checked exception out even though this override declares none.
					throw sneakyThrow(thrown);
				}
			}

			// Rethrows any exception without declaring it.
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				throw (T) thrown;
			}

			/**
			 * Bit 0x1: list_ is an ArrayList this builder created and may modify; when the bit is
			 * clear, list_ may be shared with a message or be the shared empty list.
			 */
			private int bitField0_;

			private List<BetEventNotice> list_ =
					Collections.emptyList();
			/**
			 * Copy-on-write guard, called before every in-place edit in plain mode. Example: after
			 * mergeFrom shares another message's 3-element list, the first addList copies those 3
			 * into a new ArrayList, sets the bit and then adds, leaving the other message
			 * untouched.
			 */
			private void ensureListIsMutable() {
				if (!((bitField0_ & 0x00000001) != 0)) {
					list_ = new ArrayList<BetEventNotice>(list_);
					bitField0_ |= 0x00000001;
				}
			}

			private RepeatedFieldBuilderV3<
			BetEventNotice, BetEventNotice.Builder, BetEventNoticeOrBuilder> listBuilder_;

			/**
			 * Returns a read-only view, not a snapshot, so later changes made through this builder
			 * show through it.
			 */
			public List<BetEventNotice> getListList() {
				if (listBuilder_ == null) {
					return Collections.unmodifiableList(list_);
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
			public BetEventNotice getList(int index) {
				if (listBuilder_ == null) {
					return list_.get(index);
				} else {
					return listBuilder_.getMessage(index);
				}
			}
			/**
			 * Replaces the element at index, which must already exist, or List.set throws
			 * IndexOutOfBoundsException; null is rejected here in plain mode.
			 */
			public Builder setList(
					int index, BetEventNotice value) {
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
			 * The given builder is built at call time, so changes made to it afterwards do not
			 * reach this list.
			 */
			public Builder setList(
					int index, BetEventNotice.Builder builderForValue) {
				if (listBuilder_ == null) {
					ensureListIsMutable();
					list_.set(index, builderForValue.build());
					onChanged();
				} else {
					listBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}
			public Builder addList(BetEventNotice value) {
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
			 * Inserts at index and shifts later elements right; an index equal to the size
			 * appends.
			 */
			public Builder addList(
					int index, BetEventNotice value) {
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
					BetEventNotice.Builder builderForValue) {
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
					int index, BetEventNotice.Builder builderForValue) {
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
			 * Appends every value in iteration order; the plain path first makes sure the list is
			 * this builder's own.
			 */
			public Builder addAllList(
					Iterable<? extends BetEventNotice> values) {
				if (listBuilder_ == null) {
					ensureListIsMutable();
					com.google.protobuf.AbstractMessageLite.Builder.addAll(
							values, list_);
					onChanged();
				} else {
					listBuilder_.addAllMessages(values);
				}
				return this;
			}
			/**
			 * Switches to the shared empty list rather than clearing in place, since the current
			 * list may be shared with a built message.
			 */
			public Builder clearList() {
				if (listBuilder_ == null) {
					list_ = Collections.emptyList();
					bitField0_ = (bitField0_ & ~0x00000001);
					onChanged();
				} else {
					listBuilder_.clear();
				}
				return this;
			}
			/**
			 * Removes the element and shifts later ones left; an out-of-range index throws.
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
			 * Moves the builder into field-builder mode for good; edits made through the returned
			 * builder show up in this list and are picked up at build time.
			 */
			public BetEventNotice.Builder getListBuilder(
					int index) {
				return (BetEventNotice.Builder) getListFieldBuilder().getBuilder(index);
			}
			public BetEventNoticeOrBuilder getListOrBuilder(
					int index) {
				if (listBuilder_ == null) {
					// In field-builder mode the element may be a live builder rather than a built
					// message.
					return list_.get(index);  } else {
						return listBuilder_.getMessageOrBuilder(index);
					}
			}
			public List<? extends BetEventNoticeOrBuilder>
			getListOrBuilderList() {
				if (listBuilder_ != null) {
					return listBuilder_.getMessageOrBuilderList();
				} else {
					return Collections.unmodifiableList(list_);
				}
			}
			/**
			 * Appends a new default element and returns its builder, so the element can be filled
			 * in place.
			 */
			public BetEventNotice.Builder addListBuilder() {
				return (BetEventNotice.Builder) getListFieldBuilder().addBuilder(
						BetEventNotice.getDefaultInstance());
			}
			public BetEventNotice.Builder addListBuilder(
					int index) {
				return (BetEventNotice.Builder) getListFieldBuilder().addBuilder(
						index, BetEventNotice.getDefaultInstance());
			}
			public List<BetEventNotice.Builder>
			getListBuilderList() {
				return getListFieldBuilder().getBuilderList();
			}
			/**
			 * On the first call, hands list_ to a new field builder, telling it whether the list
			 * is already private to this builder (bit 0x1) and so may be edited without copying.
			 * list_ is then set to null; from here on the plain-mode branches are skipped because
			 * listBuilder_ is non-null.
			 */
			private RepeatedFieldBuilderV3<
			BetEventNotice, BetEventNotice.Builder, BetEventNoticeOrBuilder>
			getListFieldBuilder() {
				if (listBuilder_ == null) {
					listBuilder_ = new RepeatedFieldBuilderV3<>(
							list_,
							((bitField0_ & 0x00000001) != 0),
							getParentForChildren(),
							isClean());
					list_ = null;
				}
				return listBuilder_;
			}

			@Override
			public final Builder setUnknownFields(
					final UnknownFieldSet unknownFields) {
				return super.setUnknownFields(unknownFields);
			}


			@Override
			public final Builder mergeUnknownFields(
					final UnknownFieldSet unknownFields) {
				return super.mergeUnknownFields(unknownFields);
			}
		}

		/**
		 * The shared empty message, used by getDefaultInstance, newBuilder and the merge
		 * shortcuts.
		 */
		private static final BetEventNoticeList DEFAULT_INSTANCE;
		static {
			DEFAULT_INSTANCE = new BetEventNoticeList();
		}

		public static BetEventNoticeList getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * The parser for this type; its parsePartialFrom runs the stream-reading constructor, and
		 * the parseFrom helpers above go through it. The field is marked deprecated, and parser()
		 * returns the same object.
		 */
		@Deprecated public static final Parser<BetEventNoticeList>
		PARSER = new com.google.protobuf.AbstractParser<BetEventNoticeList>() {
			@Override
			public BetEventNoticeList parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) {
				return new BetEventNoticeList(input, extensionRegistry);
			}
		};

		public static Parser<BetEventNoticeList> parser() {
			return PARSER;
		}

		@Override
		public Parser<BetEventNoticeList> getParserForType() {
			return PARSER;
		}

		@Override
		public BetEventNoticeList getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}


	}

	/**
	 * Read accessors that both BetEventNoticeList and its Builder implement, so code can read
	 * either without building.
	 */
	public interface BetEventNoticeListOrBuilder extends
	MessageOrBuilder {

		List<BetEventNotice>
		getListList();
		BetEventNotice getList(int index);
		int getListCount();
		List<? extends BetEventNoticeOrBuilder>
		getListOrBuilderList();
		BetEventNoticeOrBuilder getListOrBuilder(
				int index);

		List<String> findInitializationErrors();

		@Override
		Map<Descriptors.FieldDescriptor, Object> getAllFields();

		@Override
		Message getDefaultInstanceForType();


		@Override
		Descriptors.Descriptor getDescriptorForType();

		@Override
		Object getField(Descriptors.FieldDescriptor field);

		String getInitializationErrorString();

		Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

		Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

		int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

		@Override
		UnknownFieldSet getUnknownFields();

		@Override
		boolean hasField(Descriptors.FieldDescriptor field);

		boolean hasOneof(Descriptors.OneofDescriptor oneof);

		@Override
		boolean isInitialized();
	}
	/**
	 * Immutable message of nine optional fields, numbered 1 to 9: producer and marketId are int32,
	 * the other seven are strings. Each field has a presence bit in bitField0_, so an explicitly
	 * set 0 or "" can be told apart from an absent field.
	 */
	public  static final class BetEventNotice extends
	GeneratedMessageV3 implements
	BetEventNoticeOrBuilder {
		private static final long serialVersionUID = 0L;
		// Use BetEventNotice.newBuilder() to construct.
		private BetEventNotice(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}
		/**
		 * Unset strings read as "" and unset ints as 0, while their has methods return false.
		 */
		private BetEventNotice() {
			eventId_ = "";
			mark_ = "";
			marketStatus_ = "";
			specifierKeys_ = "";
			specifiers_ = "";
			ext1_ = "";
			ext2_ = "";
		}

		@Override
		protected Object newInstance(
				GeneratedMessageV3.UnusedPrivateParameter unused) {
			return new BetEventNotice();
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}
		/**
		 * Tags here follow (number << 3) | wire type. Varint fields 1 and 5 arrive as 8 and 40;
		 * string fields 2, 3, 4, 6, 7, 8 and 9 arrive length-delimited as 18, 26, 34, 50, 58, 66
		 * and 74. If a field appears twice, the later value overwrites the earlier one and its
		 * presence bit stays set.
		 */
		private BetEventNotice(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry) {
			this();
			try {
				if (extensionRegistry == null) {
					throw new NullPointerException();
				}
				UnknownFieldSet.Builder unknownFields =
						UnknownFieldSet.newBuilder();
				try {
					// Lets the InvalidProtocolBufferException catch below compile; never runs.
					if (false) {
						throw (InvalidProtocolBufferException) null;
					}
					boolean done = false;
					W:
						while (!done) {
							int tag = input.readTag();
							switch (tag) {
							case 0:
								done = true;
								break W;
							default: {
								if (!parseUnknownField(
										input, unknownFields, extensionRegistry, tag)) {
									done = true;
								}
								break;
							}
							case 8: {
								bitField0_ |= 0x00000001;
								// readInt32 reads a varint and keeps the low 32 bits, so a
								// negative number sent as a ten-byte varint comes back intact.
								producer_ = input.readInt32();
								break;
							}
							case 18: {
								// The raw bytes are stored without UTF-8 checking; decoding is put
								// off until getEventId, so invalid text does not fail the parse.
								ByteString bs = input.readBytes();
								bitField0_ |= 0x00000002;
								eventId_ = bs;
								break;
							}
							case 26: {
								ByteString bs = input.readBytes();
								bitField0_ |= 0x00000004;
								mark_ = bs;
								break;
							}
							case 34: {
								ByteString bs = input.readBytes();
								bitField0_ |= 0x00000008;
								marketStatus_ = bs;
								break;
							}
							case 40: {
								bitField0_ |= 0x00000010;
								marketId_ = input.readInt32();
								break;
							}
							case 50: {
								ByteString bs = input.readBytes();
								bitField0_ |= 0x00000020;
								specifierKeys_ = bs;
								break;
							}
							case 58: {
								ByteString bs = input.readBytes();
								bitField0_ |= 0x00000040;
								specifiers_ = bs;
								break;
							}
							case 66: {
								ByteString bs = input.readBytes();
								bitField0_ |= 0x00000080;
								ext1_ = bs;
								break;
							}
							case 74: {
								ByteString bs = input.readBytes();
								bitField0_ |= 0x00000100;
								ext2_ = bs;
								break;
							}
							}
						}
				} catch (InvalidProtocolBufferException e) {
					throw e.setUnfinishedMessage(this);
				} catch (java.io.IOException e) {
					throw new InvalidProtocolBufferException(
							e).setUnfinishedMessage(this);
				} finally {
					// The unknown fields gathered so far are frozen even when parsing failed, so
					// the partial message attached to the exception is complete as far as it goes.
					this.unknownFields = unknownFields.build();
					makeExtensionsImmutable();
				}
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}
		}

		// Rethrows any exception without declaring it.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}

		public static final Descriptors.Descriptor
		getDescriptor() {
			return BetEventNoticeProto.internal_static_BetEventNotice_descriptor;
		}

		@Override
		protected GeneratedMessageV3.FieldAccessorTable
		internalGetFieldAccessorTable() {
			return BetEventNoticeProto.internal_static_BetEventNotice_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							BetEventNotice.class, Builder.class);
		}

		/**
		 * Presence bits: 0x1 producer, 0x2 eventId, 0x4 mark, 0x8 marketStatus, 0x10 marketId,
		 * 0x20 specifierKeys, 0x40 specifiers, 0x80 ext1, 0x100 ext2. Example: a message holding
		 * only eventId and marketId has bitField0_ = 0x2 | 0x10 = 0x12.
		 */
		private int bitField0_;
		public static final int PRODUCER_FIELD_NUMBER = 1;
		/**
		 * Holds 0 when unset, so getProducer alone cannot tell absent from zero; check
		 * hasProducer.
		 */
		private int producer_;
		@Override
		public boolean hasProducer() {
			return ((bitField0_ & 0x00000001) != 0);
		}
		@Override
		public int getProducer() {
			return producer_;
		}

		public static final int EVENTID_FIELD_NUMBER = 2;
		/**
		 * Holds either a String or a ByteString, whichever form was last needed; volatile, so a
		 * form cached by one thread is seen whole by another.
		 */
		private volatile Object eventId_;
		@Override
		public boolean hasEventId() {
			return ((bitField0_ & 0x00000002) != 0);
		}
		@Override
		public String getEventId() {
			// When the stored form is bytes, they are decoded, and the String is cached only if
			// the bytes are valid UTF-8. Invalid bytes are decoded again on each call and stay
			// stored as they are, so writeTo still emits exactly what was read.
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
		@Override
		public ByteString
		getEventIdBytes() {
			// Encodes a String to UTF-8 and caches the bytes in its place; a later getEventId
			// decodes and caches the String again, so the field switches form depending on which
			// getter ran last.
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

		public static final int MARK_FIELD_NUMBER = 3;
		/**
		 * Same String-or-ByteString storage and caching as eventId_, with presence bit 0x4.
		 */
		private volatile Object mark_;
		@Override
		public boolean hasMark() {
			return ((bitField0_ & 0x00000004) != 0);
		}
		@Override
		public String getMark() {
			Object ref = mark_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs =
						(ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					mark_ = s;
				}
				return s;
			}
		}
		@Override
		public ByteString
		getMarkBytes() {
			Object ref = mark_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8(
								(String) ref);
				mark_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int MARKETSTATUS_FIELD_NUMBER = 4;
		/**
		 * Same storage and caching as eventId_, with presence bit 0x8.
		 */
		private volatile Object marketStatus_;
		@Override
		public boolean hasMarketStatus() {
			return ((bitField0_ & 0x00000008) != 0);
		}
		@Override
		public String getMarketStatus() {
			Object ref = marketStatus_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs =
						(ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					marketStatus_ = s;
				}
				return s;
			}
		}
		@Override
		public ByteString
		getMarketStatusBytes() {
			Object ref = marketStatus_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8(
								(String) ref);
				marketStatus_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int MARKETID_FIELD_NUMBER = 5;
		/**
		 * Like producer_, this holds 0 when unset; hasMarketId, backed by bit 0x10, tells absent
		 * from zero.
		 */
		private int marketId_;
		@Override
		public boolean hasMarketId() {
			return ((bitField0_ & 0x00000010) != 0);
		}
		@Override
		public int getMarketId() {
			return marketId_;
		}

		public static final int SPECIFIERKEYS_FIELD_NUMBER = 6;
		/**
		 * Same storage and caching as eventId_, with presence bit 0x20.
		 */
		private volatile Object specifierKeys_;
		@Override
		public boolean hasSpecifierKeys() {
			return ((bitField0_ & 0x00000020) != 0);
		}
		@Override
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
		@Override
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

		public static final int SPECIFIERS_FIELD_NUMBER = 7;
		/**
		 * Same storage and caching as eventId_, with presence bit 0x40.
		 */
		private volatile Object specifiers_;
		@Override
		public boolean hasSpecifiers() {
			return ((bitField0_ & 0x00000040) != 0);
		}
		@Override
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
		@Override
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

		public static final int EXT1_FIELD_NUMBER = 8;
		/**
		 * Same storage and caching as eventId_, with presence bit 0x80.
		 */
		private volatile Object ext1_;
		@Override
		public boolean hasExt1() {
			return ((bitField0_ & 0x00000080) != 0);
		}
		@Override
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
		@Override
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

		public static final int EXT2_FIELD_NUMBER = 9;
		/**
		 * Same storage and caching as eventId_, with presence bit 0x100, the highest bit in use.
		 */
		private volatile Object ext2_;
		@Override
		public boolean hasExt2() {
			return ((bitField0_ & 0x00000100) != 0);
		}
		@Override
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
		@Override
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
		 * As in BetEventNoticeList, there are no required fields, so the first call stores 1 and
		 * returns true.
		 */
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws java.io.IOException {
			// Only fields whose presence bit is set are written, in field-number order, so an
			// unset field costs no bytes while one explicitly set to 0 or "" is still written.
			// writeString accepts either stored form and writes stored bytes unchanged.
			if (((bitField0_ & 0x00000001) != 0)) {
				output.writeInt32(1, producer_);
			}
			if (((bitField0_ & 0x00000002) != 0)) {
				GeneratedMessageV3.writeString(output, 2, eventId_);
			}
			if (((bitField0_ & 0x00000004) != 0)) {
				GeneratedMessageV3.writeString(output, 3, mark_);
			}
			if (((bitField0_ & 0x00000008) != 0)) {
				GeneratedMessageV3.writeString(output, 4, marketStatus_);
			}
			if (((bitField0_ & 0x00000010) != 0)) {
				output.writeInt32(5, marketId_);
			}
			if (((bitField0_ & 0x00000020) != 0)) {
				GeneratedMessageV3.writeString(output, 6, specifierKeys_);
			}
			if (((bitField0_ & 0x00000040) != 0)) {
				GeneratedMessageV3.writeString(output, 7, specifiers_);
			}
			if (((bitField0_ & 0x00000080) != 0)) {
				GeneratedMessageV3.writeString(output, 8, ext1_);
			}
			if (((bitField0_ & 0x00000100) != 0)) {
				GeneratedMessageV3.writeString(output, 9, ext2_);
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			// Sizes are summed in the same way writeTo writes. Example: producer = 5 costs
			// computeInt32Size(1, 5) = 2 (one tag byte, one varint byte); producer = -1 costs 11,
			// since a negative int32 is written as a ten-byte varint; eventId "abc" costs 1 + 1 +
			// 3 = 5.
			int size = memoizedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) != 0)) {
				size += CodedOutputStream
						.computeInt32Size(1, producer_);
			}
			if (((bitField0_ & 0x00000002) != 0)) {
				size += GeneratedMessageV3.computeStringSize(2, eventId_);
			}
			if (((bitField0_ & 0x00000004) != 0)) {
				size += GeneratedMessageV3.computeStringSize(3, mark_);
			}
			if (((bitField0_ & 0x00000008) != 0)) {
				size += GeneratedMessageV3.computeStringSize(4, marketStatus_);
			}
			if (((bitField0_ & 0x00000010) != 0)) {
				size += CodedOutputStream
						.computeInt32Size(5, marketId_);
			}
			if (((bitField0_ & 0x00000020) != 0)) {
				size += GeneratedMessageV3.computeStringSize(6, specifierKeys_);
			}
			if (((bitField0_ & 0x00000040) != 0)) {
				size += GeneratedMessageV3.computeStringSize(7, specifiers_);
			}
			if (((bitField0_ & 0x00000080) != 0)) {
				size += GeneratedMessageV3.computeStringSize(8, ext1_);
			}
			if (((bitField0_ & 0x00000100) != 0)) {
				size += GeneratedMessageV3.computeStringSize(9, ext2_);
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
			// Anything that is not a BetEventNotice goes to the base class comparison.
			if (!(obj instanceof BetEventNotice)) {
				return super.equals(obj);
			}
			BetEventNotice other = (BetEventNotice) obj;

			// Presence is compared before values, so a field set to 0 differs from the same field
			// left unset even though both getters return 0.
			if (hasProducer() != other.hasProducer()) {
				return false;
			}
			if (hasProducer()) {
				if (getProducer()
						!= other.getProducer()) {
					return false;
				}
			}
			if (hasEventId() != other.hasEventId()) {
				return false;
			}
			if (hasEventId()) {
				// Strings are compared through the getters, which decode stored bytes, so two
				// messages holding the same text, one as String and one as bytes, are equal.
				if (!getEventId()
						.equals(other.getEventId())) {
					return false;
				}
			}
			if (hasMark() != other.hasMark()) {
				return false;
			}
			if (hasMark()) {
				if (!getMark()
						.equals(other.getMark())) {
					return false;
				}
			}
			if (hasMarketStatus() != other.hasMarketStatus()) {
				return false;
			}
			if (hasMarketStatus()) {
				if (!getMarketStatus()
						.equals(other.getMarketStatus())) {
					return false;
				}
			}
			if (hasMarketId() != other.hasMarketId()) {
				return false;
			}
			if (hasMarketId()) {
				if (getMarketId()
						!= other.getMarketId()) {
					return false;
				}
			}
			if (hasSpecifierKeys() != other.hasSpecifierKeys()) {
				return false;
			}
			if (hasSpecifierKeys()) {
				if (!getSpecifierKeys()
						.equals(other.getSpecifierKeys())) {
					return false;
				}
			}
			if (hasSpecifiers() != other.hasSpecifiers()) {
				return false;
			}
			if (hasSpecifiers()) {
				if (!getSpecifiers()
						.equals(other.getSpecifiers())) {
					return false;
				}
			}
			if (hasExt1() != other.hasExt1()) {
				return false;
			}
			if (hasExt1()) {
				if (!getExt1()
						.equals(other.getExt1())) {
					return false;
				}
			}
			if (hasExt2() != other.hasExt2()) {
				return false;
			}
			if (hasExt2()) {
				if (!getExt2()
						.equals(other.getExt2())) {
					return false;
				}
			}
			if (!unknownFields.equals(other.unknownFields)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			if (memoizedHashCode != 0) {
				return memoizedHashCode;
			}
			// Only fields that are present contribute, each mixing in its field number and then
			// its value: ints add their value directly, strings their String hash. Example: with
			// only marketId = 7 present, the hash before unknown fields is 53 * (37 * (19 * 41 +
			// d) + 5) + 7, where d is the descriptor's hash.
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
			if (hasMark()) {
				hash = (37 * hash) + MARK_FIELD_NUMBER;
				hash = (53 * hash) + getMark().hashCode();
			}
			if (hasMarketStatus()) {
				hash = (37 * hash) + MARKETSTATUS_FIELD_NUMBER;
				hash = (53 * hash) + getMarketStatus().hashCode();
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

		public static BetEventNotice parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static BetEventNotice parseFrom(
				java.nio.ByteBuffer data,
				ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static BetEventNotice parseFrom(
				ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static BetEventNotice parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static BetEventNotice parseFrom(byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static BetEventNotice parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static BetEventNotice parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		public static BetEventNotice parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}
		public static BetEventNotice parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}
		public static BetEventNotice parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws java.io.IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static BetEventNotice parseFrom(
				CodedInputStream input)
						throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		public static BetEventNotice parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
						throws java.io.IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}
		/**
		 * Copies only the fields present in the prototype, along with its unknown fields.
		 */
		public static Builder newBuilder(BetEventNotice prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder() {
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
		 * Builder for BetEventNotice with its own copy of the nine values and their presence bits.
		 * Setters set the bit, clear methods reset both value and bit, and buildPartial copies the
		 * lot into a new message.
		 */
		public  static final class Builder extends
		GeneratedMessageV3.Builder<
		Builder> implements
		BetEventNoticeOrBuilder {
			public static final Descriptors.Descriptor
			getDescriptor() {
				return BetEventNoticeProto.internal_static_BetEventNotice_descriptor;
			}

			@Override
			protected GeneratedMessageV3.FieldAccessorTable
			internalGetFieldAccessorTable() {
				return BetEventNoticeProto.internal_static_BetEventNotice_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								BetEventNotice.class, Builder.class);
			}

			// Construct using com.melnofen.android.protobuf.BetEventNoticeProto.BetEventNotice.newBuilder()
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(
					GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			/**
			 * No field holds a nested message, so there is no field builder to create even when
			 * the flag is set.
			 */
			private void maybeForceBuilderInitialization() {
				if (GeneratedMessageV3
						.alwaysUseFieldBuilders) {
				}
			}
			@Override
			public Builder clear() {
				super.clear();
				// Every value goes back to its default and every presence bit is cleared, leaving
				// the builder's fields as in a fresh one.
				producer_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				eventId_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				mark_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				marketStatus_ = "";
				bitField0_ = (bitField0_ & ~0x00000008);
				marketId_ = 0;
				bitField0_ = (bitField0_ & ~0x00000010);
				specifierKeys_ = "";
				bitField0_ = (bitField0_ & ~0x00000020);
				specifiers_ = "";
				bitField0_ = (bitField0_ & ~0x00000040);
				ext1_ = "";
				bitField0_	= (bitField0_ & ~0x00000080);
				ext2_ = "";
				bitField0_ = (bitField0_ & ~0x00000100);
				return this;
			}

			@Override
			public Descriptors.Descriptor
			getDescriptorForType() {
				return BetEventNoticeProto.internal_static_BetEventNotice_descriptor;
			}

			@Override
			public BetEventNotice getDefaultInstanceForType() {
				return BetEventNotice.getDefaultInstance();
			}


			@Override
			public BetEventNotice build() {
				BetEventNotice result = buildPartial();
				if (!result.isInitialized()) {
					throw com.google.protobuf.AbstractMessage.Builder
					.newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Presence bits are copied one for one into to_bitField0_. Int values are copied only
			 * when present, leaving the result's default 0 otherwise. String references are copied
			 * every time; String and ByteString are immutable, so the builder and the message can
			 * share them.
			 */
			@Override
			public BetEventNotice buildPartial() {
				BetEventNotice result = new BetEventNotice(this);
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
					to_bitField0_ |= 0x00000004;
				}
				result.mark_ = mark_;
				if (((from_bitField0_ & 0x00000008) != 0)) {
					to_bitField0_ |= 0x00000008;
				}
				result.marketStatus_ = marketStatus_;
				if (((from_bitField0_ & 0x00000010) != 0)) {
					result.marketId_ = marketId_;
					to_bitField0_ |= 0x00000010;
				}
				if (((from_bitField0_ & 0x00000020) != 0)) {
					to_bitField0_ |= 0x00000020;
				}
				result.specifierKeys_ = specifierKeys_;
				if (((from_bitField0_ & 0x00000040) != 0)) {
					to_bitField0_ |= 0x00000040;
				}
				result.specifiers_ = specifiers_;
				if (((from_bitField0_ & 0x00000080) != 0)) {
					to_bitField0_ |= 0x00000080;
				}
				result.ext1_ = ext1_;
				if (((from_bitField0_ & 0x00000100) != 0)) {
					to_bitField0_ |= 0x00000100;
				}
				result.ext2_ = ext2_;
				// The bits are assigned once, after every value has been copied.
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
			public Builder mergeFrom(Message other) {
				if (other instanceof BetEventNotice) {
					return mergeFrom((BetEventNotice)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			public Builder mergeFrom(BetEventNotice other) {
				if (other == BetEventNotice.getDefaultInstance()) {
					return this;
				}
				// Only fields present in other overwrite this builder; absent ones leave existing
				// values alone. Example: a builder with mark "a" merged with a message holding
				// only marketId 7 ends with mark "a" and marketId 7, with bits 0x4 and 0x10 set.
				if (other.hasProducer()) {
					setProducer(other.getProducer());
				}
				if (other.hasEventId()) {
					bitField0_ |= 0x00000002;
					// The stored object is copied in whichever form it has, String or bytes, so
					// the merge does no decoding or encoding.
					eventId_ = other.eventId_;
					onChanged();
				}
				if (other.hasMark()) {
					bitField0_ |= 0x00000004;
					mark_ = other.mark_;
					onChanged();
				}
				if (other.hasMarketStatus()) {
					bitField0_ |= 0x00000008;
					marketStatus_ = other.marketStatus_;
					onChanged();
				}
				if (other.hasMarketId()) {
					setMarketId(other.getMarketId());
				}
				if (other.hasSpecifierKeys()) {
					bitField0_ |= 0x00000020;
					specifierKeys_ = other.specifierKeys_;
					onChanged();
				}
				if (other.hasSpecifiers()) {
					bitField0_ |= 0x00000040;
					specifiers_ = other.specifiers_;
					onChanged();
				}
				if (other.hasExt1()) {
					bitField0_ |= 0x00000080;
					ext1_ = other.ext1_;
					onChanged();
				}
				if (other.hasExt2()) {
					bitField0_ |= 0x00000100;
					ext2_ = other.ext2_;
					onChanged();
				}
				// Unknown fields of other are merged too, and a change notice goes out even when
				// no known field was present.
				mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}



			/**
			 * Parses a whole message and merges it; on failure, the partial message carried by the
			 * exception is merged before the error is rethrown.
			 */
			@Override
			public Builder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) {
				try {
					BetEventNotice parsedMessage = null;
					try {
						// Lets the InvalidProtocolBufferException catch below compile; never runs.
						if (false) {
							throw (InvalidProtocolBufferException) null;
						}
						parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
					} catch (InvalidProtocolBufferException e) {
						parsedMessage = (BetEventNotice) e.getUnfinishedMessage();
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

			// Rethrows any exception without declaring it.
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				throw (T) thrown;
			}

			private int bitField0_;

			private int producer_ ;
			@Override
			public boolean hasProducer() {
				return ((bitField0_ & 0x00000001) != 0);
			}
			@Override
			public int getProducer() {
				return producer_;
			}
			/**
			 * Any int, including 0, marks the field present.
			 */
			public Builder setProducer(int value) {

				producer_ = value;
				bitField0_ |= 0x00000001;
				onChanged();
				return this;
			}
			/**
			 * Drops presence and restores 0, so writeTo omits the field from then on.
			 */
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
			public String getEventId() {
				Object ref = eventId_;
				// Same decode-and-cache rule as the message getter: a String is cached only when
				// the stored bytes are valid UTF-8.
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
			 * Rejects null; an empty string is accepted, and with the bit set it is still written
			 * to the wire as an empty field.
			 */
			public Builder setEventId(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				eventId_ = value;
				bitField0_ |= 0x00000002;
				onChanged();
				return this;
			}
			public Builder clearEventId() {
				// Restores the default instance's value, "", and drops presence.
				eventId_ = getDefaultInstance().getEventId();
				bitField0_ = (bitField0_ & ~0x00000002);
				onChanged();
				return this;
			}
			/**
			 * Stores bytes without UTF-8 validation; getEventId later decodes invalid bytes with
			 * replacement characters, while writeTo sends the bytes unchanged.
			 */
			public Builder setEventIdBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				eventId_ = value;
				bitField0_ |= 0x00000002;
				onChanged();
				return this;
			}

			private Object mark_ = "";
			public boolean hasMark() {
				return ((bitField0_ & 0x00000004) != 0);
			}
			public String getMark() {
				Object ref = mark_;
				if (!(ref instanceof String)) {
					ByteString bs =
							(ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						mark_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}
			public ByteString
			getMarkBytes() {
				Object ref = mark_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8(
									(String) ref);
					mark_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}
			/**
			 * Same rules as setEventId, using presence bit 0x4.
			 */
			public Builder setMark(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				mark_ = value;
				bitField0_ |= 0x00000004;
				onChanged();
				return this;
			}
			public Builder clearMark() {
				mark_ = getDefaultInstance().getMark();
				bitField0_ = (bitField0_ & ~0x00000004);
				onChanged();
				return this;
			}
			public Builder setMarkBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				mark_ = value;
				bitField0_ |= 0x00000004;
				onChanged();
				return this;
			}

			private Object marketStatus_ = "";
			public boolean hasMarketStatus() {
				return ((bitField0_ & 0x00000008) != 0);
			}
			public String getMarketStatus() {
				Object ref = marketStatus_;
				if (!(ref instanceof String)) {
					ByteString bs =
							(ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8()) {
						marketStatus_ = s;
					}
					return s;
				} else {
					return (String) ref;
				}
			}
			public ByteString
			getMarketStatusBytes() {
				Object ref = marketStatus_;
				if (ref instanceof String) {
					ByteString b =
							ByteString.copyFromUtf8(
									(String) ref);
					marketStatus_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}
			/**
			 * Same rules as setEventId, using presence bit 0x8.
			 */
			public Builder setMarketStatus(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				marketStatus_ = value;
				bitField0_ |= 0x00000008;
				onChanged();
				return this;
			}
			public Builder clearMarketStatus() {
				marketStatus_ = getDefaultInstance().getMarketStatus();
				bitField0_ = (bitField0_ & ~0x00000008);
				onChanged();
				return this;
			}
			public Builder setMarketStatusBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				marketStatus_ = value;
				bitField0_ |= 0x00000008;
				onChanged();
				return this;
			}

			private int marketId_ ;
			@Override
			public boolean hasMarketId() {
				return ((bitField0_ & 0x00000010) != 0);
			}
			@Override
			public int getMarketId() {
				return marketId_;
			}
			/**
			 * Any int, including 0, marks the field present through bit 0x10.
			 */
			public Builder setMarketId(int value) {

				marketId_ = value;
				bitField0_ |= 0x00000010;
				onChanged();
				return this;
			}
			public Builder clearMarketId() {
				bitField0_ = (bitField0_ & ~0x00000010);
				marketId_ = 0;
				onChanged();
				return this;
			}

			private Object specifierKeys_ = "";
			public boolean hasSpecifierKeys() {
				return ((bitField0_ & 0x00000020) != 0);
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
			 * Same rules as setEventId, using presence bit 0x20.
			 */
			public Builder setSpecifierKeys(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				specifierKeys_ = value;
				bitField0_ |= 0x00000020;
				onChanged();
				return this;
			}
			public Builder clearSpecifierKeys() {
				specifierKeys_ = getDefaultInstance().getSpecifierKeys();
				bitField0_ = (bitField0_ & ~0x00000020);
				onChanged();
				return this;
			}
			public Builder setSpecifierKeysBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				specifierKeys_ = value;
				bitField0_ |= 0x00000020;
				onChanged();
				return this;
			}

			private Object specifiers_ = "";
			public boolean hasSpecifiers() {
				return ((bitField0_ & 0x00000040) != 0);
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
			 * Same rules as setEventId, using presence bit 0x40.
			 */
			public Builder setSpecifiers(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				specifiers_ = value;
				bitField0_ |= 0x00000040;
				onChanged();
				return this;
			}
			public Builder clearSpecifiers() {
				specifiers_ = getDefaultInstance().getSpecifiers();
				bitField0_ = (bitField0_ & ~0x00000040);
				onChanged();
				return this;
			}
			public Builder setSpecifiersBytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				specifiers_ = value;
				bitField0_ |= 0x00000040;
				onChanged();
				return this;
			}

			private Object ext1_ = "";
			public boolean hasExt1() {
				return ((bitField0_ & 0x00000080) != 0);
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
			 * Same rules as setEventId, using presence bit 0x80.
			 */
			public Builder setExt1(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ext1_ = value;
				bitField0_ |= 0x00000080;
				onChanged();
				return this;
			}
			public Builder clearExt1() {
				ext1_ = getDefaultInstance().getExt1();
				bitField0_ = (bitField0_ & ~0x00000080);
				onChanged();
				return this;
			}
			public Builder setExt1Bytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ext1_ = value;
				bitField0_ |= 0x00000080;
				onChanged();
				return this;
			}

			private Object ext2_ = "";
			public boolean hasExt2() {
				return ((bitField0_ & 0x00000100) != 0);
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
			/**
			 * Same rules as setEventId, using presence bit 0x100.
			 */
			public Builder setExt2(
					String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ext2_ = value;
				bitField0_ |= 0x00000100;
				onChanged();
				return this;
			}
			public Builder clearExt2() {
				ext2_ = getDefaultInstance().getExt2();
				bitField0_ = (bitField0_ & ~0x00000100);
				onChanged();
				return this;
			}
			public Builder setExt2Bytes(
					ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ext2_ = value;
				bitField0_ |= 0x00000100;
				onChanged();
				return this;
			}

			@Override
			public final Builder setUnknownFields(
					final UnknownFieldSet unknownFields) {
				return super.setUnknownFields(unknownFields);
			}


			@Override
			public final Builder mergeUnknownFields(
					final UnknownFieldSet unknownFields) {
				return super.mergeUnknownFields(unknownFields);
			}
		}

		/**
		 * The shared empty message: every field at its default and no presence bit set.
		 */
		private static final BetEventNotice DEFAULT_INSTANCE;
		static {
			DEFAULT_INSTANCE = new BetEventNotice();
		}

		public static BetEventNotice getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * The parser for this type; its parsePartialFrom runs the stream-reading constructor, and
		 * parser() returns the same object.
		 */
		@Deprecated public static final Parser<BetEventNotice>
		PARSER = new com.google.protobuf.AbstractParser<BetEventNotice>() {
			@Override
			public BetEventNotice parsePartialFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry) {
				return new BetEventNotice(input, extensionRegistry);
			}
		};

		public static Parser<BetEventNotice> parser() {
			return PARSER;
		}

		@Override
		public Parser<BetEventNotice> getParserForType() {
			return PARSER;
		}

		@Override
		public BetEventNotice getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}


	}

	/**
	 * Read accessors that both BetEventNotice and its Builder implement, so code can read either
	 * without building.
	 */
	public interface BetEventNoticeOrBuilder extends
	MessageOrBuilder {

		/**
		 * Each has method reports the field's presence bit; the matching getter returns the
		 * default, 0 or "", when the field is absent.
		 */
		boolean hasProducer();
		int getProducer();

		boolean hasEventId();
		String getEventId();
		ByteString
		getEventIdBytes();

		boolean hasMark();
		String getMark();
		ByteString
		getMarkBytes();

		boolean hasMarketStatus();
		String getMarketStatus();
		ByteString
		getMarketStatusBytes();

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

		boolean hasExt1();
		String getExt1();
		ByteString
		getExt1Bytes();

		boolean hasExt2();
		String getExt2();
		ByteString
		getExt2Bytes();

		List<String> findInitializationErrors();

		@Override
		Map<Descriptors.FieldDescriptor, Object> getAllFields();

		@Override
		Message getDefaultInstanceForType();


		@Override
		Descriptors.Descriptor getDescriptorForType();

		@Override
		Object getField(Descriptors.FieldDescriptor field);

		String getInitializationErrorString();

		Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

		Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

		int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

		@Override
		UnknownFieldSet getUnknownFields();

		@Override
		boolean hasField(Descriptors.FieldDescriptor field);

		boolean hasOneof(Descriptors.OneofDescriptor oneof);

		@Override
		boolean isInitialized();
	}

}
