/*
 * Shows the installed version on an about screen and runs an app update check. checkUpdate fetches
 * the latest version off the main thread and compares its code with the installed one. If the
 * server code is higher, an update dialog is shown; accepting it calls downloadNewApp directly on
 * Wi‑Fi, or first asks through showMobileNetworkAlert whether mobile data may be used.
 * downloadNewApp queues the file with the system DownloadManager. If storage permission is
 * missing, it saves the request in three fields and asks for permission, and
 * onRequestPermissionsResult replays the request or shows the failure dialog. The forceUpdate
 * field, set from the server reply, makes cancelling, queuing or either failure-dialog button
 * close the screen and quit the app.
 */
package com.neusoft.dxhospital.patient.main.user.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.utils.AppUtils;
import com.neusoft.dxhospital.patient.utils.NXConnectUtils;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.GetLatestVerResp;
import com.telralor.logic.utils.NXPermissionUtil;
import com.telralor.ui.layout.AutoScaleRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关于
 */
public class NXAboutElephantActivity extends NXBaseActivity {

    @ViewInject(R.id.version)
    private TextView version;

    @ViewInject(R.id.check_update)
    private AutoScaleRelativeLayout checkUpdate;

    @ViewInject(R.id.update_content)
    private TextView updateContent;

    private String phone = "";//电话号码

    /**
     * Holds the server's force-update flag from the last successful check. Only the exact value
     * "1" counts as forced; null, empty or any other value lets the user decline without quitting.
     */
    private String forceUpdate = ""; //强制更新

    // The download that waits for the storage permission, started again once it is granted.
    private String downloadUrl;
    private String downloadFileName;
    private boolean downloadOnMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_elephant);
        ViewUtils.inject(this);
        // Null when the launching intent carries no "phone_no" extra.
        phone = getIntent().getStringExtra("phone_no");
        // 获取包管理器
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Shown as "V" followed by the package versionName, for example "V2.3.1".
        version.setText("V"+info.versionName);
        updateContent.setText(R.string.update_content_refresh);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.page_about));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.page_about));
    }

    /**
     * xUtils binds both views to this handler: the back layout closes the screen, and the update
     * row starts a server check on every tap.
     */
    @OnClick({R.id.layout_pre,R.id.check_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_pre:
                finish();
                break;
            case R.id.check_update:
                checkUpdate();
                break;
        }
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        }
        return false;

    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // This runs on an io thread because of subscribeOn below. It emits the single blocking API
        // reply and then completes; an exception thrown by getLatestVer reaches onError, which
        // shows the network error toast.
        Observable.OnSubscribe<GetLatestVerResp> onSubscribe = new Observable.OnSubscribe<GetLatestVerResp>() {
            @Override
            public void call(Subscriber<? super GetLatestVerResp> subscriber) {
                // Skips the network call when the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    GetLatestVerResp resp = nioxApi.getLatestVer();
                    subscriber.onNext(resp);
                    subscriber.onCompleted();
                }
            }
        };

        final Subscriber<GetLatestVerResp> subscriber = new Subscriber<GetLatestVerResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(NXAboutElephantActivity.this, R.string.neterr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final GetLatestVerResp getLatestVerResp) {
                RespHeader header = getLatestVerResp.getHeader();
                // A missing header or a non-zero status ends the check silently, with neither a
                // dialog nor a toast.
                if (header != null && header.getStatus() == 0) {
                    final String url = getLatestVerResp.getDownloadUrl();
                    String versionName = "";
                    int parsedVerCode;
                    try {
                        // A version code that is null or not an integer falls back to 0, so no
                        // update is offered. versionName is only taken when parsing succeeds and
                        // otherwise stays "".
                        parsedVerCode = Integer.valueOf(getLatestVerResp.getVersionCode());
                        versionName = getLatestVerResp.getVersionName();
                    } catch (Exception e) {
                        parsedVerCode = 0;
                    }
                    final int newVerCode = parsedVerCode;
                    final int pkgVerCode = AppUtils.getAppVersion(NXAboutElephantActivity.this);

                    forceUpdate = getLatestVerResp.getForceUpdate();
                    final String newVersionName=versionName;
                    // An update is offered only when the server code is strictly greater. For
                    // example, server 25 and installed 24 give 1 and the dialog shows; equal codes
                    // give 0 and the up-to-date toast shows instead.
                    if (newVerCode - pkgVerCode > 0) {
                        final SharedPreferences sharePre = getSharedPreferences("Update", MODE_PRIVATE);
                        final SharedPreferences.Editor editor = sharePre.edit();
                        AlertDialog.Builder builder = new AlertDialog.Builder(NXAboutElephantActivity.this);
                        builder.setTitle(getString(R.string.update_title));
                        // Not cancelable, so the user must press a button; for forced updates this
                        // means either downloading or quitting.
                        builder.setCancelable(false);
                        if (!TextUtils.isEmpty(forceUpdate) && "1".equals(forceUpdate)) {
                                builder.setMessage(getString(R.string.update_otherwise) + "\n" + (TextUtils.isEmpty(getLatestVerResp.getReleaseNote()) ? "" : getLatestVerResp.getReleaseNote()));
                        }else{
                                builder.setMessage(getString(R.string.update_txt)+"\n"+(TextUtils.isEmpty(getLatestVerResp.getReleaseNote()) ? "" :getLatestVerResp.getReleaseNote()));
                        }
                        builder.setPositiveButton(getString(R.string.update_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The file name comes from the apk_name format filled with the new
                                // version name, so each version gets its own file.
                                String fileName = String.format(getString(R.string.apk_name), newVersionName);
                                String filePath = getApplicationContext().getFilesDir().getAbsolutePath();
                                filePath = filePath + "/" + fileName;
                                // The path is the app files directory prefixed with the external
                                // storage root. Any file already at that path is deleted before
                                // the new download is queued.
                                filePath = Environment.getExternalStorageDirectory() + filePath;
                                File file = new File(filePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                // On Wi‑Fi the download is restricted to Wi‑Fi; on any other
                                // connection the user is asked first.
                                if (NXConnectUtils.isWifi(NXAboutElephantActivity.this)) {
                                    downloadNewApp(url,fileName,false);
                                } else {
                                    showMobileNetworkAlert(url,fileName);
                                }
                            }
                        });
                        builder.setNegativeButton(getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(forceUpdate) && "1".equals(forceUpdate)) {
                                    finish();
                                    NioxApplication.quit(NXAboutElephantActivity.this);
                                }
                                // The declined version code is stored under "version" in the
                                // "Update" preferences, in both the forced and the optional case.
                                editor.putInt("version", newVerCode);
                                editor.commit();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        Toast.makeText(NXAboutElephantActivity.this,"当前为最新版本", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // The network call runs on the io scheduler, and the callbacks come back on the main
        // thread so that dialogs and toasts can be created.
        Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Both buttons queue the same download. The positive button keeps it limited to Wi‑Fi, so
     * DownloadManager holds it until Wi‑Fi is available; the negative button also allows mobile
     * data.
     */
    void showMobileNetworkAlert(final String url,final String fileName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert_dialog_title));
        builder.setMessage(getString(R.string.network_is_mobile));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.later_wifi_download), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadNewApp(url,fileName,false);
            }
        });
        builder.setNegativeButton(getString(R.string.network_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadNewApp(url,fileName,true);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * 下载新APP
     *
     * @param url
     */
    public void downloadNewApp(String url,String fileName,boolean canMobileNetworkDownload) {
        try {
            // This absolute internal path is created as a folder and then passed to
            // setDestinationInExternalPublicDir. That method treats the path as a directory under
            // the public external storage root.
            String filePath = getApplicationContext().getFilesDir().getAbsolutePath();
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
            down.setTitle(fileName);
            // The flags are combined with bitwise OR, so true allows both mobile data and Wi‑Fi,
            // while false allows Wi‑Fi only.
            if(canMobileNetworkDownload){
                down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            }else{
                down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            // Keeps the system notification visible during the download and after it completes.
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            down.setVisibleInDownloadsUi(true);

            // Request permission to read and write external storage
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Only the write permission is checked, although both are requested. Returning here
            // means nothing is queued and the forced-update quit does not happen until the retry
            // after the grant.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The grant arrives later, in onRequestPermissionsResult, which starts the download
                // again.
                downloadUrl = url;
                downloadFileName = fileName;
                downloadOnMobile = canMobileNetworkDownload;
                NXPermissionUtil.requestPermission(this, PERMISSIONS_STORAGE, 1);
                return;
            }
            createFolder(filePath);
            // Without external storage no destination is set, and DownloadManager uses its default
            // location.
            if (hasSDCard()) {
                down.setDestinationInExternalPublicDir(filePath, fileName);
            }
            manager.enqueue(down);
            // The forced quit happens after enqueue, so the download continues in the system
            // service after the app exits.
            if(!TextUtils.isEmpty(forceUpdate) && "1".equals(forceUpdate)){
                finish();
                NioxApplication.quit(NXAboutElephantActivity.this);
            }
        } catch (Exception e) {
            // Any exception while building or queuing the request, such as a URL scheme that
            // DownloadManager.Request rejects, leads to the failure dialog.
            showDownloadFailedDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the code passed to requestPermission in downloadNewApp. The permission
        // state is checked again here instead of reading grantResults, and a grant replays the
        // saved request.
        if (requestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                downloadNewApp(downloadUrl, downloadFileName, downloadOnMobile);
            } else {
                showDownloadFailedDialog();
            }
        }
    }

    /**
     * Creates the directory and any missing parents when the path is absent or is not a directory;
     * the result of mkdirs is ignored.
     */
    private void createFolder(String url) {
        File f = new File(url);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
    }

    private void showDownloadFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.download_fail_title));
        builder.setMessage(getString(R.string.download_fail_message));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // After a failed download, both buttons close the dialog; confirm also calls
                // toWebsite, and in the forced case both buttons quit the app.
                toWebsite();
                if(!TextUtils.isEmpty(forceUpdate) && "1".equals(forceUpdate)){
                    finish();
                    NioxApplication.quit(NXAboutElephantActivity.this);
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(!TextUtils.isEmpty(forceUpdate) && "1".equals(forceUpdate)){
                        finish();
                        NioxApplication.quit(NXAboutElephantActivity.this);
                }
            }
        });
        builder.create().show();
    }
}
