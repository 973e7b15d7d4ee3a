package app.main.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.dallaren.photoremote.ui.main.MainFragment;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayPermissionListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;

    public OverlayPermissionListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Fragment activity5 = this.fragment;
        String KEY = MainFragment.TAG;
        Intrinsics.checkNotNullParameter(activity5, "this$0");
        // Opens the system screen for the draw-over-other-apps permission, scoped to this app's
        // own package.
        Intent intent5 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity5.requireContext().getPackageName()));
        // The result comes back under request code 123.
        activity5.startActivityForResult(intent5, 123);
    }
}
