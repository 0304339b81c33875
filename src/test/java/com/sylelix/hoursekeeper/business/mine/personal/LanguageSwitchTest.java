/*
 * Checks the language choice on the personal-data screen. The test opens the screen from the Mine
 * tab, taps the Chinese row that row finds in the dialog, and then verifies the activity's
 * resources, the saved language and the restart intent. The default locale is captured when the
 * test instance is built and restored in tearDown, so a change made by the switch does not reach
 * later tests.
 */
package com.sylelix.hoursekeeper.business.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.tools.util.LocaleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Switching the app's language on the personal-data screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {
    private static final String PHONE = "13800000032";
    /**
     * Captured when the test instance is created, before setUp and the test body run.
     */
    private final Locale before = Locale.getDefault();
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
    }

    @After
    public void tearDown() {
        Locale.setDefault(before);
        server.stop();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly. It
     * returns null when none matches, and the assertNotNull in the test turns that into a clear
     * failure.
     */
    private static TextView row(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = row(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void chosenLanguageIsAppliedAndKeptAndTheAppRestartsInIt() {
        PersonalDataActivity personal = PersonalDataJobsTest.openFromMine(PHONE, "secret1", b -> b.personal,
                PersonalDataActivity.class);
        personal.findViewById(R.id.language_row).performClick();
        Dialog languages = PersonalDataJobsTest.dialog();
        TextView chinese = row(languages.getWindow().getDecorView(), "简体中文");
        assertNotNull(chinese);
        chinese.performClick();

        // The activity's own configuration must carry the new language.
        assertEquals("zh", personal.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The choice is stored, so it is kept for later starts.
        assertEquals("zh", LocaleUtils.getSavedLanguage(RuntimeEnvironment.getApplication()));
        Intent restart = shadowOf(personal).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masks the flags down to these two so that other flags on the intent do not matter; both
        // of them must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
