// Stand-in for user-messaging-platform, UMP (not served here): the consent form. No form is ever
// needed here; the listener is told at once that it was dismissed.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
