package com.galrarix.lib.sdk.scanner;

import android.content.Intent;
import android.os.Bundle;

import com.galrarix.lib.base.manage.RCBaseActivity;
import com.zendaza.dongya.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.ResultPoint;

import java.util.List;

/**
 * 扫一扫: scans a QR code with the camera (zxing) and returns its text as "result_string" with
 * "result_type" 1.
 */
public class CaptureActivity extends RCBaseActivity {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_capture);
        mRcHeadUtil.setTitle(getString(R.string.scan_title));
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.rc_capture_scanner);
        // decodeSingle calls back once, for the first code read.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Bundle bundle = new Bundle();
                // The caller reads these two keys from the result.
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result.getText());
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                // Finishing through finishActivity also takes the screen off the ScreenManger
                // stack.
                finishActivity();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only between onResume and onPause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
