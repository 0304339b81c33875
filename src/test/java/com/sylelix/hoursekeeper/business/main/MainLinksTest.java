/*
 * Follows each link from the main screen out of the app and checks what the app starts. Each test
 * logs in through AccountJobsTest.logIn and clears the activities started so far. After that, the
 * next intent belongs to the click under test. Confirm dialogs come before the hotline and the
 * linkToTiktok link, so confirm() waits for one and presses it. started() skips permission
 * requests, which are recorded as started activities. The terms test also fetches the page address
 * itself to check what the server serves.
 */
package com.sylelix.hoursekeeper.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The links out of the app on the main screen: the customer hotline, the shop, the TikTok account and the server's terms page. */
@RunWith(RobolectricTestRunner.class)
public class MainLinksTest {
    private static final String PHONE = "13800000031";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits because the dialog appears after the click's handling, then presses its confirm
     * button.
     */
    private static void confirm() {
        Screens.waitFor("the dialog", () -> Screens.inDialog(R.id.btn_confirm) != null);
        Screens.inDialog(R.id.btn_confirm).performClick();
    }

    /** The next screen the activity starts, past the system's permission prompts. */
    private static Intent started(MainActivity main) {
        // Loops past every recorded permission request and returns the first other started
        // activity, or null once none are left.
        Intent i;
        do {
            i = shadowOf(main).getNextStartedActivity();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    @Test
    public void hotlineAsksForTheCallPermissionAndDialsNoHiddenNumber() {
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        main.mDataBinding.radiobuttonMine.performClick();
        MainMineFragment mine = MainTabsTest.tab(main, MainMineFragment.class);
        Screens.waitFor("the Mine tab", mine::isVisible);
        // the code hides the number (its help-number getter answers ""): the row shows none
        assertEquals("", mine.mDataBinding.hotlineText.getText().toString());
        // Clearing here leaves only the hotline clicks' intents for started() to see.
        shadowOf(main).clearNextStartedActivities();

        // refused: nothing is dialled and the user is told why
        mine.mDataBinding.hotlineLayout.performClick();
        // A confirm dialog comes first; the permission is only asked after it.
        confirm();
        Screens.answerPermissions(main, false);
        assertNull(started(main));
        String refused = main.getString(com.sylelix.hoursekeeper.R.string.permission_denied_call_phone);
        // The refusal reason appears in a dialog, with the app's call-permission-denied text.
        assertEquals(refused, ((TextView) Screens.inDialog(R.id.dialog_msg)).getText().toString());

        // given: without a number there is nothing to dial
        mine.mDataBinding.hotlineLayout.performClick();
        confirm();
        Screens.answerPermissions(main, true);
        // Even with the permission granted nothing is dialled, because there is no number to dial.
        assertNull(started(main));
    }

    @Test
    public void termsOfServiceShowTheServersPageForTheAppAndLanguage() throws Exception {
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        main.mDataBinding.radiobuttonMine.performClick();
        MainMineFragment mine = MainTabsTest.tab(main, MainMineFragment.class);
        Screens.waitFor("the Mine tab", mine::isVisible);
        shadowOf(main).clearNextStartedActivities();
        mine.mDataBinding.termsOfServiceLayout.performClick();
        com.sylelix.hoursekeeper.type5.web.WebViewActivity web =
                Screens.next(main, com.sylelix.hoursekeeper.type5.web.WebViewActivity.class);
        String url = shadowOf(web.mDataBinding.webView).getLastLoadedUrl();
        // The address is the server's own base with the guarantee path, type=1 and the device
        // language, en here.
        assertEquals(server.url() + "/app/guarantee?type=1&language=en", url);
        // what the web view gets from that address
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertEquals("text/html;charset=utf-8", page.getContentType());
    }

    @Test
    public void addPageOpensTheShopAndTheTiktokAccountInTheAppOrElsewhere() {
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        ViewPager pager = MainTabsTest.tab(main, MainDevicePagerFragment.class).mDataBinding.viewPager;
        // This account has no locks, so the pager holds exactly one page, the add page; a count of
        // 1 also proves the adapter was set.
        Screens.waitFor("the add page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        MainBannerFragment add = (MainBannerFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // The page's views exist only once the fragment is created and shown; clicking before then
        // would touch nothing.
        Screens.waitFor("the add page's views", () -> add.getView() != null && add.getView().isShown());
        shadowOf(main).clearNextStartedActivities();

        add.mDataBinding.btnBuy.performClick();
        // The buy button opens the shop's web address with ACTION_VIEW, not a screen of this app.
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.m.jd.com/?shopId=10044797", shop.getDataString());

        // without the TikTok (Douyin) app the link does not go to the app's profile
        add.mDataBinding.linkToTiktok.performClick();
        // The linkToTiktok link asks for confirmation before leaving the app.
        confirm();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Without the package the link opens a web address rather than the app scheme checked
        // further down.
        assertNotEquals("snssdk1128", web.getData().getScheme());

        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        // Once the package is installed, the same link switches to the app's own scheme.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin);
        add.mDataBinding.linkToTiktok.performClick();
        confirm();
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("snssdk1128", app.getData().getScheme());
    }
}
