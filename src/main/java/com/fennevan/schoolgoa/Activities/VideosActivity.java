/*
 * Lists video titles from the session's "video" documents and opens a tapped item's link with an
 * ACTION_VIEW intent. onCreate fills the shared videos list and the adapter in the same order, so
 * a row position indexes both. play checks the session's vimeoUrls map for the uri first. On a
 * miss it shows a progress dialog and asks a VimeoClient, whose VideoCallback hands the resolved
 * link to open.
 */
package com.fennevan.schoolgoa.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennevan.school.parents.R;
import com.vimeo.networking.VimeoClient;
import com.vimeo.networking.model.Video;

import java.util.ArrayList;

import app.common.ui.DialogUtils;
import app.school.core.model.AchievementItem;
import app.school.ui.BaseActivity;
import app.school.ui.VideoCallback;
import app.school.utils.AppSession;

/**
 * Lists the school's videos; a tap opens the video's link, fetched from Vimeo once and then cached.
 */
public class VideosActivity extends BaseActivity {

    /**
     * Holds the fetched items in row order. The click listener indexes it by list position, so it
     * must grow in step with the adapter's titles.
     */
    public final ArrayList<AchievementItem> videos = new ArrayList<>();
    public ListView videosList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        setTitle(R.string.videos);
        videosList = findViewById(R.id.lv_videos_av);
        // The adapter starts empty, and rows appear only once the session's fetch succeeds.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        videosList.setAdapter(adapter);
        // The item's image url is passed to play as the Vimeo uri to resolve.
        videosList.setOnItemClickListener((parent, view, position, id) -> play(videos.get(position).getImageUrl()));
        AppSession.getInstance().fetchDocuments("video", new AppSession.UrlCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object value) {
                // Appending all items before adding titles keeps position n of the list and of the
                // adapter on the same item.
                videos.addAll((ArrayList<AchievementItem>) value);
                for (AchievementItem video : videos) {
                    adapter.add(video.getTitle());
                }
            }

            @Override
            public void onError(String message) {
                DialogUtils.showErrorDialog(VideosActivity.this, true);
            }
        });
    }

    /** Opens the cached link of the Vimeo uri, or fetches it first. */
    public void play(String uri) {
        // A hit in the session's map opens the link at once, with no progress dialog and no
        // network call.
        String link = AppSession.getInstance().data.vimeoUrls.get(uri);
        if (link != null) {
            open(link);
            return;
        }
        // The progress dialog is shown only on the fetch path.
        DialogUtils.showProgress(this, null);
        // The client's base url comes from a string resource, and the callback carries the uri
        // alongside the expected Video type.
        new VimeoClient(getString(R.string.vimeo_base_url)).fetchNetworkContent(uri,
                new VideoCallback(this, Video.class, uri, new AppSession.UrlCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        open((String) value);
                    }

                    @Override
                    public void onError(String message) {
                    }
                }));
    }

    private void open(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
