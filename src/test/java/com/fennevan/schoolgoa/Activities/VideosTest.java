/*
 * Checks the video list screen against the test server, which serves video files from a local
 * address. Tapping a video asks the server for its files, opens one link with ACTION_VIEW and
 * keeps that link in the session's vimeoUrls under the video's path. A later tap on the same video
 * opens the kept link. The other tests either edit the server's seed data or tap videos whose
 * lookup gives no file or fails, and check the error code shown in the toast.
 */
package com.fennevan.schoolgoa.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fennevan.school.parents.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.school.AppTest;
import app.school.utils.AppSession;
import schoolserver.SchoolServer;

public class VideosTest extends AppTest {

    private static final String HLS = "http://127.0.0.1:8765/files/annual-day.m3u8";

    @Test
    public void aTapOpensTheHlsLinkAndCachesItForTheNextTap() {
        VideosActivity videos = openVideos();
        ListView list = videos.videosList;
        assertEquals("Annual day|Sports day|Science fair", list.getItemAtPosition(0) + "|"
                + list.getItemAtPosition(1) + "|" + list.getItemAtPosition(2));

        tap(videos, 0);
        assertEquals(HLS, opened(videos));
        assertEquals(HLS, AppSession.getInstance().data.vimeoUrls.get("/videos/501"));

        // Dialogs are reset so that the null check below shows the cached tap opens no dialog at
        // all.
        ShadowDialog.reset();
        tap(videos, 0);
        // No wait is needed here: the cached link's activity has already started when the tap
        // returns.
        assertEquals(HLS, shadowOf(videos).getNextStartedActivity().getDataString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAnHlsFileTheLastFileOpens() {
        JsonObject video = SchoolServer.data.getAsJsonObject("videos").getAsJsonObject("501");
        JsonArray seed = video.getAsJsonArray("files");
        // The edit is made on a deep copy, so the original file list can be put back as it was.
        JsonArray withoutHls = seed.deepCopy();
        withoutHls.remove(1);
        video.add("files", withoutHls);
        try {
            VideosActivity videos = openVideos();
            tap(videos, 0);
            assertEquals("http://127.0.0.1:8765/files/annual-day-sd.mp4", opened(videos));
        } finally {
            video.add("files", seed);
        }
    }

    @Test
    public void aVideoWithNoFilesShows2AndAFailedRequestShows1() {
        VideosActivity videos = openVideos();
        // Each pair is a list position and the error code that its toast should show: position 1
        // has no files and gives 2, and position 2's request fails and gives 1.
        for (String[] video : new String[][]{{"1", "2"}, {"2", "1"}}) {
            ShadowToast.reset();
            tap(videos, Integer.parseInt(video[0]));
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(videos.getString(R.string.some_error_occured_performing_this_operation_s, video[1]),
                    ShadowToast.getTextOfLatestToast());
            // The dialog shown during the request has been dismissed by the time the error
            // appears.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(videos).getNextStartedActivity());
        }
        // Failed lookups leave nothing cached.
        assertEquals(0, AppSession.getInstance().data.vimeoUrls.size());
    }

    private static VideosActivity openVideos() {
        VideosActivity videos = open(signIn("GVS", "parent", "apple"), R.string.videos, VideosActivity.class);
        await(() -> videos.videosList.getCount() == 3);
        return videos;
    }

    private static void tap(VideosActivity videos, int position) {
        shadowOf(videos.videosList).performItemClick(position);
    }

    /** The link that the screen opens with ACTION_VIEW, once it has. */
    private static String opened(VideosActivity videos) {
        // The link is awaited because it is opened only after the server's reply.
        await(() -> shadowOf(videos).peekNextStartedActivity() != null);
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
