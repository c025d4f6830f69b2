package com.google.firebase.analytics.connector;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Objects;

public final class zza implements EventHandler {
    /**
     * Shared instance; the handler keeps no state of its own.
     */
    public static final zza a = new zza();

    @Override
    public final void handle(Event event) {
        // The payload must be a DataCollectionDefaultChange, or the cast fails.
        Object value = event.getPayload();
        Objects.requireNonNull((DataCollectionDefaultChange) value);
        // The shared connector is read under the class lock; null fails the precondition check.
        synchronized (AnalyticsConnectorImpl.class) {
            value = AnalyticsConnectorImpl.b;
            ((AnalyticsConnectorImpl) Preconditions.checkNotNull((AnalyticsConnectorImpl) value)).a.zza(false);
        }
    }

}
