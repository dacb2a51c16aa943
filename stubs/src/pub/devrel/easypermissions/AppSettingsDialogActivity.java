package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Part of the EasyPermissions stand-in: shows the "open settings" dialog for AppSettingsDialog.
 * Going to settings opens the app's details screen and, once the user is back, finishes with
 * that screen's result (normally RESULT_CANCELED); declining finishes with RESULT_OK. Either way
 * the result carries the permission request code it was started with.
 */
public class AppSettingsDialogActivity extends Activity implements DialogInterface.OnClickListener {

    private static final int APP_SETTINGS_REQ_CODE = 1;

    private AlertDialog dialog;
    private int permissionRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionRequestCode = getIntent().getIntExtra(AppSettingsDialog.EXTRA_PERMISSION_REQUEST_CODE, -1);
        // The title and text are fixed here, while the library takes them from the Builder's
        // setTitle and setRationale.
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Permissions required")
                .setMessage("Some permissions this feature needs were denied. Open the app settings to allow them.")
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, APP_SETTINGS_REQ_CODE);
        } else {
            // The library finishes with RESULT_CANCELED when the user declines.
            finishWith(Activity.RESULT_OK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_SETTINGS_REQ_CODE) {
            // The library passes on the settings screen's own data intent here instead of a new
            // one.
            finishWith(resultCode);
        }
    }

    private void finishWith(int resultCode) {
        Intent data = new Intent().putExtra(AppSettingsDialog.EXTRA_PERMISSION_REQUEST_CODE, permissionRequestCode);
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
