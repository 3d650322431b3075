/*
 * Tests the quick-start screen that lists game packages dropped in the external games folder and
 * starts AppActivity with one of them. Starting a row unpacks a .zip, or copies a .jet, into a
 * folder named after the package in the internal games folder and sets the current game id. Its
 * other buttons clear that folder and set the VIP flags, and a permission result gathers device
 * info again.
 */
package com.example.littleGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bbclrz.bbclrz.R;
import com.example.littleGame.model.PersistenceData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.DeviceInfoCollect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickStartTest {

    /**
     * Folder the screen scans for packages.
     */
    private static File packages() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir("games");
    }

    /**
     * Folder packages are unpacked into, one subfolder per game id.
     */
    private static File games() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "games");
    }

    /**
     * Writes a package holding one entry, main.js, whose text is game.
     */
    private static void zip(String name) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(packages(), name)))) {
            zip.putNextEntry(new ZipEntry("main.js"));
            zip.write("game".getBytes());
        }
    }

    private static QuickStartGameActivity open() {
        QuickStartGameActivity quick = Robolectric.buildActivity(QuickStartGameActivity.class).setup().get();
        // Drops starts recorded during setup, so clickRow sees only the start its click causes.
        shadowOf(quick).clearNextStartedActivities();
        return quick;
    }

    private static String clickRow(QuickStartGameActivity quick, int row) {
        ListView list = quick.findViewById(R.id.listview);
        // Asks the adapter for a fresh row view, with no view to reuse, and clicks its button.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn).performClick();
        return TestHost.nextStarted(quick);
    }

    @Test
    public void listShowsPackagesAndStartButtonReloadsIt() throws Exception {
        QuickStartGameActivity quick = open();
        assertEquals(0, ((ListView) quick.findViewById(R.id.listview)).getAdapter().getCount());
        zip("200003.zip");
        Files.write(new File(packages(), "200004.jet").toPath(), "jet".getBytes());
        Files.write(new File(packages(), "notes.txt").toPath(), "".getBytes());
        // The start button scans again; of the three files, only the .zip and .jet packages are
        // listed.
        quick.findViewById(R.id.btn_start_game).performClick();
        ListAdapter rows = ((ListView) quick.findViewById(R.id.listview)).getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("200003.zip", rows.getItem(0));
        assertEquals("200004.jet", rows.getItem(1));
    }

    @Test
    public void rowStartsGameUnpackingItTheFirstTime() throws Exception {
        zip("200003.zip");
        Files.write(new File(packages(), "200004.jet").toPath(), "jet".getBytes());
        Files.write(new File(packages(), "200005.zip").toPath(), "".getBytes());
        QuickStartGameActivity quick = open();
        assertEquals(AppActivity.class.getName(), clickRow(quick, 0));
        assertEquals("200003", SDKConfig.YYWL_APP_ID);
        // The first start unpacks 200003.zip into games/200003 and makes 200003 the current game.
        assertEquals("game", new String(Files.readAllBytes(new File(games(), "200003/main.js").toPath())));
        new File(packages(), "200003.zip").delete();
        // With the package deleted, the row still starts the game from the unpacked copy.
        assertEquals(AppActivity.class.getName(), clickRow(quick, 0));

        assertEquals(AppActivity.class.getName(), clickRow(quick, 1));
        // A .jet package is copied unchanged into its game folder.
        assertEquals("jet", new String(Files.readAllBytes(new File(games(), "200004/200004.jet").toPath())));

        new File(packages(), "200005.zip").delete();
        // A listed package removed before its row is clicked starts nothing and gives a toast
        // naming the file.
        assertEquals(null, clickRow(quick, 2));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("200005.zip"));
    }

    @Test
    public void clearDeletesTheCurrentGame() throws Exception {
        zip("200003.zip");
        QuickStartGameActivity quick = open();
        clickRow(quick, 0);
        assertTrue(new File(games(), "200003").exists());
        // Clear removes the folder of the game started last.
        quick.findViewById(R.id.btn_clear_cache).performClick();
        assertFalse(new File(games(), "200003").exists());
    }

    @Test
    public void vipBoxesShowAndSaveTheStoredState() {
        PersistenceData.getInstance().setVip(true);
        QuickStartGameActivity quick = open();
        assertTrue(((CheckBox) quick.findViewById(R.id.checkbox_vip)).isChecked());
        CheckBox educationVip = quick.findViewById(R.id.checkbox_education_vip);
        // Education VIP starts unchecked, and a click stores the new state.
        assertFalse(educationVip.isChecked());
        educationVip.performClick();
        assertTrue(PersistenceData.getInstance().getIsEducationVip());
    }

    @Test
    public void grantedPermissionGathersDeviceInfoAgain() {
        QuickStartGameActivity quick = open();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A grant reported in the result alone is not enough; device info gains the operator only
        // once the permission is really granted.
        quick.onRequestPermissionsResult(1, phone, granted);
        assertFalse(DeviceInfoCollect.getInfo().contains("operator"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        quick.onRequestPermissionsResult(1, phone, granted);
        assertTrue(DeviceInfoCollect.getInfo().contains("operator"));
    }
}
