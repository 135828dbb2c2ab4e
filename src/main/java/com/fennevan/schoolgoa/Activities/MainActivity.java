/*
 * Shows the module names from the modules string array in a list and, on a tap, starts the screen
 * at the same position in getModuleIntents. The two must stay in step, so adding, removing or
 * reordering a module means changing both.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennevan.school.parents.R;

/**
 * Home: the app's modules, in the order of the modules array.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView modulesList = findViewById(R.id.lv_modules_main);
        modulesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.modules)));
        // A fresh array of 13 intents is built on each tap and indexed by the tapped position.
        modulesList.setOnItemClickListener((parent, view, position, id) -> startActivity(getModuleIntents()[position]));
    }

    public final Intent[] getModuleIntents() {
        // The five document entries all open BaseDocumentActivity and differ only in the
        // KEY_DOCUMENT_TYPE extra.
        return new Intent[]{
                new Intent(this, SchoolDetailsActivity.class),
                new Intent(this, VideosActivity.class),
                new Intent(this, AttendanceTeacherActivity.class),
                new Intent(this, AddFeedbackActivity.class),
                new Intent(this, BaseDocumentActivity.class).putExtra("KEY_DOCUMENT_TYPE", "circular"),
                new Intent(this, BaseDocumentActivity.class).putExtra("KEY_DOCUMENT_TYPE", "questionpaper"),
                new Intent(this, BaseDocumentActivity.class).putExtra("KEY_DOCUMENT_TYPE", "syllabus"),
                new Intent(this, BaseDocumentActivity.class).putExtra("KEY_DOCUMENT_TYPE", "timetable"),
                new Intent(this, BaseDocumentActivity.class).putExtra("KEY_DOCUMENT_TYPE", "achvt"),
                new Intent(this, ScheduleMeetingActivity.class),
                new Intent(this, TrackVehicleActivity.class),
                new Intent(this, AddHomeWorkActivity.class),
                new Intent(this, HomeworkViewActivity.class),
        };
    }
}
