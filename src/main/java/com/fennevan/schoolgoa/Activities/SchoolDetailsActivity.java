/*
 * Shows the school's organisation name, city, email, phone, address and a list of head details.
 * onCreate starts a school-info request for the user's school id and hands the reply to
 * SchoolDetailsCallback. It then immediately fills the views from the school info already held in
 * the session, via populateDetails. The up arrow in the action bar closes the screen.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fennevan.school.parents.R;

import app.school.utils.AppSession;
import app.school.main.model.SchoolInfo;
import app.school.ui.SchoolDetailsCallback;

import java.util.HashMap;

public class SchoolDetailsActivity extends AppCompatActivity
{

    public TextView organisationView;
    public TextView cityView;
    public TextView emailView;
    public TextView phoneView;
    public TextView addressView;
    public LinearLayout headDetailsLayout;
    public SchoolInfo schoolInfo;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.school));

        this.organisationView = findViewById(R.id.tv_organisation_school);
        this.cityView = findViewById(R.id.tv_city_school);
        this.emailView = findViewById(R.id.tv_mail_school);
        this.phoneView = findViewById(R.id.tv_phone_school);
        this.addressView = findViewById(R.id.tv_address_school);
        this.headDetailsLayout = findViewById(R.id.lyt_head_details_parent);

        AppSession.getInstance().apiService.getSchoolInfo(AppSession.getInstance().getUserInfo().getSchoolId())
                .enqueue(new SchoolDetailsCallback(this));

        populateDetails();
    }

    public final void populateDetails()
    {
        organisationView.setText(AppSession.getInstance().getSchoolInfo().getOrganisationName());
        cityView.setText(AppSession.getInstance().getSchoolInfo().getCity());
        emailView.setText(AppSession.getInstance().getSchoolInfo().getEmail());
        phoneView.setText(AppSession.getInstance().getSchoolInfo().getPhone());
        // A null address leaves the address view's text unchanged.
        if (AppSession.getInstance().getSchoolInfo().getAddress() != null)
        {
            addressView.setText(AppSession.getInstance().getSchoolInfo().getAddress().trim());
        }


        // Clearing first lets populateDetails run again without duplicating rows. Each
        // head-details entry becomes one inflated row of label and value. HashMap iteration order
        // is unspecified, so the rows follow no fixed order.
        headDetailsLayout.removeAllViews();
        HashMap<String, String> headDetailsMap = AppSession.getInstance().getSchoolInfo().getHeadDetails();
        for (String key : headDetailsMap.keySet())
        {
            String value = headDetailsMap.get(key);
            View view = getLayoutInflater().inflate(R.layout.head_detail_item, null);
            ((TextView) view.findViewById(R.id.tv_head_element_label)).setText(key);
            ((TextView) view.findViewById(R.id.tv_head_element_value)).setText(value);
            headDetailsLayout.addView(view);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
         // finish closes the screen, and the call still falls through to super, whose result is
         // returned.
         if (item.getItemId() == android.R.id.home) //checks if the home button is pressed
         {
             Log.d("", "home pressed");
             finish();
         }
        return super.onOptionsItemSelected(item);
    }
}
