/*
 * Hosts the drawer-based main screen reached after verification. onCreate reads "PfsPrefs", puts
 * the saved mobile number in the drawer header, may show a thank-you popup, and opens the visits
 * section through handleNavigation, the single dispatcher for drawer items. Sections are fragments
 * swapped into the content frame by showFragment. Other items start activities, share the app,
 * open the store page or log out. The visits section is guarded by the "lt" time stored at
 * verification: when it is older than 30 minutes, logout clears the stored credentials and returns
 * to MainActivity.
 */
package com.valsalio.myhospital.view.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.api.IntegratedHospitalListApi;
import com.valsalio.myhospital.api.apiInterfaces.HospitalListCallback;
import com.valsalio.myhospital.hospital.Hospital;
import com.valsalio.myhospital.hospital.HospitalListResponse;
import com.valsalio.myhospital.model.response.RecordItem;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.DateUtils;
import com.valsalio.myhospital.util.NetworkChecker;
import com.valsalio.myhospital.util.ThankYouDialog;
import com.valsalio.myhospital.util.ToastUtil;
import com.valsalio.myhospital.view.adapters.HospitalListAdapter;
import com.valsalio.myhospital.view.fragments.AboutUsFragment;
import com.valsalio.myhospital.view.fragments.HospitalsFragment;
import com.valsalio.myhospital.view.fragments.RecentFeedbackFragment;
import com.valsalio.myhospital.view.fragments.SettingsFragment;
import com.valsalio.myhospital.view.fragments.VisitsFragment;

import java.util.List;

@SuppressWarnings("deprecation")
public class RecentVisitsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener, HospitalListCallback {
    DrawerLayout drawerLayout;
    RecyclerView hospitalsRecycler;
    SharedPreferences prefs;
    private RecyclerView.Adapter hospitalsAdapter;
    Menu menu;
    /**
     * currentFragment is the instance last created by showFragment, and currentFragmentClass
     * records which section is shown; the Back handling reads the class.
     */
    Fragment currentFragment = null;
    boolean initialized = false;
    TextView nameText, mobileText;
    Class currentFragmentClass = null;
    /**
     * Backs the state selector handled in onItemSelected, where the selected position indexes this
     * list.
     */
    List<RecordItem> stateList;


    /**
     * Builds a fresh adapter and a vertical layout manager for each list, so earlier data is
     * replaced rather than merged. Any error is logged, and the recycler keeps what it showed
     * before.
     */
    private void showHospitalList(List<Hospital> hospitalList){
        try {
            hospitalsAdapter = new HospitalListAdapter(this, hospitalList);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            hospitalsRecycler.setLayoutManager(llm);
            hospitalsRecycler.setAdapter(hospitalsAdapter);
        }
        catch (Exception e) {
            AppLog.error("RecentVisitsActivity ", "setdaysweeksAdapter", e);
        }
    }

    @Override
    public void handleHospitalList(HospitalListResponse response){
        // Status 1 means the list is present. Any other value hides the recycler and shows a
        // toast. The adapter was just created, so notifyDataSetChanged only redraws the same data.
        if (response.getStatus().intValue() == 1) {
            hospitalsRecycler.setVisibility(View.VISIBLE);
            showHospitalList(response.getData());
            hospitalsAdapter.notifyDataSetChanged();
        }
        else {
            ToastUtil.showToast("No Hospital List available for selected state", this);
            hospitalsRecycler.setVisibility(View.GONE);
            AppLog.debug("RecentVisitsActivity "," stateListRespModel : null or no data " + response.getStatus());
        }
    }

    /**
     * Requests hospitals for the given state code only when a network is present; the reply
     * arrives in handleHospitalList.
     */
    private void loadHospitals(int stateCode) {
        try{
            if (NetworkChecker.isNetworkAvailable(this))
                IntegratedHospitalListApi.fetchIntegratedHospitals(this, stateCode, this);
            else
                Toast.makeText(this, "Please Check your connection and try again!", Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            AppLog.error("RecentVisitsActivity ","callHospitalListAPI : ", e);
        }
    }

//Show corresponding fragment to the selected item in the drawer
    void showFragment(Class fragmentClass){
        try {
            if (fragmentClass != null) {
                currentFragment = (Fragment) fragmentClass.newInstance();
            } else{
                Toast.makeText(this, " Something went wrong, try again!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Insert the fragment into the content frame
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, currentFragment).commit();

        // close the drawer
        if(drawerLayout != null)
            drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Offers the store link as plain text through the system chooser; any failure is only printed.
     */
    private void shareApp(){
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "\nLet me recommend you this application\n\n";
            String sub = "My Hospital";
            shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.valsalio.myhospital&hl=en" + " \n\n";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
             /* Send it off to the Activity-Chooser */
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes "mN" and "oV" but keeps every other key, such as "lt" and "sL". It then starts
     * MainActivity and finishes, so Back cannot return here.
     */
    private void logout(){
        prefs = getApplicationContext().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor= prefs.edit();
        //logout credentials
        prefsEditor.remove("mN");
        prefsEditor.remove("oV");
        prefsEditor.apply();
        //Redirect to login if user is unauthenticated
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    //handle user action on menu items
    boolean handleNavigation(int id){
        switch (id) {
            case R.id.visits:
                try{
                    // Visits is shown only when "lt" exists and falls within the last 30 minutes.
                    // An older time logs out, and with no "lt" nothing is shown. Any exception is
                    // printed and leaves the current content as it is.
                    if (prefs.contains("lt")) {
                        if (!DateUtils.isWithinLast30Minutes(prefs.getString("lt", " "))) {
                            logout();
                        } else {
                            currentFragmentClass = VisitsFragment.class;
                            showFragment(currentFragmentClass);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            //READ FEEDBACK logic
            case R.id.feedbacks:
                currentFragmentClass = RecentFeedbackFragment.class;
                showFragment(currentFragmentClass);
                break;
            case R.id.integrated:
                currentFragmentClass = HospitalsFragment.class;
                showFragment(currentFragmentClass);
                break;
            case R.id.settings:
                currentFragmentClass = SettingsFragment.class;
                showFragment(currentFragmentClass);
                break;
            case R.id.howto: // how to user guide
                if(drawerLayout != null)
                    drawerLayout.closeDrawer(GravityCompat.START);
                // Activity items close the drawer, start their target and finish this screen, so
                // coming back means a fresh onCreate and the visits check runs again.
                Intent intent = new Intent(this, HowToActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.top5:
                if(drawerLayout != null)
                    drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent2 = new Intent(this, NearByActivity.class);
                startActivity(intent2);
                finish();
                break;
            // about us details
            case R.id.about:
                currentFragmentClass = AboutUsFragment.class;
                showFragment(currentFragmentClass);
                break;
            case R.id.rateUs:
                if(drawerLayout != null)
                    drawerLayout.closeDrawer(GravityCompat.START);
                // Tries the store app's market: URI first. If starting it throws, for example when
                // no app handles that scheme, the same intent is retried with the web page.
                Intent i= new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.valsalio.myhospital&hl=en"));
                try {
                    startActivity(i);
                }catch(Exception e) {
                    // no store app, open the web page instead
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valsalio.myhospital&hl=en"));
                    try {
                        startActivity(i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.share:
                if(drawerLayout != null)
                    drawerLayout.closeDrawer(GravityCompat.START);
                shareApp();
                break;
            case R.id.logout:
                logout();
                break;
            // Unknown ids take the same guarded path as visits.
            default : //for default always show visits
                try{
                    if (prefs.contains("lt")) {
                        if (!DateUtils.isWithinLast30Minutes(prefs.getString("lt", " "))) {
                            logout();
                        } else {
                            currentFragmentClass = VisitsFragment.class;
                            showFragment(currentFragmentClass);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return handleNavigation(item.getItemId());
    }

    /**
     * Back first closes an open drawer, then returns to visits from any other section, and only
     * from visits leaves the screen. If no drawer layout is found, Back does nothing.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        //if layout exists
        if (drawer != null) {
            if (drawer.isDrawerOpen(GravityCompat.START)) { //if drawer is open
                drawer.closeDrawer(GravityCompat.START);  //close it
            } else {
                // back to visits fragment
                if(currentFragmentClass != VisitsFragment.class) {
                    currentFragmentClass = VisitsFragment.class;
                    showFragment(currentFragmentClass);
                }
                else{
                    // if visits fragment is displayed - close app
                    super.onBackPressed();
                    finish();
                }

            }
        }
    }

    /**
     * prefs is fetched before the header and navigation code, both of which read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_visits);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // get preferences
        prefs = getApplicationContext().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,  drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View menuHeaderView;
        String mobileNo  = prefs.getString("mN", "");
        if (navigationView != null) {
            menuHeaderView = navigationView.getHeaderView(0);
            mobileText = (TextView)menuHeaderView.findViewById(R.id.menuMobileNo);
            nameText = (TextView)menuHeaderView.findViewById(R.id.menuPname);
            navigationView.setNavigationItemSelectedListener(this);
        }
        if (mobileText != null) {
            mobileText.setText(mobileNo);
        }

        //if redirected from authentication activity
        if (prefs.contains("frmlogN")){
            boolean verified = prefs.getBoolean("frmlogN",false);
            if (verified){
                ThankYouDialog.showThankYouPopup(this, this);
            }
        } else {
            ThankYouDialog.showThankYouPopup(this, this);
        }

        // Opens visits through the same guard as the drawer, so an expired "lt" logs out right
        // away.
        handleNavigation(R.id.visits);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        this.menu = menu;

        getMenuInflater().inflate(R.menu.recent_visits, menu);
        // The logo item gets a system edit icon when the inflated menu contains it.
        MenuItem logo = menu.findItem(R.id.logo);
        if (logo != null)
            logo.setIcon(android.R.drawable.ic_menu_edit);
        return true;
    }

    /**
     * The position indexes stateList. The hospital request starts before the log and toast, which
     * read the same entry.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // event handler for selected state list item
        loadHospitals(stateList.get(position).getRecordId().intValue());
        AppLog.debug("RecentVisitsActivity ", "State code : "+ stateList.get(position).getRecordId()
                + " \n State :  "+  stateList.get(position).getRecordName());
        Toast.makeText(this, " State :  "+stateList.get(position).getRecordName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        return super.onOptionsItemSelected(item);
    }

    /**
     * When "sbmtd" is true, the activity is relaunched so its content is rebuilt. finish runs
     * before startActivity, and the flag is cleared afterwards so the next restart does not
     * relaunch again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (prefs.getBoolean("sbmtd", false)) {
            Intent intent = new Intent(this, RecentVisitsActivity.class);
            finish();
            startActivity(intent);
            //reset flag after activity restarts
            prefs.edit().putBoolean("sbmtd", false).apply();
        }
    }

}
