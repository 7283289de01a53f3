/*
 * Shows a splash image, makes sure both location permissions are granted, then after a two-second
 * delay frees the image and opens MainActivity. onCreate decodes the splash drawable unscaled into
 * intro_bitmap, falling back to the resource if decoding returns null. Each onStart, and each
 * return with an activity result, runs check_permission on API 23 and up, or goes straight to Next
 * below it. check_permission either calls Next or requests the permissions.
 * onRequestPermissionsResult then either calls Next or shows a dialog that asks again, opens the
 * app settings or finishes. Next posts GotoMain, which recycles the shown bitmap before starting
 * MainActivity and finishing.
 */
package kr.co.torrorex.iptime_extenter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import kr.co.torrorex.iptime_extenter.R;

public class IntroActivity extends Activity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored there.
     */
    public static final int ANDROID_API_23_PERMISSION_RESPONSE = 3;
    public static final int SETTING_ACTIVITY_RESULT = 129;

    ImageView img_intro;
    /**
     * Keeps the decoded splash bitmap so GotoMain can recycle it; null means decoding failed and
     * the view shows the drawable resource instead.
     */
    Bitmap intro_bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null state bundle means the system is recreating this activity, so it closes at
        // once instead of replaying the splash.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_intro);

        img_intro = findViewById(R.id.img_intro);

        // Decodes at the resource's own pixel size: inScaled false skips density scaling and
        // inSampleSize 1 keeps every pixel.
        BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
        bitmapOption.inJustDecodeBounds = false;
        bitmapOption.inSampleSize = 1;
        bitmapOption.inScaled = false;
        intro_bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.new_intro, bitmapOption);
        if (intro_bitmap != null) {
            img_intro.setImageBitmap(intro_bitmap);
        } else {
            img_intro.setImageResource(R.drawable.new_intro);
        }
    }

    private void Next() {

        // The 2000 ms delay keeps the splash on screen for two seconds before GotoMain runs on the
        // calling thread's looper.
        Handler h = new Handler(); // 초기화면 표현시간 지연
        h.postDelayed(GotoMain, 2000);
    }

    private Runnable GotoMain = new Runnable() {
        @Override
        public void run() {
            // Only one bitmap is recycled: the decoded one when it exists, otherwise the one
            // behind the drawable the view fell back to.
            if (intro_bitmap != null) {
                if (!intro_bitmap.isRecycled()) {
                    intro_bitmap.recycle(); // bitmap 리소스 제거
                    intro_bitmap = null;
                }
            } else {
                Bitmap srcBmp = ((BitmapDrawable) img_intro.getDrawable()).getBitmap();

                if (srcBmp != null && !srcBmp.isRecycled()) {
                    srcBmp.recycle();
                }
            }

            // Clearing the view keeps it from drawing the recycled bitmap before the activity
            // finishes.
            img_intro.setImageBitmap(null);

            Intent intent = new Intent(IntroActivity.this, MainActivity.class);
            startActivity(intent);
            // Zero for both animations switches to MainActivity with no transition.
            overridePendingTransition(0, 0);
            finish();
        }
    }; // gotoMain


    private void check_permission() // 권한 체크할 process
    {
        Log.d("jiytest", "check_permission");

        // Below API 23 this method does nothing, because those versions grant permissions at
        // install time and onStart calls Next directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Both coarse and fine location must be granted; if either is missing, both are
            // requested together.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Next();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},ANDROID_API_23_PERMISSION_RESPONSE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty results array leads to neither Next nor a dialog, so the splash stays until the
        // next onStart.
        if (requestCode == ANDROID_API_23_PERMISSION_RESPONSE && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Read at denial time: when this is false, the positive button opens the app's
                    // settings page instead of asking again.
                    boolean bCanAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);

                    new android.app.AlertDialog.Builder(
                            IntroActivity.this,
                            R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setTitle(getResources().getString(R.string.permission_notification))
                            .setMessage(getResources().getString(R.string.permission_need_msg))
                            .setPositiveButton(getResources().getString(R.string.permission_set),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (bCanAskAgain) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    check_permission();
                                                } else {
                                                    Next();
                                                }
                                            }
                                            else {
                                                // Opens this app's page in system settings; when the
                                                // user comes back, onStart runs check_permission
                                                // again.
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                                                startActivity(intent);
                                            }
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.permission_end),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            IntroActivity.this.finish();
                                        }
                                    })
                            .setCancelable(false).show();
                    // Stops at the first denied permission so only one dialog shows; Next runs
                    // only when every result is granted.
                    return;
                }
            }
            Next();
        }
    } // onRequestPermissions

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("jiytest", "onStart");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            check_permission();
        } else {
            Next();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("jiytest", "onActivityResult");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            check_permission();
        } else {
            Next();
        }
    }
}
