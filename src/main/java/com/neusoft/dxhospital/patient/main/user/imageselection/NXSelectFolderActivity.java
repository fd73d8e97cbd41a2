/*
 * Shows the device's image folders in a vertical list so the user can pick one, and returns the
 * choice to the starting activity as a result. The folder list comes from LocalMediaLoader, whose
 * loadComplete callback hands it to ImageFolderAdapter, which fills the RecyclerView. Tapping a
 * folder returns result 128 with the folder's position. The back arrow and the back key both
 * return 256 with no data. Page start and end are reported to Umeng analytics in onResume and
 * onPause.
 */
package com.neusoft.dxhospital.patient.main.user.imageselection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.neusoft.dxhospital.patient.main.user.imageselection.adapters.ImageFolderAdapter;
import com.neusoft.dxhospital.patient.main.user.imageselection.models.LocalMediaFolder;
import com.neusoft.dxhospital.patient.utils.LocalMediaLoader;
import com.telralor.ui.layout.AutoScaleLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.functions.Action1;

public class NXSelectFolderActivity extends NXBaseActivity {
    /**
     * Analytics page name. It is set in init during onCreate, so it is ready before onResume and
     * onPause report it.
     */
    private String page;

    @ViewInject(R.id.layout_previous)
    private AutoScaleLinearLayout layoutPrevious;

    @ViewInject(R.id.normal_action_bar_title)
    private TextView normalActionBarTitle;

    @ViewInject(R.id.rcl_folders)
    private RecyclerView rclFolders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_folder);
        // Injection has to happen before init, because init uses the injected views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(page);
    }

    /**
     * 初始化
     */
    private void init() {
        page = getString(R.string.nx_select_folder_activity);

        initClick(layoutPrevious, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Result 256 means closed without a choice. onBackPressed returns the same code,
                // so the caller sees one outcome for both ways out.
                setResult(256);
                finish();
            }
        });

        normalActionBarTitle.setText(getString(R.string.choose));


        final ImageFolderAdapter adapter = new ImageFolderAdapter(this);
        // The adapter starts empty. The list shows nothing until loadComplete passes the loaded
        // folders to bindFolder.
        LocalMediaLoader mediaLoader = new LocalMediaLoader(this, 1);
        mediaLoader.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                adapter.bindFolder(folders);
            }
        });
        adapter.setOnItemClickListener(new ImageFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageFolderAdapter adapter, int position) {
                Intent data = new Intent();
                // The tapped row's position is the only data returned. For example, tapping the
                // third row returns 2. The number only makes sense against a folder list in the
                // same order.
                data.putExtra("selectedFolderIndex", position);
                setResult(128, data);
                finish();
            }
        });
        rclFolders.setLayoutManager(new LinearLayoutManager(this));
        rclFolders.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        setResult(256);
        finish();
    }
}
