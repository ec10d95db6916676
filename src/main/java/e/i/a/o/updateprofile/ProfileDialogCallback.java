/*
 * Callbacks the profile screen receives for avatar confirmation, cancellation and dialog
 * dismissal.
 */
package e.i.a.o.updateprofile;

public interface ProfileDialogCallback {
    void onAvatarConfirmed();

    void onAvatarCancelled();

    void onDialogDismissed();
}
