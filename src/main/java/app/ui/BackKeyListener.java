/*
 * Makes the back key in a dialog that hosts a WebView step back through the page history first,
 * and close the dialog only once there is no earlier page.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final AlertDialog dialog;
    public final WebView webView;

    public BackKeyListener(WebView webView2, AlertDialog dialog2) {
        this.webView = webView2;
        this.dialog = dialog2;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // back key released: navigate the web view back, or close the dialog
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            // Key-down events and all other keys return false, so the dialog handles them as
            // usual; acting only on release handles each press once.
            return false;
        }
        WebView webView2 = this.webView;
        if (webView2.canGoBack()) {
            webView2.goBack();
        } else {
            this.dialog.dismiss();
        }
        return true;
    }
}
