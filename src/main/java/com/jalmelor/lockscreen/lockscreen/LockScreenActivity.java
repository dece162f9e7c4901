/*
 * Shows the lock screen with the weather animation that DataSyncService reports, set through a
 * DataSyncClient connection listener. Tapping the weather view finishes the activity.
 */
package com.jalmelor.lockscreen.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalmelor.lockscreen.DataSyncClient;
import com.jalmelor.lockscreen.R;
import com.jalmelor.lockscreen.lockscreen.weather.WeatherAnimView;

/**
 * The full-screen lock screen that LockService opens when the screen turns off. It shows the
 * weather animation for the icon DataSyncService reports; a tap closes it.
 */
public class LockScreenActivity extends Activity {

    private WeatherAnimView weatherView;

    private DataSyncClient.ConnectionListener connectionListener = new DataSyncClient.ConnectionListener() {
        @Override
        public void onConnected() {
            // Runs on each connection report, so a reconnect sets the icon again. weatherView must
            // already be assigned, which onCreate does before it adds this listener.
            weatherView.setWeather(DataSyncClient.getInstance().getWeatherIconResId());
        }

        @Override
        public void onDisconnected() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        weatherView = (WeatherAnimView) findViewById(R.id.weather_view);
        weatherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DataSyncClient.getInstance().addListener(connectionListener);
    }

    @Override
    protected void onDestroy() {
        // Removed here so the client stops calling into the view of a destroyed activity.
        DataSyncClient.getInstance().removeListener(connectionListener);
        super.onDestroy();
    }
}
