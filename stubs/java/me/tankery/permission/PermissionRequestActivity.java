// Stand-in for the tankery permission-request library (not the real library): asks for runtime
// permissions and answers the caller's onActivityResult with RESULT_OK only when all are granted.
package me.tankery.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequestActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_RATIONALE = "rationale";
    private static final String EXTRA_DENIED = "denied";

    public static void start(Activity activity, int requestCode, String[] permissions, String rationaleMessage, String deniedMessage) {
        Intent intent = new Intent(activity, PermissionRequestActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_RATIONALE, rationaleMessage)
                .putExtra(EXTRA_DENIED, deniedMessage);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return; // recreated while the request is open
        String[] missing = missingPermissions();
        if (missing.length == 0) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        for (String permission : missing) {
            if (shouldShowRequestPermissionRationale(permission)) {
                toast(EXTRA_RATIONALE);
                break;
            }
        }
        requestPermissions(missing, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = missingPermissions().length == 0;
        if (!granted) toast(EXTRA_DENIED);
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private String[] missingPermissions() {
        String[] all = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<String> missing = new ArrayList<>();
        if (all != null && Build.VERSION.SDK_INT >= 23) {
            for (String permission : all) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private void toast(String extra) {
        String message = getIntent().getStringExtra(extra);
        if (message != null && !message.isEmpty()) Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
