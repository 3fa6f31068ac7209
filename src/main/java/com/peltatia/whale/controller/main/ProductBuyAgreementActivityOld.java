/*
 * Shows an agreement page in a WebView and hands the user's decision back to the activity that
 * started it. The page URL carries the session token from the shared Model. The confirm button
 * finishes with RESULT_OK and the cancel button with RESULT_CANCELED, each with an empty Intent,
 * so only the result code tells the caller what was chosen.
 */
package com.peltatia.whale.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.data.Model;

public class ProductBuyAgreementActivityOld extends OldBaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_buy_agreement);

        webview = (WebView)findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // The token is read once here and appended as the query value. A token change after
        // creation is not picked up until the activity is created again.
        webview.loadUrl("https://cache.fundapp.example/portal/site/app/pagreement_ca?token=" + Model.model().token);

        View buyBtn = findViewById(R.id.confirm);
        ((TextView)buyBtn).setText("确认");
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent has no extras, so callers should look only at the result code.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        View cancelBtn = findViewById(R.id.cancel);
        ((TextView)cancelBtn).setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with the back button also yields RESULT_CANCELED, since that is
                // Android's default result.
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }

    /**
     * This only delegates to the base class, so the page is not reloaded when the screen returns
     * to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
