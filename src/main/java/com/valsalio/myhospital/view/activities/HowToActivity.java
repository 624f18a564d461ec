/*
 * A three-step help screen. Clicking a step button marks that button with the hover background and
 * white text, resets the other two to the normal background and black text, and shows that step's
 * heading and body text. Until the first click, what is shown comes from the layout. Home goes
 * back to RecentVisitsActivity.
 */
package com.valsalio.myhospital.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsalio.myhospital.R;

/**
 * This page has textview which is used to teach user how to use the app. Using
 * the step buttons present in the screen we can switch between the steps.
 *
 */
public class HowToActivity extends AppCompatActivity implements View.OnClickListener {
    //Declaring variables for step buttons and textviews.
    TextView stepHeadText,stepBodyText;
    Button step1Button,step2Button, step3Button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
        // Tool bar and its options.
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if(toolbar!=null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

       //Assigning view to variables
        step1Button = (Button)findViewById(R.id.step1Btn);
        step2Button = (Button)findViewById(R.id.step2Btn);
        step3Button = (Button)findViewById(R.id.step3Btn);

        stepHeadText = (TextView)findViewById(R.id.stepHead);
        stepBodyText = (TextView)findViewById(R.id.stepText);

        step1Button.setOnClickListener(this);
        step2Button.setOnClickListener(this);
        step3Button.setOnClickListener(this);
    }

  //Navigation through different steps.
    @Override
    public void onClick(View v) {
        // Each case sets all three buttons, so the previously chosen step is reset whichever
        // button came before.
        switch (v.getId()){
            case R.id.step1Btn:
                step1Button.setBackgroundResource(R.mipmap.stephover);
                step2Button.setBackgroundResource(R.mipmap.stepnormal);
                step3Button.setBackgroundResource(R.mipmap.stepnormal);
                step1Button.setTextColor(resolveColor(HowToActivity.this, R.color.white));
                step2Button.setTextColor(resolveColor(HowToActivity.this, R.color.black));
                step3Button.setTextColor(resolveColor(HowToActivity.this, R.color.black));
                stepHeadText.setText(getString(R.string.step1Head));
                stepBodyText.setText(getString(R.string.step1Text));
                break;
            case R.id.step2Btn:
                step1Button.setBackgroundResource(R.mipmap.stepnormal);
                step2Button.setBackgroundResource(R.mipmap.stephover);
                step3Button.setBackgroundResource(R.mipmap.stepnormal);
                step1Button.setTextColor(resolveColor(HowToActivity.this, R.color.black));
                step2Button.setTextColor(resolveColor(HowToActivity.this, R.color.white));
                step3Button.setTextColor(resolveColor(HowToActivity.this, R.color.black));
                stepHeadText.setText(getString(R.string.step2Head));
                stepBodyText.setText(getString(R.string.step2Text));

                break;
            case R.id.step3Btn:
                step1Button.setBackgroundResource(R.mipmap.stepnormal);
                step2Button.setBackgroundResource(R.mipmap.stepnormal);
                step3Button.setBackgroundResource(R.mipmap.stephover);
                step1Button.setTextColor(resolveColor(HowToActivity.this, R.color.black));
                step2Button.setTextColor(resolveColor(HowToActivity.this, R.color.black));
                step3Button.setTextColor(resolveColor(HowToActivity.this, R.color.white));
                stepHeadText.setText(getString(R.string.step3Head));
                stepBodyText.setText(getString(R.string.step3Text));
                break;

        }
    }

    /**
     * Context.getColor is used from API 23 (M) on. Older versions use Resources.getColor, which is
     * deprecated from API 23.
     */
    public static int resolveColor(Context context, int colorId){
        int color;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            color = context.getColor(colorId);
        }else {
            color = context.getResources().getColor(colorId);
        }
        return color;
    }



    // For home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()){
            case android.R.id.home:
                Intent i = new Intent(HowToActivity.this,RecentVisitsActivity.class);
                //remove the activities above it from the back stack
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                // This screen also closes, so it is not left under RecentVisitsActivity.
                finish();
                result=true;
                break;
            default:
                result = false;
                break;
        }
        // True only for home. For any other item it returns false without calling the superclass.
        return result;

    }


}
