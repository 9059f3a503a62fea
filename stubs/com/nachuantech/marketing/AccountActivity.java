// Stand-in for the maker's licence and account library's account screen (not served by any registry).
// A plain stand-in: it shows the edition that the licence stand-in answers; buying is not available
// here (no billing service), and an invitation code is always refused.
package com.nachuantech.marketing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import my.talnodor.LayoutRes;
import my.talnodor.StringIds;
import my.talnodor.ViewIds2;

public class AccountActivity extends Activity implements View.OnClickListener {
    private Config config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.account);
        config = (Config) getIntent().getSerializableExtra("com.nachuantech.marketing.config.extras");
        ((TextView) findViewById(ViewIds2.editionInfo)).setText(
                LicenseServer.isPro(config) ? StringIds.usingPermanentPro : StringIds.usingFree);
        findViewById(ViewIds2.subscribe).setOnClickListener(this);
        findViewById(ViewIds2.invite).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds2.subscribe) {
            Toast.makeText(this, StringIds.cannotConnectToGooglePlay, Toast.LENGTH_LONG).show();
        } else {
            String code = ((EditText) findViewById(ViewIds2.inputInvitationCode)).getText().toString();
            if (!LicenseServer.redeem(config, code))
                Toast.makeText(this, StringIds.wrongInvitationCode, Toast.LENGTH_LONG).show();
        }
    }
}
