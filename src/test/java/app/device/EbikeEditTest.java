/*
 * Edits an e-bike's name and both photo slots, then checks what reached the server. A green PNG is
 * written to external storage. The Pictures provider, registered under the media store authority,
 * answers every query with that file's path, so the album shows exactly one picture. The test
 * itself acts as the camera: it writes a blue JPEG to the output uri the app asks for and returns
 * OK. After saving, each stored picture is fetched from the server and its middle pixel checked,
 * so each colour must survive cropping and upload into its own slot.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import app.module.activity.mainactivity.MainActivity;
import cn.com.smartdoor.adphone_smartdoor.R;
import doorserver.DoorServer;
import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the owner renames an e-bike and adds a photo from the album and one from the camera, each cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EbikeEditTest {

    /** The device's picture store, holding one picture. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric builds the provider; every query
         * returns it as the picture's file path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: the cursor always has the one DATA
            // column and one row.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing and report nothing changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void renameAndAddPhoto() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/bike.png");
        picture.getParentFile().mkdirs();
        // One bitmap serves both photos: erased green here for the album file, and blue later for
        // the camera.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Must be set before the provider answers its first query, or the album row would carry a
        // null path.
        Pictures.path = picture.getPath();
        // Registers the provider under MediaStore.AUTHORITY, so the app's media queries reach it.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        DoorServer server = Launcher.startServer();
        MainActivity main = Launcher.login(server, "13800000001", false);
        Activity list = Screens.ebikes(main);
        list.findViewById(R.id.msgMainLayout).performClick();
        Activity viewer = Launcher.next(list);
        // The editor is started from the viewer, so results later travel back editor to viewer,
        // then viewer to list.
        Activity editor = Launcher.next(viewer);
        ((EditText) editor.findViewById(R.id.personNameEditText)).setText("小蓝");
        GridView photos = (GridView) editor.findViewById(R.id.album_gridview);
        photos.getChildAt(0).findViewById(R.id.photoalbum_item_image).performClick();
        // Choice 0 of the source picker leads to the album, and choice 1 leads to the camera.
        Launcher.pick(0);

        Activity album = Launcher.next(editor);
        GridView albumGrid = (GridView) album.findViewById(R.id.photoAlbumGridView);
        // Waits until the album grid holds the provider's single row before picking position 0.
        Launcher.waitFor(() -> albumGrid.getCount() == 1);
        albumGrid.performItemClick(null, 0, 0);
        Launcher.result(editor, album);
        Launcher.crop(editor);

        // the second photo from the camera: it writes a blue picture where it is told to
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.photoalbum_item_image).performClick();
        Launcher.pick(1);
        Activity taker = Launcher.next(editor);
        // The taker starts the camera for a result; the intent's EXTRA_OUTPUT uri is where the
        // picture must be written.
        Intent camera = shadowOf(taker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = taker.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The result carries no data, so the app has to read the photo from the output uri it
        // chose.
        shadowOf(taker).receiveResult(camera, Activity.RESULT_OK, null);
        Launcher.result(editor, taker);
        Launcher.crop(editor);
        // The toolbar's right button saves the name and both photos.
        Launcher.toolBar(editor).commonToolRightLayout.performClick();

        Map<String, Object> bike = server.store().first("electrs", "id", "e1");
        Launcher.waitFor(editor::isFinishing);
        assertEquals("小蓝", bike.get("cName"));
        // cPic1 holds the album photo and cPic2 the camera photo, in the order they were added.
        assertColor(Color.GREEN, server, bike.get("cPic1"));
        assertColor(Color.BLUE, server, bike.get("cPic2"));
        Launcher.result(viewer, editor);
        viewer.onBackPressed();
        Launcher.result(list, viewer);
        Launcher.waitText(list, "小蓝");
    }

    /** The picture the stand-in keeps at the path has the colour in its middle (JPEG: near it). */
    private static void assertColor(int color, DoorServer server, Object path) throws Exception {
        // Fetches the stored file over HTTP from the URL the server builds for that path.
        try (InputStream in = new URL(server.fileUrl(String.valueOf(path))).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            // Samples only the middle pixel, which keeps the source colour even after cropping.
            int pixel = stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2);
            // Each channel may differ by at most 15: a blue channel of 0xF2 against 0xFF passes
            // (13), 0xEF does not (16).
            assertTrue(path + ": " + Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(color)) < 16
                    && Math.abs(Color.green(pixel) - Color.green(color)) < 16 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16);
        }
    }
}
