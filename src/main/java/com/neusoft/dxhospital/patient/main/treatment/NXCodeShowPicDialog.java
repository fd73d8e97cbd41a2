/*
 * Draws the number passed as the cardNo extra as a Code 128 bar code and shows the number in text
 * beneath it. The matrix from ZXing is copied pixel by pixel into a bitmap for the ImageView. If
 * encoding fails, the failure is logged and only the text remains. A tap anywhere on the layout
 * closes the screen.
 */
package com.neusoft.dxhospital.patient.main.treatment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.neusoft.dxhospital.patient.R;
import com.neusoft.dxhospital.patient.main.base.NXBaseActivity;
import com.telralor.logic.utils.LogUtils;

/**
 * Shows the extra cardNo as a bar code with its number under it; a tap closes it.
 */
public class NXCodeShowPicDialog extends NXBaseActivity {
    private static final String TAG = "NXCodeShowPicDialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_show_pic);
        // May be null when the extra is missing; the text then shows empty and encoding fails into
        // the catch below.
        String cardNo = getIntent().getStringExtra("cardNo");
        ((TextView) findViewById(R.id.tv_code)).setText(cardNo);
        try {
            // Asks for 600 by 160; the bitmap below takes the matrix's own size rather than these
            // numbers.
            BitMatrix matrix = new MultiFormatWriter().encode(cardNo, BarcodeFormat.CODE_128, 600, 160);
            // RGB_565 has no alpha channel, which is enough for pure black and white and uses half
            // the memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // A set module is a bar and is painted black; every other pixel is white.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.iv_code)).setImageBitmap(bitmap);
        } catch (Exception e) {
            // Any encoding failure, such as empty contents or characters Code 128 cannot hold,
            // lands here and leaves the image empty.
            LogUtils.getLog().e(TAG, "no bar code for " + cardNo, e);
        }
        // The whole layout closes the screen on a tap, so it behaves like a dismissible dialog.
        findViewById(R.id.layout_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
