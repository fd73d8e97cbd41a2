/*
 * Builds its view in code: one ImageView that fills the screen, keeps the picture's aspect ratio
 * and closes the screen when tapped. Glide loads the picture from its Uri string.
 */
package com.neusoft.dxhospital.patient.main.cloudconsultroom.register;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;

import java.util.List;

/**
 * Shows the picture at "pos" of the "pic" list (Uri strings) over the whole screen; a tap closes it.
 */
public class NXPicViewerActivity extends NXBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass a non-null "pic" list. "pos" defaults to 0 and must be a valid
        // index into that list.
        List<String> pics = getIntent().getStringArrayListExtra("pic");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The image view is the whole content, so a tap anywhere closes the viewer.
        setContentView(imageView);
        Glide.with(this).load(Uri.parse(pics.get(getIntent().getIntExtra("pos", 0)))).into(imageView);
    }
}
