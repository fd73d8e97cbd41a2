/*
 * Groups the device's MediaStore images into folders. loadAllImage runs queryFolders on RxJava's
 * io scheduler and hands the result to the listener on the Android main thread, so the listener
 * may touch views. If the query throws, the error is only logged and loadComplete is not called.
 * queryFolders reads rows newest first, so a folder's order in the list and its first image both
 * come from its newest image.
 */
package com.neusoft.dxhospital.patient.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.neusoft.dxhospital.patient.main.user.imageselection.models.LocalMediaFolder;
import com.telralor.logic.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the device's images from MediaStore off the main thread and groups them by folder, newest
 * first; the folders reach the listener on the main thread.
 */
public class LocalMediaLoader {
    private static final String TAG = "LocalMediaLoader";
    private static LogUtils logUtil = LogUtils.getLog();

    /**
     * Supplies the ContentResolver that queryFolders queries.
     */
    private Activity activity;

    public LocalMediaLoader(Activity activity, int type) {
        this.activity = activity;
    }

    public void loadAllImage(final LocalMediaLoadListener listener) {
        // fromCallable defers the query until subscribe runs, and subscribeOn(io) moves it off the
        // caller's thread; observeOn(mainThread) brings the list back to the main thread.
        Observable.fromCallable(new Callable<List<LocalMediaFolder>>() {
            @Override
            public List<LocalMediaFolder> call() {
                return queryFolders();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LocalMediaFolder>>() {
                    @Override
                    public void call(List<LocalMediaFolder> folders) {
                        listener.loadComplete(folders);
                    }
                }, new Action1<Throwable>() {
                    // Any exception thrown by queryFolders ends here; it is logged and the
                    // listener gets no callback at all.
                    @Override
                    public void call(Throwable throwable) {
                        logUtil.e(TAG, "in loadAllImage(), ERROR !!", throwable);
                    }
                });
    }

    private List<LocalMediaFolder> queryFolders() {
        // LinkedHashMap keeps folders in the order their first row was met, which under the
        // descending sort is the order of each folder's newest image. Keys are full parent paths,
        // so two folders that share a name stay apart.
        Map<String, LocalMediaFolder> folders = new LinkedHashMap<>();
        // Only the file path column is read, sorted by DATE_ADDED descending so the newest images
        // come first; a null cursor is handled below and gives an empty list.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // The folder is the image's parent directory, e.g. /sdcard/DCIM/Camera/a.jpg
                    // counts toward the entry keyed /sdcard/DCIM/Camera and named Camera; a path
                    // with no parent is skipped.
                    File dir = new File(cursor.getString(0)).getParentFile();
                    if (dir == null) {
                        continue;
                    }
                    LocalMediaFolder folder = folders.get(dir.getPath());
                    if (folder == null) {
                        folder = new LocalMediaFolder();
                        folder.setName(dir.getName());
                        // Set only when the folder is first seen, which under the descending order
                        // is its newest image.
                        folder.setFirstImagePath(cursor.getString(0));
                        folders.put(dir.getPath(), folder);
                    }
                    // Runs for every row, including the one that created the folder.
                    folder.setImageNum(folder.getImageNum() + 1);
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        // The list keeps the map's insertion order.
        return new ArrayList<>(folders.values());
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
