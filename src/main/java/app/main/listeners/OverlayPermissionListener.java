/*
 * Opens the system screen for granting the draw-over-other-apps permission, addressed to this
 * app's own package, when a dialog button is clicked.
 */
package app.main.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dallaren.photoremote.ui.main.MainFragment;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayPermissionListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;

    public OverlayPermissionListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + fragment.requireContext().getPackageName()));
        // The outcome comes back to the fragment's onActivityResult under request code 123.
        fragment.startActivityForResult(intent, 123);
    }
}
