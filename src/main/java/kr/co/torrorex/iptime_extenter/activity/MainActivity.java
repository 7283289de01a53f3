/*
 * Hosts a navigation drawer and the content frame where Fragment_Greeting is added as the first
 * screen. onCreate fills the drawer list from navItems, and the click listener maps each list
 * position to a background color for the content frame. It also takes a Wi-Fi lock and a partial
 * wake lock and keeps them in global, creating each only while the field there is still null. The
 * drawer listener records the open state in bOpen and uses it to undo drags that start while the
 * drawer is closed.
 */
package kr.co.torrorex.iptime_extenter.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import valrinor.common.AniSet;
import valrinor.common.BaseActivity;
import valrinor.common.global;

import kr.co.torrorex.iptime_extenter.R;
import kr.co.torrorex.iptime_extenter.fragment.Fragment_Greeting;

public class MainActivity extends BaseActivity {
    private final String[] navItems = {"Brown", "Cadet Blue",
            "Dark Olive Green", "Dark Orange", "Golden Rod"};
    private DrawerLayout dlDrawer;
    private Button btn;
    private ListView lvNavList;
    private FrameLayout flContainer;
    private Boolean bOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance finishes instead of rebuilding, which also keeps a second greeting
        // fragment from being added.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        dlDrawer = findViewById(R.id.dl_activity_main_drawer);
        lvNavList = findViewById(R.id.lv_activity_main_nav_list);
        flContainer = findViewById(R.id.content);
        lvNavList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, navItems));
        lvNavList.setOnItemClickListener(new DrawerItemClickListener());
        dlDrawer.setDrawerListener(myDrawerListener);

        new AniSet();

        // The null checks mean the locks are created once and later instances reuse those already
        // held in global.
        if (global.mWifilock == null) {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                global.mWifilock = wm.createWifiLock("wifilock");
                // With reference counting on, each acquire needs a matching release before the
                // lock is let go.
                global.mWifilock.setReferenceCounted(true);
                global.mWifilock.acquire();
            }
        }

        if (global.mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);

            if (powerManager != null) {
                // A partial wake lock keeps the CPU running while the screen may turn off; it is
                // acquired here with no timeout.
                global.mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "extender:wakelock");
                global.mWakeLock.acquire();
            }
        }

        Fragment f = Fragment.instantiate(this, Fragment_Greeting.class.getName());
        // The "greeting" tag lets other code find this fragment through findFragmentByTag.
        getSupportFragmentManager().beginTransaction().add(R.id.content, f, "greeting").commit();
    }

    // Drawer's Event Listener
    DrawerLayout.DrawerListener myDrawerListener = new DrawerLayout.DrawerListener() {

        public void onDrawerSlide(View view, float v) {

        }

        public void onDrawerOpened(View view) {
            bOpen = true;
        }

        public void onDrawerClosed(View view) {
            bOpen = false;
        }

        public void onDrawerStateChanged(int i) {
            // A drag that starts while the drawer is closed is answered by closing the drawers, so
            // the user cannot swipe it open.
            if (i == DrawerLayout.STATE_DRAGGING && bOpen == false) {
                dlDrawer.closeDrawers();
            }
        }
    };

    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 4 follow the navItems order; any other position changes no color but
            // still closes the drawer.
            switch (position) {
                case 0:
                    flContainer.setBackgroundColor(Color.parseColor("#A52A2A"));
                    break;
                case 1:
                    flContainer.setBackgroundColor(Color.parseColor("#5F9EA0"));
                    break;
                case 2:
                    flContainer.setBackgroundColor(Color.parseColor("#556B2F"));
                    break;
                case 3:
                    flContainer.setBackgroundColor(Color.parseColor("#FF8C00"));
                    break;
                case 4:
                    flContainer.setBackgroundColor(Color.parseColor("#DAA520"));
                    break;
            }
            dlDrawer.closeDrawer(lvNavList);
        }
    }
}
