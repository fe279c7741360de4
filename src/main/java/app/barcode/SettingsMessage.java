/*
 * A lite protobuf message with a url and a title string, both empty until set; getTitleText
 * returns the title. dynamicMethod gives the runtime the schema, new instances, LinkInfoBuilder
 * builders and the default instance created and registered in the static block. It keeps the
 * initialization result in memoizedIsInitialized.
 */
package app.barcode;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SettingsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int bitField;
    /**
     * 2 means no result is cached yet. The default branch of dynamicMethod writes only 0 or 1, and
     * case 0 returns the cached byte.
     */
    private byte memoizedIsInitialized = 2;
    private String url = "";
    private String title = "";

    static {
        SettingsMessage urlBookmark = new SettingsMessage();
        DEFAULT_INSTANCE = urlBookmark;
        registerDefaultInstance(SettingsMessage.class, urlBookmark);
    }

    public SettingsMessage() {
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SettingsMessage getInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getTitleText() {
        return this.title;
    }

    // Message-runtime hook: by code returns the init state, schema, a new instance, a builder or the default instance.
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object unused) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = {"", "", ""};
                SettingsMessage defaultInstance = DEFAULT_INSTANCE;
                return newMessageInfo(defaultInstance,
                        "", objArr);
            case 3:
                return new SettingsMessage();
            case 4:
                return new LinkInfoBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            // Any ordinal other than 0 and 2 to 5 records a non-null obj as 1 and a null obj as 0,
            // then returns null.
            default:
                int i2;
                if (obj == null) {
                    i2 = 0;
                } else {
                    i2 = 1;
                }
                this.memoizedIsInitialized = (byte) i2;
                return null;
        }
    }
}
