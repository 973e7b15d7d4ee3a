package app.main.listeners;

import android.content.DialogInterface;

import com.dallaren.photoremote.ui.main.MainFragment;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String KEY = MainFragment.TAG;
        // Closes the dialog whichever button was pressed. which is ignored.
        dialog.dismiss();
    }
}
