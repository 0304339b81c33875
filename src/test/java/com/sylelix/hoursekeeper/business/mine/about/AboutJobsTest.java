/*
 * Checks the About screen's update check against releases published on the server. The test opens
 * About from the Mine tab and publishes a release equal to the installed version, which brings the
 * latest-version toast. Then it publishes a higher version code with notes and a file. The two
 * confirms, first on the notes dialog and then on the install offer, download the file and start
 * the installer. Last, the test reads the downloaded file back through the installer intent's URI.
 */
package com.sylelix.hoursekeeper.business.mine.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataJobsTest;
import com.sylelix.standin.MineRoutes;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The app update check of the About screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {
    private static final String PHONE = "13800000015";
    private ServerStandIn server;
    /**
     * Publishes the releases the update check reads from the server.
     */
    private MineRoutes mine;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
        mine = MineRoutes.of(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateCheckSaysLatestOrDownloadsTheNewReleaseAndOffersToInstallIt() throws Exception {
        // Logs in, goes to the Mine tab and opens About through its aboutLayout row; the lambda
        // picks that row from the tab's binding.
        AboutActivity about = PersonalDataJobsTest.openFromMine(PHONE, "secret1", b -> b.aboutLayout, AboutActivity.class);
        // the installed version, 3.3.50 (code 3350), is shown and is the latest
        assertEquals(about.getString(R.string.public_about_version_current, "3.3.50"), about.mDataBinding.versionText.getText().toString());
        // Version code 3350 equals the installed one, so a check must report that the app is
        // already the latest.
        mine.publish(3350, "3.3.50", "Current", false, new byte[]{1});
        about.findViewById(R.id.version_row).performClick();
        Screens.waitFor("the answer", () -> about.getString(R.string.public_about_version_latest).equals(Screens.lastToast()));

        byte[] apk = "PK-stand-in-installer".getBytes(StandardCharsets.UTF_8);
        // Code 3351 is one above the installed 3350, so the check offers it and shows its notes,
        // "Faster unlocking", in the dialog.
        mine.publish(3351, "3.4.0", "Faster unlocking", false, apk);
        about.findViewById(R.id.version_row).performClick();
        Screens.waitFor("the new version", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_msg) != null
                && ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_msg))
                .getText().toString().contains("Faster unlocking"));
        // Confirming starts the download; the install offer only appears once the file has been
        // saved.
        PersonalDataJobsTest.confirm();
        Screens.waitFor("the install offer", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_msg) != null
                && about.getString(R.string.public_about_has_download_install_confirm).equals(((android.widget.TextView)
                ShadowDialog.getLatestDialog().findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_msg)).getText().toString()));
        PersonalDataJobsTest.confirm();
        // The installer intent is ACTION_VIEW with the package-archive MIME type, pointing at the
        // downloaded file.
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the intent's URI through the content resolver must give back exactly the
        // published bytes, so the file was stored unchanged and can be opened by the installer;
        // try-with-resources closes the stream.
        try (InputStream in = about.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
