/*
 * Full-screen in-app message used when the app is in the foreground: it hides the action bar,
 * shows the app name and the intent's "Message" extra, and closes when OK is pressed.
 */
package com.brivenia.appypie.customView;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brivenia.appypie.R;

public class NotificationForeground extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_foreground);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        TextView tv = (TextView)findViewById(R.id.textappname);
        tv.setText(getResources().getString(R.string.app_name));
        TextView textMsg = (TextView)findViewById(R.id.textViewMessage);
        // A missing "Message" extra gives null, which leaves the text view empty.
        textMsg.setText(getIntent().getStringExtra("Message"));
        getIntent().getStringExtra("Ext_URL");
        findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The empty listener makes the root view clickable, so taps on its background are consumed
        // and do nothing, while only OK closes the screen.
        findViewById(R.id.activity_notification_foreground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
