/*
 * A holder Activity shows a dialog built from its launching Intent and, on the positive button,
 * opens this app's system details screen. Whatever that screen returns is passed back as this
 * activity's own result and the activity finishes, so its caller sees one result for the whole
 * round trip. The negative button returns RESULT_CANCELED.
 */
package com.garnelin.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class AppSettingsDialogHolderActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    private AlertDialog dialog;
    /**
     * Read from the Intent in onCreate and added to the settings Intent, so the launcher controls
     * how that screen starts.
     */
    private int intentFlags;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; its result code and data become this activity's result.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(intentFlags);
            startActivityForResult(intent, 7534);
        } else if (which == AlertDialog.BUTTON_NEGATIVE) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // A neutral or any other button ends in this exception, so the dialog config may offer
            // only positive and negative buttons.
            throw new IllegalStateException("Unknown button type: " + which);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogConfig settingsDialogConfig = DialogConfig.from(getIntent(), this);
        intentFlags = settingsDialogConfig.getIntentFlags();
        dialog = settingsDialogConfig.createDialog(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            // Dismissing here keeps a showing dialog from outliving the destroyed activity's
            // window.
            dialog.dismiss();
        }
    }
}
