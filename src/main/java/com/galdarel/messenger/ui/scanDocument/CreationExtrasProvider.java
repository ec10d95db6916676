/*
 * Supplies the CreationExtras used when a view model is built. It returns the producer's extras
 * when a producer is given and yields non-null, and otherwise the activity's default extras.
 * DocumentFileActivity passes a null producer, so it always gets the defaults.
 */
package com.galdarel.messenger.ui.scanDocument;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    public final Function0<CreationExtras> extrasProducer;
    public final ComponentActivity activity;

    public CreationExtrasProvider(Function0<CreationExtras> extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @Override
    public CreationExtras invoke() {
        Function0<CreationExtras> producer = extrasProducer;
        if (producer != null) {
            CreationExtras extras = producer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        return activity.getDefaultViewModelCreationExtras();
    }
}
