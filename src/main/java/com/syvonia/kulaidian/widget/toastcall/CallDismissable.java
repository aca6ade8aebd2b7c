/*
 * Contract for any call screen that outside code can close with dismiss.
 */
package com.syvonia.kulaidian.widget.toastcall;

public interface CallDismissable {
    void dismiss();
}
