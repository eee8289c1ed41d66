/*
 * Exercises the head-picture screen's album and camera paths, each of which ends in a crop
 * request, and the result the screen hands back. Each test starts the screen directly, taps a
 * source and answers the outgoing intent with the same PNG. It then inspects the next outgoing
 * intent or the finish result.
 */
package dw.com.test;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ModifyHeadActivity: nothing in the app opens it, so it is started as a caller would. */
public class ModifyHeadActivityTest extends AppTest {
    private static final File PHOTO = new File("src/main/res/drawable/zhaoshang.png");
    /**
     * This is the action of the crop intent the screen sends once a photo is chosen.
     */
    private static final String CROP = "com.android.camera.action.CROP";

    private Activity open() {
        d.start(new Intent(RuntimeEnvironment.getApplication(), ModifyHeadActivity.class));
        return d.top();
    }

    /**
     * Returns the most recent intent sent; it throws IndexOutOfBoundsException if none has been
     * sent.
     */
    private Intent last() {
        return d.outgoing().get(d.outgoing().size() - 1);
    }

    @Test
    public void albumPickIsCroppedAndThePathReturned() throws Exception {
        Activity head = open();
        d.tap("window_person_head_album");
        assertEquals(Intent.ACTION_PICK, last().getAction());
        d.pick(PHOTO);
        assertEquals(CROP, last().getAction());
        assertEquals(PHOTO.getAbsolutePath(), last().getData().getPath());
        // The second pick answers the crop request. The screen then finishes with result code 1
        // and a path extra whose file is as long as the source photo.
        d.pick(PHOTO);
        assertTrue(head.isFinishing());
        assertEquals(1, shadowOf(head).getResultCode());
        File cropped = new File(shadowOf(head).getResultIntent().getStringExtra("path"));
        assertEquals(PHOTO.length(), cropped.length());
    }

    @Test
    public void cameraShotGoesToTheCropAndCancelCloses() throws Exception {
        Activity head = open();
        d.tap("window_person_head_camer");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, last().getAction());
        d.pick(PHOTO);
        assertEquals(CROP, last().getAction());
        assertTrue(last().getData().getPath().endsWith("/teach/camer.jpg"));
        d.tap("window_person_head_clone");
        assertTrue(head.isFinishing());
    }

    @Test
    public void shotAndCropSurviveTheScreenBeingRecreatedBehindThem() throws Exception {
        open();
        // Recreating the screen while the camera or the crop is still outstanding must keep the
        // shot path and still deliver the result.
        d.tap("window_person_head_camer").recreate().pick(PHOTO);
        assertTrue(String.valueOf(last().getData()).endsWith("/teach/camer.jpg"));
        Activity head = d.recreate().top();
        d.pick(PHOTO);
        assertEquals(1, shadowOf(head).getResultCode());
        assertEquals(PHOTO.length(), new File(shadowOf(head).getResultIntent().getStringExtra("path")).length());
    }
}
