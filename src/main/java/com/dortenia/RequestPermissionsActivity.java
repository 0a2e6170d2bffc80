/*
 * Holds back the game until three runtime permissions are granted. onCreate checks storage read,
 * storage write and audio recording, and once all are granted it starts MainActivity and finishes.
 * Missing permissions are requested with request code 1. The result then either starts the game,
 * offers a retry, or, for a permission the system will no longer prompt for, offers the app's
 * settings page. isCheckPermissions is set when the user heads to settings, so onResume re-runs
 * the full check on return. The explanation dialog either asks again or ends the process.
 */
package com.dortenia;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 動態獲取權限，未授權的權限會再次請求，並引導使用者至設定頁
 */
public class RequestPermissionsActivity extends Activity {
    /**
     * The full set that onCreate checks and that onResume checks again after a trip to settings.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Set only by the settings dialog's button. onResume reads it and clears it.
     */
    private boolean isCheckPermissions = false;
    //更新網址記得要確認是 http or https
    private String DOWNLOAD_URL = "http://cdn.example/resources/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check request permissions
        requestPermissions(permissions);


    }
    //request needed permission
    public void requestPermissions(String[] argPermissions) {
        //Set up a List to store read permissions to be authorized
        List<String> permissionList = new ArrayList<>();
        //Check each permission one by one. If permission is not authorized, add it to the permission List
        for (int i = 0; i < argPermissions.length; i++) {
            // Overloads the framework's two-argument requestPermissions and first keeps only the
            // permissions not yet granted. If only RECORD_AUDIO is missing, only that one is
            // requested.
            if (ContextCompat.checkSelfPermission(this, argPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(argPermissions[i]);  //add not granted permission
            }
        }
        if (!permissionList.isEmpty()) { //If permission list is not empty, request permissions action
            // Request code 1 is the only case onRequestPermissionsResult handles.
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            // Nothing is missing, so MainActivity starts at once.
            startActivity();
        }
    }

    //permission Request Callback
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result, as when the request is interrupted, does nothing and leaves
                // this activity on screen.
                if (grantResults.length > 0) {
                    List<String> deniedPermissionList = new ArrayList<>();  //Permission list that rejected by users
                    //Add permission to the list that rejected by users
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            // permissions and grantResults share indices, so position i names the
                            // denied permission.
                            String permission = permissions[i];
                            deniedPermissionList.add(permission);
                        }
                    }
                    if (deniedPermissionList.isEmpty()) {
                        startActivity();
                    } else {
                        for (String deniedPermission : deniedPermissionList) {
                            // The first denied permission with no rationale shows the settings
                            // dialog and returns, so the retry dialog is not shown as well.
                            if (!shouldShowRequestPermissionRationale(deniedPermission)) {
                                //choosed 「not remind** and rejected to grant permission again
                                AlertDialog appDialog = new AlertDialog.Builder(RequestPermissionsActivity.this).setMessage("請在-應用設定-許可權-中，允許本應用獲取手機資訊、讀寫手機存儲和錄音").setCancelable(false).setPositiveButton("立即開啟", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // open the App details page
                                        toAppDetail();
                                        // Makes onResume check all permissions again when the user
                                        // comes back from settings.
                                        isCheckPermissions = true ;
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //show explanation
                                        explanationDialog(deniedPermissionList);
                                        dialogInterface.dismiss();
                                    }
                                }).create();
                                appDialog.show();
                                return;
                            }

                        }
                        // Reached only when every denied permission can still be prompted for.
                        PermissionDialog(deniedPermissionList);
                    }
                }
                break;
        }
    }

    private void PermissionDialog(List<String> deniedPermissionList) {
        //rejected to grant permission
        AlertDialog appDialog = new AlertDialog.Builder(RequestPermissionsActivity.this).setMessage("此應用程序允許您存儲時授權，如果不允許拒絕遊戲，有些將不能進行").setTitle("開放許可權").setCancelable(false).setPositiveButton("立即開啟", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //go authroize permission
                requestPermissions(deniedPermissionList.toArray(new String[deniedPermissionList.size()]), 1);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //show explanation
                explanationDialog(deniedPermissionList);
                dialogInterface.dismiss();
            }
        }).create();
        appDialog.show();
    }

    private void explanationDialog(List<String> deniedPermissionList) {
        //permission authorize explation
        AlertDialog appDialog = new AlertDialog.Builder(RequestPermissionsActivity.this)
                .setMessage("存取卡：遊戲的數據儲存，令玩家有更好的遊戲體驗\n電話：廣告的統計，為玩家提供更好的服務\n相片媒體庫：遊戲的截圖儲存\n錄製音訊：用於遊戲中的語音聊天功能\n")
                .setTitle("為確保遊戲能正常運作及良好的遊戲體驗，你需要開啟允許以下的權限申請")
                .setCancelable(false).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //go authroize permission
                        requestPermissions(deniedPermissionList.toArray(new String[deniedPermissionList.size()]));
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Ends the whole process, not only this activity.
                        System.exit(0);
                    }
                })
                .create();
        appDialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after a return from settings. The flag is cleared so later resumes don't check
        // again.
        if (isCheckPermissions) {
            requestPermissions(permissions);//recheck permissions
            isCheckPermissions = false;
        }
    }

    /**
     * A no-argument overload, separate from the framework's startActivity(Intent). finish removes
     * this screen so Back does not return to it.
     */
    public void startActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    //App leads to setting page
    public void toAppDetail() {
        // Opens this app's details page in settings. If that throws, it falls back to the general
        // settings screen.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }





}
