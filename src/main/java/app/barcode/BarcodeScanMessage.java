/*
 * Protobuf lite message for one scan. It nests ten sub-messages and holds two enum codes, a
 * timestamp, strings, byte data, an int list and two message lists, and bitField0 records which
 * optional parts are present. Sub-message getters never return null; each falls back to its type's
 * shared default instance. getKind and getSourceKind map the stored codes through FormatKind and
 * SourceKind, with 1 as the fallback. The message info wires in FormatEnumValidator,
 * SourceEnumValidator and the ItemMessage class, and setItem changes the item list of an existing
 * message.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BarcodeScanMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final BarcodeScanMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int format_;
    private int kind_;
    private ConfigMessage settings_;
    private DetailMessage details_;
    private PhoneMessage summary_;
    private SettingsMessage metadata_;
    private BarcodeResultMessage result_;
    private TextPairMessage scanOptions_;
    private HeaderMessage header_;
    private MetadataMessage metadataMessage_;
    private ExtraMessage extraInfo_;
    private BarcodeListMessage barcodeList_;
    private double timestamp_;
    private byte memoizedIsInitialized = 2;
    private ByteString rawData_ = ByteString.EMPTY;
    private String rawText_ = "";
    private Internal.ProtobufList anyPayload_;
    private Internal.IntList values_;
    private String description_;
    private Internal.ProtobufList objectPayload_;
    private boolean mirrorDisabled_;
    private ByteString extraData_;

    static {
        BarcodeScanMessage barcodeScanMessage = new BarcodeScanMessage();
        DEFAULT_INSTANCE = barcodeScanMessage;
        registerDefaultInstance(BarcodeScanMessage.class, barcodeScanMessage);
    }

    public BarcodeScanMessage() {
        // One shared empty list backs both anyPayload_ and objectPayload_; setItem gives
        // anyPayload_ its own copy before writing, so objectPayload_ is not changed through it.
        Internal.ProtobufList emptyList = emptyProtobufList();
        anyPayload_ = emptyList;
        values_ = emptyIntList();
        description_ = "";
        objectPayload_ = emptyList;
        // A new message starts with this flag true, not false.
        mirrorDisabled_ = true;
        // rawData_ is already ByteString.EMPTY here because field initializers run before the
        // constructor body, so both byte fields start as the same empty value.
        extraData_ = rawData_;
    }

    // Makes the list mutable (growing its capacity) before replacing the element.
    public static void setItem(BarcodeScanMessage barcodeScanMessage, int i, ItemMessage itemMessage) {
        Internal.ProtobufList list = barcodeScanMessage.anyPayload_;
        if (!list.isModifiable()) {
            int size = list.size();
            // The new capacity is double the size, or 10 for an empty list, so size 4 gives 8; the
            // copy keeps every current element.
            barcodeScanMessage.anyPayload_ = list.mutableCopyWithCapacity(size == 0 ? 10 : size + size);
        }
        // set replaces an element and does not append, so i must be below getItemCount(); on an
        // empty list no index is valid.
        barcodeScanMessage.anyPayload_.set(i, itemMessage);
    }

    public static BarcodeScanMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ExtraMessage getExtraInfo() {
        ExtraMessage extraMessage = this.extraInfo_;
        // Every sub-message getter in this class follows this pattern: a null field yields the
        // shared default instance, so none returns null.
        if (extraMessage == null) {
            extraMessage = ExtraMessage.getDefaultInstance();
        }
        return extraMessage;
    }

    public final DetailMessage getDetails() {
        DetailMessage detailMessage = this.details_;
        if (detailMessage == null) {
            detailMessage = DetailMessage.getDefaultInstance();
        }
        return detailMessage;
    }

    /**
     * Reads header_, the HeaderMessage field; getHeader below reads metadata_, the SettingsMessage
     * field.
     */
    public final HeaderMessage getSettings() {
        HeaderMessage headerMessage = this.header_;
        if (headerMessage == null) {
            headerMessage = HeaderMessage.getDefaultInstance();
        }
        return headerMessage;
    }

    public final SettingsMessage getHeader() {
        SettingsMessage settingsMessage = this.metadata_;
        if (settingsMessage == null) {
            settingsMessage = SettingsMessage.getDefaultInstance();
        }
        return settingsMessage;
    }

    public final TextPairMessage getOptions() {
        TextPairMessage textPairMessage = this.scanOptions_;
        if (textPairMessage == null) {
            textPairMessage = TextPairMessage.defaultInstance();
        }
        return textPairMessage;
    }

    public final BarcodeResultMessage getResult() {
        BarcodeResultMessage barcodeResultMessage = this.result_;
        if (barcodeResultMessage == null) {
            barcodeResultMessage = BarcodeResultMessage.defaultInstance();
        }
        return barcodeResultMessage;
    }

    /**
     * Returns the byte field rawData_, which is ByteString.EMPTY on a new message.
     */
    public final ByteString getFormat() {
        return this.rawData_;
    }

    public final String getRawText() {
        return this.rawText_;
    }

    public final Internal.ProtobufList getItemList() {
        return this.anyPayload_;
    }

    /**
     * Each has method tests one bit of bitField0. This one uses mask 2048, bit 11; the methods
     * below use 16, 4096, 32, 1024, 64, 128, 512 and 256, which together cover bits 4 to 12.
     */
    public final boolean hasField800() {
        return (this.bitField0 & 2048) != 0;
    }

    public final boolean hasField10() {
        return (this.bitField0 & 16) != 0;
    }

    public final boolean hasField1000() {
        return (this.bitField0 & 4096) != 0;
    }

    public final boolean hasField20() {
        return (this.bitField0 & 32) != 0;
    }

    public final boolean hasField400() {
        return (this.bitField0 & 1024) != 0;
    }

    public final boolean hasField40() {
        return (this.bitField0 & 64) != 0;
    }

    public final boolean hasField80() {
        return (this.bitField0 & 128) != 0;
    }

    public final boolean hasField200() {
        return (this.bitField0 & 512) != 0;
    }

    public final boolean hasField100() {
        return (this.bitField0 & 256) != 0;
    }

    public final int getKind() {
        // A 0 from FormatKind.forNumber is replaced by 1, so getKind never returns 0;
        // FormatEnumValidator applies the same nonzero test.
        int kind = FormatKind.forNumber(this.format_);
        return kind != 0 ? kind : 1;
    }

    // Runtime hook: the index selects the initialized flag, message info, a new message,
    // a new builder or the default instance; any other index stores the initialized flag.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object message, Object unused) {
        int i2 = method.ordinal();
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            int i = 1;
                            if (message == null) {
                                i = 0;
                            }
                            this.memoizedIsInitialized = (byte) i;
                            return null;
                        }
                        // Ordinal 5 falls through to the final return, with the default instance
                        // in place of the argument.
                        message = DEFAULT_INSTANCE;
                    } else {
                        // The int argument only selects the second constructor; both constructors
                        // seed from the default instance.
                        return new BarcodeScanMessageBuilder(0);
                    }
                } else {
                    return new BarcodeScanMessage();
                }
            } else {
                // The entries that are not strings are FormatEnumValidator, SourceEnumValidator
                // and ItemMessage.class, and ItemMessage.class appears twice.
                Object[] objArr = new Object[]{"", "", FormatEnumValidator.INSTANCE, "", "", "", SourceEnumValidator.INSTANCE, "", "", "", "", "", "",
                        "", ItemMessage.class, "", "", ItemMessage.class, "", "", "", "", "", "", "", ""};
                BarcodeScanMessage instance = DEFAULT_INSTANCE;
                String str = "";
                return newMessageInfo(instance, str, objArr);
            }
        } else {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        return message;
    }

    public final int getSourceKind() {
        // Same fallback as getKind, here using SourceKind, whose nonzero test SourceEnumValidator
        // also applies.
        int kind = SourceKind.forNumber(this.kind_);
        return kind != 0 ? kind : 1;
    }

    public final int getItemCount() {
        // Counts anyPayload_, the list that getItemList returns and setItem writes; it is 0 for a
        // new message.
        return this.anyPayload_.size();
    }

    public final PhoneMessage getSummary() {
        PhoneMessage summary = this.summary_;
        if (summary == null) {
            summary = PhoneMessage.getDefaultInstance();
        }
        return summary;
    }

    public final MetadataMessage getMetadata() {
        MetadataMessage metadataMessage = this.metadataMessage_;
        if (metadataMessage == null) {
            metadataMessage = MetadataMessage.getDefaultInstance();
        }
        return metadataMessage;
    }

    public final ConfigMessage getConfig() {
        ConfigMessage configMessage = this.settings_;
        if (configMessage == null) {
            configMessage = ConfigMessage.getDefaultInstance();
        }
        return configMessage;
    }
}
