/*
 * An immutable message holding a list of Item, in protocol buffers style. The stream constructor
 * reads repeated field 1 into items, keeps other fields as unknown bytes, and freezes the list
 * when parsing ends. Builder gathers items from other messages or from a stream, copying a shared
 * list only before appending to it. Serialization writes each item under field 1 and then the
 * unknown bytes.
 */
package proto.messages;

import java.util.DesugarCollections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList extends C6.i_2 implements C6.r_2 {
    /**
     * A value of -1 means the size is not yet computed; c() stores it on the first call.
     */
    private int memoizedSerializedSize = -1;
    private byte memoizedIsInitialized = -1;
    private ItemList(C6.i_2.b_2 builder) {
        super(builder);
        this.unknownFields = builder.o();
    }
    private ItemList(boolean noInit) {
        this.unknownFields = C6.d_2.m;
    }
    public static ItemList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    private final C6.d_2 unknownFields;
    /**
     * Parsing stops on tag 0, or when q returns false for a tag. The finally block runs even on
     * error, so the partial message attached to the exception still has a frozen list and its
     * unknown bytes.
     */
    private ItemList(C6.e_2 input, C6.g_2 extensionRegistry) throws C6.k_2 {
        this.initFields();
        boolean done = false;
        int mutableBitField0 = 0;
        C6.d_2.b_2 unknownFieldsOutput = C6.d_2.D();
        C6.f_2 unknownFieldsCodedOutput = C6.f_2.J(unknownFieldsOutput, 1);

        try {
            while (!done) {
                int tag = input.K();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 is (1 << 3) | 2, which is field number 1 with the length-delimited wire
                    // type.
                    case 10:
                        // Bit 0 records that items is now a private ArrayList; the first field 1
                        // replaces the shared empty list set by initFields.
                        if ((mutableBitField0 & 1) != 1) {
                            this.items = new ArrayList();
                            mutableBitField0 |= 1;
                        }

                        this.items.add(input.u(Item.PARSER, extensionRegistry));
                        break;
                    default:
                        if (!this.q(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (C6.k_2 e) {
            throw e.i(this);
        } catch (IOException e) {
            throw (new C6.k_2(e.getMessage())).i(this);
        } finally {
            // Only a list created during parsing gets wrapped; otherwise items stays the empty
            // list from initFields.
            if ((mutableBitField0 & 1) == 1) {
                this.items = DesugarCollections.unmodifiableList(this.items);
            }

            try {
                unknownFieldsCodedOutput.I();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFieldsOutput.g();
            }

            this.n();
        }
    }

    public static final class Builder extends C6.i_2.b_2<ItemList, Builder> implements C6.r_2 {
        /**
         * When bit 0 is set, items is an ArrayList owned by this builder and may be changed in
         * place. When it is clear, the list may be shared with a built or merged message.
         */
        private int bitField0;
        private List<Item> items = Collections.emptyList();

        private static Builder create() {
            return new Builder();
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        @Override
        public Builder clone() {
            return create().p(this.v());
        }
        /**
         * After one merge, items is the other message's list with bit 0 clear. The next merge
         * therefore copies it into a new ArrayList before appending.
         */
        private void ensureItemsIsMutable() {
            if ((this.bitField0 & 1) != 1) {
                this.items = new ArrayList(this.items);
                this.bitField0 |= 1;
            }
        }

        private void maybeForceBuilderInitialization() {
        }
        @Override
        public Builder F0(C6.e_2 input, C6.g_2 extensionRegistry) throws C6.k_2 {
            ItemList parsedMessage = null;
            try {
                // On a parse failure, the partial message carried by the exception is still merged
                // in the finally block before the exception propagates.
                parsedMessage = ItemList.PARSER.a(input, extensionRegistry);
            } catch (C6.k_2 e) {
                parsedMessage = (ItemList) e.a();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    p(parsedMessage);
                }
            }
            return this;
        }
        @Override
        public Builder p(ItemList other) {
            // Merging the default instance returns at once and also skips the unknown-field merge.
            if (other == ItemList.getDefaultInstance()) {
                return this;
            } else {
                if (!other.items.isEmpty()) {
                    if (this.items.isEmpty()) {
                        // The other message's list is adopted without a copy and bit 0 is cleared,
                        // so any later append first goes through ensureItemsIsMutable.
                        this.items = other.items;
                        this.bitField0 &= -2;
                    } else {
                        this.ensureItemsIsMutable();
                        this.items.addAll(other.items);
                    }
                }
                this.q(this.o().d(other.unknownFields));
                return this;
            }
        }


        @Override
        public ItemList a() {
            ItemList result = this.v();
            if (!result.b()) {
                throw C6.a_2.a_3.l(result);
            } else {
                return result;
            }
        }
        /**
         * Builds without the initialization check. It freezes the builder's list and clears bit 0,
         * so later builder edits copy the list instead of changing the built message's list.
         */
        public ItemList v() {
            ItemList result = new ItemList(this);
            if ((this.bitField0 & 1) == 1) {
                this.items = DesugarCollections.unmodifiableList(this.items);
                this.bitField0 &= -2;
            }

            result.items = this.items;
            return result;
        }

    }
    public static Builder newBuilder(ItemList prototype) {
        return newBuilder().p(prototype);
    }
    @Override
    public Builder g() {
        return newBuilder();
    }
    @Override
    public Builder f() {
        return newBuilder(this);
    }

    public static Builder newBuilder() {
        return Builder.create();
    }

    public static C6.s_2<ItemList> PARSER = new C6.b_2<ItemList>() {
        @Override
        public ItemList a(C6.e_2 input, C6.g_2 extensionRegistry) throws C6.k_2 {
            return new ItemList(input, extensionRegistry);
        }
    };
    @Override
    public C6.s_2<ItemList> j() {
        return PARSER;
    }
    private static final ItemList DEFAULT_INSTANCE;

    private List<Item> items;
    public List<Item> getItemsList() {
        return this.items;
    }
    public int getItemsCount() {
        return this.items.size();
    }

    private void initFields() {
        this.items = Collections.emptyList();
    }
    @Override
    public final boolean b() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            // Nothing is validated here; the first call caches 1 and returns true.
            this.memoizedIsInitialized = 1;
            return true;
        }
    }
    @Override
    public void i(C6.f_2 output) {
        this.c();

        for(int i = 0; i < this.items.size(); ++i) {
            output.d0(1, this.items.get(i));
        }

        output.i0(this.unknownFields);
    }
    @Override
    public int c() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;

            for(int i = 0; i < this.items.size(); ++i) {
                size += C6.f_2.s(1, this.items.get(i));
            }

            size += this.unknownFields.size();
            // The size is cached once. This holds because items and unknownFields are only
            // assigned before the message is handed out.
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    static {
        // The default instance skips parsing, and initFields gives it an empty list, so
        // getItemsCount on it returns 0.
        DEFAULT_INSTANCE = new ItemList(true);
        DEFAULT_INSTANCE.initFields();
    }
}
