package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for EasyPermissions' AppSettingsDialog: asks the user to open the app's settings after
 * a permission was denied for good. show() starts AppSettingsDialogActivity for result with
 * request code 16061; its result (RESULT_CANCELED when the user came back from the settings
 * screen, RESULT_OK when the user declined) carries the permission request code as the int extra
 * "PermissionRequestCode".
 */
public class AppSettingsDialog {

    static final int SETTINGS_REQ_CODE = 16061;
    static final String EXTRA_PERMISSION_REQUEST_CODE = "PermissionRequestCode";

    private final Activity activity;
    private final int permissionRequestCode;

    private AppSettingsDialog(Activity activity, int permissionRequestCode) {
        this.activity = activity;
        this.permissionRequestCode = permissionRequestCode;
    }

    public void show() {
        Intent intent = new Intent(activity, AppSettingsDialogActivity.class);
        intent.putExtra(EXTRA_PERMISSION_REQUEST_CODE, permissionRequestCode);
        // The request code is always 16061 here, while the library's Builder can set another with
        // setRequestCode.
        activity.startActivityForResult(intent, SETTINGS_REQ_CODE);
    }

    public static class Builder {
        private final Activity activity;
        private int permissionRequestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPermissionRequestCode(int requestCode) {
            permissionRequestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, permissionRequestCode);
        }
    }
}
