/*
 * Shown in place of MainActivity when there is no network: its retry button checks the connection
 * again and, if it is back, starts MainActivity and finishes itself, otherwise it shows a short
 * no-network message and stays.
 */
package com.telmedex.telmedex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telmedex.telmedex.R;
import com.telmedex.telmedex.utils.SataraUtils;

public class NoNetworkActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
        findViewById(R.id.btn_retry).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (SataraUtils.isNetworkConnected(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
