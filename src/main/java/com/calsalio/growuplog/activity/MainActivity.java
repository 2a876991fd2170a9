/*
 * Hosts the app's home screen: a drawer layout with a menu fragment in menu_frame and the main
 * fragment in main_content. It extends AppCompatActivity directly, so none of BaseActivity's
 * portrait lock, injection, analytics or animations apply. init looks up the drawer, then attaches
 * the menu and main fragments, reusing any the fragment manager already holds. Back asks for a
 * second press within two seconds before the app leaves.
 */
package com.calsalio.growuplog.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.calsalio.growuplog.R;
import com.calsalio.growuplog.fragment.LeftFragment;
import com.calsalio.growuplog.fragment.MainFragment;
import com.calsalio.growuplog.utils.AppUtil;

public class MainActivity extends AppCompatActivity {


    private DrawerLayout mDrawerLayout;
    private MainFragment mainFragment;
    private LeftFragment mLeftFragment;
    /**
     * The time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long mPressedTime=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.getAppManager().addActivity(this);
        setContentView(R.layout.activity_main);
        init();
    }

    private void init() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);

        setLeftFragment();
        setMainFragment();
    }

    /**
     * Exposes the drawer so other code can open or close it.
     */
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * commitAllowingStateLoss avoids an exception after state is saved, but the change may be lost
     * if the activity is restored. A restored activity shows the fragment it got back.
     */
    private synchronized void setLeftFragment() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // After the activity is re-created, the fragment manager may already hold a LeftFragment
        // in menu_frame; reusing it avoids adding a second copy.
        if (mLeftFragment == null) {
            mLeftFragment = (LeftFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
        if (mLeftFragment == null) {
            mLeftFragment = new LeftFragment();
            mFragmentTransaction.add(R.id.menu_frame, mLeftFragment);
        } else {
            mFragmentTransaction.show(mLeftFragment);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private synchronized void setMainFragment() {
        // Runs as its own transaction before the one below; on the first call from init
        // mainFragment is still null, so it commits an empty transaction.
        hideFragments();
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        if (mainFragment == null) {
            // Same reuse rule as the menu: a MainFragment already in main_content is shown instead
            // of being added again.
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        }
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            mFragmentTransaction.add(R.id.main_content, mainFragment);
        } else {
            mFragmentTransaction.show(mainFragment);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        if(mainFragment !=null) {
            mFragmentTransaction.hide(mainFragment);
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // The first press always shows the toast, because mPressedTime starts at 0. Example: a
        // toast at 10000 ms; a press at 11500 (1500 ms later) exits, while a press at 12500 (2500
        // ms later) shows the toast again and resets the time.
        if (nowTime - mPressedTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.press_again_to_exit_app),Toast.LENGTH_SHORT).show();
            mPressedTime = nowTime;
        } else {
            super.onBackPressed();
        }
    }
}
