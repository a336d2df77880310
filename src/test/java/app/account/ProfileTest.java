/*
 * Runs one profile edit end to end under native graphics, so the bitmap written below is a real
 * JPEG. First the nickname is changed on the edit screen and handed back as a result. Then the
 * test acts as the camera app and writes a photo to the file the camera intent names, and the
 * photo is cropped. Saving from the toolbar must finish the profile screen. The test then reads
 * user 1's userExt values in the server store, the main screen's texts and its avatar drawable.
 * Each screen is fetched with Launcher.next after the click that starts it.
 */
package app.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import app.module.activity.mainactivity.MainActivity;
import apphelper.photopicker.PhotoCreaterActivityTests;
import cn.com.smartdoor.adphone_smartdoor.R;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: edit the profile: a new nickname (YzModifyEditActivity) and a photo taken with the camera
 * (PhotoCreaterActivityTests) and cropped (CilpActivity); saving uploads the head and posts
 * owner/updateOwnerInfo; the services page shows the new name and picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    @Test
    public void nameAndPhotoAreSaved() throws Exception {
        DoorServer server = Launcher.startServer();
        // Granted before login, so permission checks on the camera path report both permissions as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Launcher.login(server, "13800000001", "123456", false);
        Launcher.waitFor(() -> Launcher.texts(main).contains("阳光花园"));
        main.findViewById(R.id.tabPersonCenter).performClick();
        main.findViewById(R.id.yzSearchPartView).performClick();
        Activity profile = Launcher.next(main);

        profile.findViewById(R.id.nameChangeLayout).performClick();
        Activity edit = Launcher.next(profile);
        Launcher.type(edit, R.id.clearEditText, "伟哥");
        Launcher.toolBar(edit).commonToolRightLayout.performClick();
        // Hands the edit screen's result back to the profile, which is what fills the name field
        // read next.
        Launcher.result(profile, edit);
        assertEquals("伟哥", Launcher.text(profile, R.id.nameClearEditText));

        // This opens a chooser dialog, and the test clicks its entry at position 1, which starts
        // the camera screen.
        profile.findViewById(R.id.iconChangeLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Activity camera = Launcher.next(profile);
        // The camera app writes its photo where it was asked to.
        Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Only the last path segment of the EXTRA_OUTPUT Uri is used, joined to the album path, so
        // the file name matches the one the intent asked for.
        Uri target = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(PhotoCreaterActivityTests.getDefaultPhotoAlbumPath(), target.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is an empty Intent, so the photo can only be reached through the file
        // written above.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent());
        Launcher.result(profile, camera);
        Launcher.crop(profile);

        Launcher.toolBar(profile).commonToolRightLayout.performClick();
        // Saving uploads and posts in the background, and the screen finishing marks the end of
        // that work.
        Launcher.waitFor(profile::isFinishing);
        assertEquals("伟哥", Steps.ext(server, 1, "cNickname"));
        // cSmallhead must begin with the server's file URL base, fileUrl(""), which shows the head
        // was uploaded to this server.
        assertTrue(String.valueOf(Steps.ext(server, 1, "cSmallhead")).startsWith(server.fileUrl("")));
        assertTrue(Launcher.texts(main).contains("伟哥"));
        ImageView head = main.findViewById(R.id.personImageView);
        // The avatar is loaded asynchronously, and a RoundedDrawable shows the new picture went
        // through the rounded displayer.
        Launcher.waitFor(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }
}
