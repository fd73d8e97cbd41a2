/*
 * Checks the image-folder picker against a content provider registered under the MediaStore
 * authority. Images answers every query with the same three image paths and ignores projection,
 * selection and sort order. The first test registers it, waits for the folder list, checks the
 * folders grouped from those paths, and checks the index returned when a folder is tapped. The
 * second test registers no provider, so the picker finds no images, and the test checks the empty
 * list and the result code of leaving with back.
 */
package com.neusoft.dxhospital.patient.main.user.imageselection;

import static com.neusoft.dxhospital.patient.TestSupport.settle;
import static com.neusoft.dxhospital.patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.neusoft.dxhospital.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NXSelectFolderActivityTest {

    /** The device's images, newest first. */
    public static class Images extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the DATA column is offered, so each image is known only by its path. The two
            // paths under DCIM/Camera end up in one folder named Camera.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // The rows hold two files under DCIM/Camera and one under Pictures. The picker should
            // therefore show 2 folders, with Camera first and holding 2 images.
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/c.png"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded. The write methods below return null
            // or 0 because the picker only queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheImageFoldersAndReturnsTheTappedIndex() {
        // Registration has to come before the activity is built, so that the activity's media
        // query reaches this provider.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        NXSelectFolderActivity activity = Robolectric.buildActivity(NXSelectFolderActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.rcl_folders);
        waitFor(() -> folders.getAdapter().getItemCount() == 2);
        folders.measure(0, 0);
        folders.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder first = folders.findViewHolderForAdapterPosition(0);
        assertEquals("Camera", ((TextView) first.itemView.findViewById(R.id.tv_folder_name)).getText().toString());
        // The count label is the number of images followed by a unit suffix, which gives 2 for the
        // Camera folder.
        assertEquals("2张", ((TextView) first.itemView.findViewById(R.id.tv_image_num)).getText().toString());

        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        // Tapping the second folder finishes with result code 128 and the tapped index, 1, under
        // selectedFolderIndex. The -1 is only the default returned if the extra were missing.
        assertEquals(128, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("selectedFolderIndex", -1));
    }

    @Test
    public void withoutAMediaStoreTheListStaysEmptyAndBackReturns256() {
        NXSelectFolderActivity activity = Robolectric.buildActivity(NXSelectFolderActivity.class).setup().get();
        // There is no count to wait for here, so settle() is called before the empty adapter is
        // read.
        settle();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rcl_folders)).getAdapter().getItemCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving with back without choosing a folder finishes with 256 instead of 128.
        assertEquals(256, shadowOf(activity).getResultCode());
    }
}
