/*
 * Wraps a pjsua2 buddy so presence changes reach the app as event 13 carrying the buddy's info,
 * and gives buddies value equality keyed on their config URI so they behave consistently in
 * hash-based collections.
 */
package app.sip;

import android.text.TextUtils;

import app.sync.CallManager;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.BuddyInfo;
import org.pjsip.pjsua2.OnBuddyEvSubStateParam;

public class SipBuddy extends Buddy {
    /**
     * Its URI is the identity used by equals and hashCode, so changing it while the buddy sits in
     * a hash set or map leaves the entry unreachable.
     */
    public BuddyConfig config;

    public SipBuddy(BuddyConfig cfg) {
        super();
        config = cfg;
    }

    @Override
    public void onBuddyState() {
        if (SipControl.getSettings() != null) {
            try {
                BuddyInfo info = getInfo();
                // a missing listener is reported like any other failure below
                if (CallManager.registrationListener == null) {
                    throw new NullPointerException();
                }
                if (info != null) {
                    try {
                        CallManager.dispatchEvent(13, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBuddyEvSubState(OnBuddyEvSubStateParam prm) {
        super.onBuddyEvSubState(prm);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any object that is not a SipBuddy is never equal.
        if (!(obj instanceof SipBuddy)) {
            return false;
        }
        SipBuddy buddy = (SipBuddy) obj;

        // Otherwise equal only when both configs have the same non-empty URI.
        if (buddy != null && buddy.config != null && this.config != null) {

            if (!TextUtils.isEmpty(buddy.config.getUri()) && !TextUtils.isEmpty(this.config.getUri())) {
                return buddy.config.getUri().equals(this.config.getUri());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (config != null && !TextUtils.isEmpty(config.getUri())) {
            return config.getUri().hashCode();
        }
        return System.identityHashCode(this);
    }
}
