/*
 * Maps database rows to TransportContext objects. As a feature callback, it turns on the network
 * bypass flag in SdkConfig when the feature is activated.
 */
package app.account;

import android.database.Cursor;
import android.util.Base64;

import features.FeatureManager;
import java.util.ArrayList;
import mapping.PriorityMapping;
import persistence.EventStore;
import runtime.AutoValueTransportContext;
import runtime.TransportContext;
import sdk.SdkConfig;
import transport.Encoding;

public final class CursorListMapper implements FeatureManager.Callback, EventStore.Function {
    @Override
    public final Object apply(Object obj) {
        // Reads columns 1 to 3 of each row as backend name, integer priority and base64 extras;
        // column 0 is not read.
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.ENCODING;
        ArrayList arrayList = new ArrayList();
        // Iterates from the cursor's current position with moveToNext. The cursor is not closed
        // here, so the caller stays responsible for it.
        while (cursor.moveToNext()) {
            AutoValueTransportContext.Builder contextBuilder = TransportContext.builder();
            contextBuilder.setBackendName(cursor.getString(1));
            contextBuilder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
            String string = cursor.getString(3);
            // A null extras column stays null rather than becoming an empty array.
            contextBuilder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(contextBuilder.build());
        }
        return arrayList;
    }

    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            SdkConfig.networkBypassEnabled = true;
            return;
        }
        SdkConfig sdkConfig = SdkConfig.INSTANCE;
    }
}
