// Stand-in for the one helper of the consent SDK that the app calls: it stores an int setting.
package com.google.android.gms.internal.consent_sdk;

import android.content.SharedPreferences;

public final class a_2 {
    private a_2() {
    }

    public static void a(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
