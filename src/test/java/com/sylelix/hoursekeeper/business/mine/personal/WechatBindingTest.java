/*
 * Checks that the personal-data screen binds the WeChat user signed in on the phone to the
 * logged-in account, refuses to move the binding to a WeChat identity that another account already
 * holds, and unbinds it again. Each step taps the WeChat row and picks an option from the choice
 * dialog through choose. It then waits both for the account's openId on the server and for the
 * bind label on screen, because both change only after the requests finish. setUp makes a new
 * server with the PHONE account for each test, and tearDown stops it.
 */
package com.sylelix.hoursekeeper.business.mine.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.WechatLoginTest;
import com.sylelix.standin.ServerStandIn;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding and unbinding WeChat on the personal-data screen of the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class WechatBindingTest {
    private static final String PHONE = "13800000041";
    /**
     * Made anew in setUp for each test, so accounts and bindings never carry over between tests.
     */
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

    /** Taps the option with this text in the choice dialog on top. */
    private static void choose(String option) {
        // Options are the direct children of this layout in the dialog that
        // PersonalDataJobsTest.dialog() returns, which is the one on top.
        LinearLayout items = PersonalDataJobsTest.dialog().findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_user_message);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Only TextView children can match, and the text must be equal in full; the first
            // match is clicked and the search stops there.
            if (item instanceof TextView && option.equals(((TextView) item).getText().toString())) {
                item.performClick();
                return;
            }
        }
        // Without this, a renamed or missing option would be clicked nowhere and the failure would
        // surface later as a timeout.
        throw new AssertionError("no option " + option);
    }

    @Test
    public void wechatIsBoundNotTakenFromAnotherAccountAndUnbound() {
        // The second account already holds wx-open-42, which is used later to provoke the refusal.
        server.addAccount("13800000042", "secret2");
        server.bindWeChat("13800000042", "wx-open-42");
        WechatLoginTest.installWeChat();
        UMShareAPI wechat = UMShareAPI.get(RuntimeEnvironment.getApplication());
        // The phone is signed in as wx-open-41 before the screen opens, so the first bind must
        // store this openId.
        wechat.signInWeChatUser("wx-open-41", "Wei");
        PersonalDataActivity personal = PersonalDataJobsTest.openFromMine(PHONE, "secret1", b -> b.personal, PersonalDataActivity.class);
        TextView state = personal.mDataBinding.tvWechatBind;
        // A fresh account starts with the unbound label.
        assertEquals(personal.getString(R.string.person_wechat_unbind), state.getText().toString());

        personal.mDataBinding.llWechat.performClick();
        choose(personal.getString(R.string.public_wechat_bind));
        Screens.waitFor("the binding", () -> "wx-open-41".equals(server.accounts.get(PHONE).get("openId")));
        Screens.waitFor("the bound state", () -> personal.getString(R.string.person_wechat_bind).equals(state.getText().toString()));

        // another WeChat user, bound to the other account, signs in on the phone
        wechat.signInWeChatUser("wx-open-42", "Li");
        personal.mDataBinding.llWechat.performClick();
        // Changing the binding to wx-open-42 needs the choice and then the confirm dialog.
        choose(personal.getString(R.string.public_wechat_change_bind));
        PersonalDataJobsTest.confirm();
        Screens.waitFor("the refusal", () -> personal.getString(R.string.wechat_has_been_bind).equals(Screens.lastToast()));
        // After the refusal, the account keeps the openId it had.
        assertEquals("wx-open-41", server.accounts.get(PHONE).get("openId"));

        personal.mDataBinding.llWechat.performClick();
        choose(personal.getString(R.string.public_wechat_unbind));
        PersonalDataJobsTest.confirm();
        // Unbinding removes the openId, so the map lookup gives null.
        Screens.waitFor("the unbinding", () -> server.accounts.get(PHONE).get("openId") == null);
        Screens.waitFor("the unbound state", () -> personal.getString(R.string.person_wechat_unbind).equals(state.getText().toString()));
    }
}
