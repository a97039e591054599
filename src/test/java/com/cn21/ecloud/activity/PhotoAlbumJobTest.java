package com.cn21.ecloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The photo tab's calls against the server stand-in, made by the app's platform service: the time
 * line groups the pictures by shooting day and lists each day's pictures; an album needs a name,
 * takes pictures and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumJobTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.signIn();
    }

    @After
    public void tearDown() {
        standin.StandIn.stop();
    }

    @Test
    public void timelineGroupsByDayAndAlbumsHoldWhatWasAdded() throws Exception {
        CloudApiImpl api = new CloudApiImpl(SessionHolder.getInstance().getSession());
        PhotoTimeStructure days = api.getPhotoTimeStructure(null, null);
        assertEquals(2, days.coverAbstracts.size());
        // Newest day first: one picture, then the day with two.
        assertEquals(1, days.coverAbstracts.get(0).count);
        assertEquals(2, days.coverAbstracts.get(1).count);
        String day = days.coverAbstracts.get(1).shootDate;
        PhotoFileList onDay = api.listPhotoFiles(day + " 00:00:00", day + " 23:59:59", 0, 1, 30);
        assertEquals(2, onDay.photoFiles.size());
        for (PhotoFile photo : onDay.photoFiles) {
            assertEquals(day, photo.shootTime.substring(0, 10));
        }

        try {
            api.createAlbum(" ", "");
            fail("an album without a name was made");
        } catch (ECloudResponseException expected) {
            assertEquals(0, api.listAlbums(1, 100).albums.size());
        }
        Album album = api.createAlbum("Holiday", "");
        api.addFilesToAlbum(Arrays.asList(String.valueOf(onDay.photoFiles.get(0).phFileId),
                String.valueOf(onDay.photoFiles.get(1).phFileId)), album.albumId);
        assertEquals(1, api.listAlbums(1, 100).albums.size());
        assertEquals(2, api.listAlbums(1, 100).albums.get(0).count);
        AlbumFileList files = api.listAlbumFiles(album.albumId, null, null, 1, 30, 0);
        assertEquals(2, files.photoFiles.size());
        assertEquals(onDay.photoFiles.get(0).phFileId, files.photoFiles.get(0).phFileId);
    }
}
