/*
 * Settings screen that shows the change-password row and the logout button only to a logged-in
 * user, and sends each row click to another screen, a mail client, sign-out or an update check.
 * Sign-out calls nioxApi.signOut on an io thread through RxJava; on a non-null response it
 * disconnects RongIM and closes the screen. The update check compares the server version code with
 * the installed one, offers a dialog, and then downloads over wifi only or over any network,
 * depending on the connection and the user's choice. If write-storage permission is missing, the
 * download arguments are saved in fields and used again in onRequestPermissionsResult.
 */
package com.neusoft.dxhospital.patient.main.user.setting;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.user.profile.NXChangePwdActivity;
import com.neusoft.dxhospital.patient.utils.AppUtils;
import com.neusoft.dxhospital.patient.utils.NXConnectUtils;
import com.telralor.api1.tf.base.RespHeader;
import com.telralor.api1.tf.resp.GetLatestVerResp;
import com.telralor.api1.tf.resp.SignOutResp;
import com.telralor.logic.utils.JPushUtil;
import com.telralor.logic.utils.NXPermissionUtil;
import com.telralor.logic.utils.TaskScheduler;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NXSettingActivity extends NXBaseActivity {

    @ViewInject(R.id.btn_logout)
    private TextView btn_logout;

    @ViewInject(R.id.mailmail)
    private TextView mailMail;

    @ViewInject(R.id.ll_change_pwd)
    private AutoScaleLinearLayout llChangePwd;

    // The download that waits for the storage permission, started again once it is granted.
    private String downloadUrl;
    private String downloadFileName;
    private boolean downloadOnMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Injection has to run after setContentView and before the visibility code below, because
        // the @ViewInject fields are null until then.
        ViewUtils.inject(this);

        NioxApplication app = NioxApplication.getInstance(this);
        // Login state is read only at creation, so these visibilities are set once per screen
        // instance.
        if (app.isLogin() == true) {
            llChangePwd.setVisibility(View.VISIBLE);
            btn_logout.setVisibility(View.VISIBLE);

        } else {
            llChangePwd.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
        }

        // The "mail" extra is optional; if it is absent or empty, the label keeps its layout text.
        // callEmail reads the same extra again.
        String mail = getIntent().getStringExtra("mail");
        if (!TextUtils.isEmpty(mail)) {
            mailMail.setText(mail);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause under the same string
        // resource.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.nx_setting_activity));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.nx_setting_activity));
    }

    /**
     * Every id in the annotation has its own case below; an id that is not listed never reaches
     * this handler.
     */
    @OnClick({R.id.btn_logout, R.id.ll_change_pwd, R.id.rl_set_message, R.id.layout_pre, R.id.update, R.id.mail, R.id.qr_code, R.id.about})
    public void OnClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_pre:
                finish();
                break;
            case R.id.qr_code:
                Intent toQrCodeIntent = new Intent(this, NXQrCodeActivity.class);
                startActivity(toQrCodeIntent);
                break;
            case R.id.update:
                checkUpdate();
                break;
            case R.id.about:
                toAboutAction();
                break;
            case R.id.mail:
                callEmail();
                break;
            case R.id.ll_change_pwd:
                toChangePwdAction();
                break;
            case R.id.rl_set_message:
                toSettingMsgAction();
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }

    }


    /**
     * Opens the app's page in an app market.
     */
    private void gotoRate() {
        // The market: scheme resolves only if an app handles it; otherwise startActivity throws
        // ActivityNotFoundException, which becomes a toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            JPushUtil.showToast(getString(R.string.no_app_market), this);
        }
    }


    /**
     * Opens a mail client addressed to the mail passed in the intent.
     */
    private void callEmail() {
        String mail = getIntent().getStringExtra("mail");
        // Without the mail extra the click does nothing. The address goes both into the mailto URI
        // and into EXTRA_CC.
        if (!TextUtils.isEmpty(mail)) {
            Uri uri = Uri.parse("mailto:" + mail);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
            emailIntent.putExtra(Intent.EXTRA_CC, mail);
            startActivity(emailIntent);
        }
    }

    void toChangePwdAction() {
        // The caller's phone number is forwarded unchanged and is null if that extra was never
        // set.
        String phoneNumber = getIntent().getStringExtra("phone_no");
        Intent intent = new Intent(NXSettingActivity.this, NXChangePwdActivity.class);
        intent.putExtra("phone_no", phoneNumber);
        startActivity(intent);
    }

    void toAboutAction() {
        Intent intent = new Intent(this, NXAboutElephantActivity.class);
        intent.putExtra("phone_no", getIntent().getStringExtra("phone_no"));
        startActivity(intent);
    }

    void toSettingMsgAction() {
        Intent intent = new Intent(NXSettingActivity.this, NXSettingMessageActivity.class);
        startActivity(intent);
    }


    /**
     * Asks for confirmation before signing out.
     */
    void showLogoutDialog() {

        NioxApplication app = NioxApplication.getInstance(this);
        // When the user is not logged in, the click shows no dialog and does nothing.
        if (app.isLogin() == true) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.insure)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                // The listener is empty because AlertDialog already closes itself
                                // on a button click, so Cancel only closes the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .setPositiveButton(R.string.certify, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            callSignOutApi();
                        }
                    }).show();
        }
    }


    /**
     * The waiting dialog shown here is hidden in onCompleted or in onError, one of which ends the
     * stream; onNext runs before onCompleted.
     */
    public void callSignOutApi() {

        showWaitingDialog();
        Observable.<SignOutResp> create(new Observable.OnSubscribe<SignOutResp>() {

            @Override
            public void call(Subscriber<? super SignOutResp> subscriber) {
                try {
                    // The network call is skipped if the subscriber has already unsubscribed, and
                    // any exception from signOut is passed to onError under the same check.
                    if (!subscriber.isUnsubscribed()) {
                        SignOutResp resp = nioxApi.signOut();
                        subscriber.onNext(resp);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SignOutResp> bindToLifecycle()).subscribe(new Subscriber<SignOutResp>() {

                    @Override
                    public void onCompleted() {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideWaitingDialog();
                        JPushUtil.showToast(getString(R.string.neterr), NXSettingActivity.this);
                    }

                    @Override
                    public void onNext(SignOutResp signOutResp) {
                        // A null response is shown as a network error; RongIM stays connected and
                        // the screen stays open.
                        if (signOutResp != null) {
                            RongIM.getInstance().disconnect();
                            finish();
                        } else {
                            JPushUtil.showToast(getString(R.string.neterr), NXSettingActivity.this);
                        }
                    }
                });
    }

    /**
     * Runs the task keyed "getLatestVer" through TaskScheduler and handles whatever result it
     * produces in onResultCreated.
     */
    public void checkUpdate() {
        showWaitingDialog();

        TaskScheduler.Builder builder = new TaskScheduler.Builder(this, "getLatestVer", null, new TaskScheduler.OnResultListener() {
            @Override
            public void onResultCreated(TaskScheduler scheduler) {
                // The waiting dialog is hidden first, whatever the result is.
                hideWaitingDialog();

                Object result = scheduler.getResult();
                // A result that is not a GetLatestVerResp, including null, gives the network-error
                // toast; a response with a null header or a nonzero status goes no further and
                // shows nothing.
                if (result instanceof GetLatestVerResp) {
                    final GetLatestVerResp getLatestVerResp = (GetLatestVerResp)result;
                    RespHeader header = getLatestVerResp.getHeader();

                    if (header != null && header.getStatus() == 0) {

                        final String url = getLatestVerResp.getDownloadUrl();
                        int parsedVerCode = 0;
                        String versionName = "";
                        try {
                            // A missing or non-numeric code throws and falls back to 0, and
                            // versionName then stays "". For example, "abc" gives 0, and with
                            // installed code 11 the test 0 > 11 fails, so the no-update toast
                            // appears.
                            parsedVerCode = Integer.valueOf(getLatestVerResp.getVersionCode());
                            versionName = getLatestVerResp.getVersionName();
                        } catch (Exception e) {
                            parsedVerCode = 0;
                        }

                        // Final copies are needed because the anonymous Runnable and listeners
                        // below capture these values.
                        final int newVerCode = parsedVerCode;
                        final String newVersionName = versionName;

                        final int pkgVerCode = AppUtils.getAppVersion(NXSettingActivity.this);
                        // Offer the update only when the server version is newer than the installed one
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // For example, server code 12 against installed 11 opens the
                                // dialog, while equal codes give the not-needed toast.
                                if (newVerCode > pkgVerCode) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(NXSettingActivity.this);
                                    builder.setTitle(getString(R.string.update_title));
                                    builder.setMessage(getString(R.string.update_txt) + "\n" + getLatestVerResp.getReleaseNote());

                                    builder.setPositiveButton(getString(R.string.update_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // Remove an earlier download of the same version before downloading again
                                            String fileName = String.format(getString(R.string.apk_name), newVersionName);
                                            // The path is built from the internal files directory;
                                            // the next line prefixes it with the external storage
                                            // root, and that combined path is the one checked and
                                            // deleted.
                                            String filePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + fileName;

                                            String fileAbsolutePath = Environment.getExternalStorageDirectory() + filePath;
                                            File file = new File(fileAbsolutePath);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            // On wifi the download starts limited to wifi; on any
                                            // other connection the user chooses first in
                                            // showMobileNetworkAlert.
                                            if (NXConnectUtils.isWifi(NXSettingActivity.this)) {
                                                downloadNewApp(url, fileName, false);
                                            } else {
                                                showMobileNetworkAlert(url, fileName);
                                            }
                                        }
                                    });

                                    builder.setNegativeButton(getString(R.string.update_cancel), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    JPushUtil.showToast(getString(R.string.not_need_update), NXSettingActivity.this);
                                }
                            }
                        });
                    }
                } else {
                    JPushUtil.showToast(getString(R.string.neterr), NXSettingActivity.this);
                }
            }
        });
        builder.execute();
    }


    /**
     * Calls nioxApi.getLatestVer synchronously on whichever thread calls this method.
     */
    public GetLatestVerResp getLatestVer() {

        return nioxApi.getLatestVer();

    }

    /**
     * The positive "later wifi" button queues a wifi-only download at once, and DownloadManager
     * holds it until wifi is available; the negative "continue" button also allows mobile data.
     */
    void showMobileNetworkAlert(final String url, final String fileName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert_dialog_title));
        builder.setMessage(getString(R.string.network_is_mobile));

        builder.setPositiveButton(getString(R.string.later_wifi_download), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadNewApp(url, fileName, false);
            }
        });

        builder.setNegativeButton(getString(R.string.network_continue), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadNewApp(url, fileName, true);
            }
        });

        builder.create().show();
    }

    /**
     * @param canMobileNetworkDownload true to allow mobile network as well as wifi, false for wifi only
     */
    public void downloadNewApp(String url, String fileName, boolean canMobileNetworkDownload) {
        // Any exception while building or queuing the request, such as a url that is not http or
        // https (rejected by the Request constructor), leads to the download-failed dialog.
        try {
            String filePath = getApplicationContext().getFilesDir().getAbsolutePath();
            DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
            down.setTitle(fileName);
            if (canMobileNetworkDownload) {
                down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            } else {
                down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }

            // The system notification stays visible while downloading and after completion.
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            down.setVisibleInDownloadsUi(true);
            String[] PERMISSIONS_STORAGE = { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
            // Only WRITE is checked, but both storage permissions are requested together under
            // request code 1, the code onRequestPermissionsResult matches.
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED) {
                // The grant arrives later, in onRequestPermissionsResult, which starts the download
                // again.
                downloadUrl = url;
                downloadFileName = fileName;
                downloadOnMobile = canMobileNetworkDownload;
                NXPermissionUtil.requestPermission(NXSettingActivity.this, PERMISSIONS_STORAGE, 1);
                return;
            }

            // Makes sure the internal files directory exists before it is used as the destination
            // directory name.
            createFolder(filePath);

            // Without external storage, the request keeps DownloadManager's default destination.
            if (hasSDCard()) {
                down.setDestinationInExternalPublicDir(filePath, fileName);
            }

            manager.enqueue(down);
        } catch (Exception e) {
            showDownloadFailedDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request in downloadNewApp. The permission is checked again rather
        // than read from grantResults; if granted, the saved arguments restart the download, and
        // if denied, the download-failed dialog appears.
        if (requestCode == 1) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED) {
                downloadNewApp(downloadUrl, downloadFileName, downloadOnMobile);
            } else {
                showDownloadFailedDialog();
            }
        }
    }

    /**
     * mkdirs also creates missing parent directories, and its boolean result is ignored here.
     */
    private void createFolder(String url) {
        File folder = new File(url);
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
    }

    /**
     * Confirm closes the dialog and calls toWebsite; cancel only closes it.
     */
    private void showDownloadFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.download_fail_title));
        builder.setMessage(getString(R.string.download_fail_message));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                toWebsite();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
