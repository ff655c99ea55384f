/*
 * Listener for ConfirmLoginDialog's two buttons: confirm and cancel.
 */
package vng.com.gtsdk.view.listener;

public interface ConfirmingLoginDialogListener {
    void onConfirm();
    void onCancel();
}
