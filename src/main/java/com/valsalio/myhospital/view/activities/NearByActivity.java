/*
 * Shows the nearby screen with a toolbar whose Up arrow leads back to RecentVisitsActivity,
 * reusing an existing instance of it if one is in the task.
 */
package com.valsalio.myhospital.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.valsalio.myhospital.R;

public class NearByActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar is set up only when the layout has a toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // handle home/back button here
                Intent intent = new Intent(this, RecentVisitsActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing RecentVisitsActivity to the front
                // instead of stacking a new one. Any other item returns false and gets default
                // handling.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                handled = false;
        }

        return handled;
    }
}
