/*
 * Settings screen with a switch that turns the lock on or off through LockService.setLockEnabled,
 * and an entry that opens AppsSelectActivity.
 */
package com.jalmelor.lockscreen.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.jalmelor.lockscreen.LockService;
import com.jalmelor.lockscreen.R;
import com.jalmelor.lockscreen.utils.SettingsPrefs;

/**
 * The settings screen: a switch for the lock and an entry that opens the app chooser.
 */
public class SettingMainActivity extends com.ihs.app.framework.a.a_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);

        Switch lockSwitch = (Switch) findViewById(R.id.lock_switch);
        // The stored state is applied before the listener is attached, so this setChecked call
        // does not start or stop the service.
        lockSwitch.setChecked(SettingsPrefs.isLockEnabled());
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the flag and starts or stops LockService in one call;
                // SettingsPrefs.setLockEnabled on its own would only save it.
                LockService.setLockEnabled(isChecked);
            }
        });

        findViewById(R.id.choose_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingMainActivity.this, AppsSelectActivity.class));
            }
        });
    }
}
