/*
 * Base classroom activity that asks for microphone and then camera permission at creation, and
 * calls the onPermissionsGranted hook once both are held. Subclasses override initData, which runs
 * before the requests, and onPermissionsGranted, which starts their media. Request code 22 is used
 * for RECORD_AUDIO and 23 for CAMERA. A denial shows a toast and finishes the activity.
 */
package com.tellebex.squirrel.modules.classroom;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public class ClassroomBaseActivity  extends AppCompatActivity {
    private static final String TAG = ClassroomBaseActivity.class.getSimpleName();

    /**
     * Posts to the UI thread, so callbacks arriving on other threads may call it.
     */
    public final void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    // app版本进行6.0权限动态申请
    public boolean requestPermission(final String permission, final int requestCode) {

        // Returns true only when the permission is already held. False means a system dialog was
        // opened, and the answer arrives in onRequestPermissionsResult with the given code.
        Log.i(TAG, "checkSelfPermission " + permission + " " + requestCode);

        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission}, requestCode);
        } else {
            return true;
        }

        return false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // -1 is logged when the result array is empty.
        Log.i(TAG, "onRequestPermissionsResult " + (grantResults.length > 0 ? grantResults[0] : -1) + " " + requestCode);

        switch (requestCode) {
            case 22: {
                // An empty result array counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With the camera already held, no dialog follows, so the chain ends here.
                    if (requestPermission(Manifest.permission.CAMERA, 23)) {
                        onPermissionsGranted();
                    }
                } else {
                    showToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                    finish();
                }
                break;
            }
            case 23: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionsGranted();
                } else {
                    showToast("No permission for " + Manifest.permission.CAMERA);
                    finish();
                }
                break;
            }
        }
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

        // The && short-circuits: if audio is not yet granted, the camera is not requested here,
        // and case 22 requests it once audio is granted. When both permissions are already held,
        // the hook runs right away.
        if(requestPermission(Manifest.permission.RECORD_AUDIO, 22
        ) &&  requestPermission(Manifest.permission.CAMERA, 23)) {
            onPermissionsGranted();
        }
    }

    /**
     * Called from onCreate or from the permission result once both permissions are held; it does
     * nothing here.
     */
    protected void onPermissionsGranted() {

    }
}
