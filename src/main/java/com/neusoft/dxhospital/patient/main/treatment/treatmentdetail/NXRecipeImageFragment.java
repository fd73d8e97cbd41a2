/*
 * Shows a single recipe picture filling the fragment, one page of a pager. The url travels in the
 * fragment's arguments, and Glide loads it into a plain ImageView built in code.
 */
package com.neusoft.dxhospital.patient.main.treatment.treatmentdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One recipe picture of the pager, loaded from its url.
 */
public class NXRecipeImageFragment extends Fragment {
    private static final String URL = "url";

    /**
     * Use this factory instead of the constructor: arguments survive the fragment being recreated
     * by its manager, while constructor fields do not.
     */
    public static NXRecipeImageFragment newInstance(String url) {
        NXRecipeImageFragment fragment = new NXRecipeImageFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        // FIT_CENTER keeps the whole picture visible at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Expects arguments set by newInstance. Glide.with(this) ties the load to this fragment's
        // lifecycle, so it stops when the fragment goes away.
        Glide.with(this).load(getArguments().getString(URL)).into(imageView);
        return imageView;
    }
}
