package app.main.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.n_2;

import com.dallaren.photoremote.ui.main.MainFragment;

import k3.h;

public final class OverlayPermissionListener implements DialogInterface.OnClickListener {
    public final MainFragment fragment;

    public OverlayPermissionListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        n_2 activity5 = this.fragment;
        String KEY = MainFragment.TAG;
        h.e(activity5, "this$0");
        // Opens the system screen for the draw-over-other-apps permission, scoped to this app's
        // own package.
        Intent intent5 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity5.Q().getPackageName()));
        // The result comes back under request code 123.
        activity5.X(intent5, 123);
    }
}
