/*
 * Tests the personal-data screen of the Mine tab and holds helpers that other test classes call.
 * openFromMine logs in and opens any Mine entry. dialog, confirm and answer work the latest shown
 * dialog. galleryPhoto serves a PNG through a content Uri, and pickInGallery answers the image
 * selector. Each test starts from personal(), acts on the real screens and checks the server's
 * stored account, and also the app's cached user info where that changes. The dialog helpers
 * always take the latest dialog, so each must be called after the action that opens it.
 */
package com.sylelix.hoursekeeper.business.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.binding.MainMineFragmentBinding;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.main.MainMineFragment;
import com.sylelix.hoursekeeper.business.main.MainTabsTest;
import com.sylelix.hoursekeeper.business.mine.changepassword.ChangePassActivity;
import com.sylelix.hoursekeeper.business.splash.SplashActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.standin.ServerStandIn;

import com.evdarex.photo.crop.CropActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.function.Function;

/** The personal-data jobs of the Mine tab, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataJobsTest {
    /**
     * Account phone for this class; its password "secret1" is used by personal() and by the
     * password tests.
     */
    private static final String PHONE = "13800000011";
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

    /** Logs in, opens the Mine tab and taps one of its entries. */
    public static <T extends Activity> T openFromMine(String phone, String password,
                                                      Function<MainMineFragmentBinding, View> entry, Class<T> screen) {
        // Logs in afresh on every call; entry picks the view to tap from the Mine tab's binding,
        // for example b -> b.personal.
        MainActivity main = AccountJobsTest.logIn(phone, password);
        main.mDataBinding.radiobuttonMine.performClick();
        MainMineFragment mine = MainTabsTest.tab(main, MainMineFragment.class);
        // Waiting for the tab to be visible makes sure the entry view is in place before it is
        // clicked.
        Screens.waitFor("the Mine tab", mine::isVisible);
        entry.apply(mine.mDataBinding).performClick();
        return Screens.next(main, screen);
    }

    private PersonalDataActivity personal() {
        return openFromMine(PHONE, "secret1", b -> b.personal, PersonalDataActivity.class);
    }

    /** The dialog on top, once it shows. */
    public static Dialog dialog() {
        // Polls until the latest dialog is showing; because the latest one is taken, a prompt that
        // reopens after a tap is found again.
        Screens.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static void confirm() {
        // Clicks the confirm button with the library's id on whatever dialog is latest.
        dialog().findViewById(com.sylelix.hoursekeeper.library.R.id.btn_confirm).performClick();
    }

    /** Types into the input dialog on top and confirms it. */
    private static void answer(String text) {
        // The dialog must be one with the library's dialog_input field, or the cast and the click
        // fail.
        Dialog d = dialog();
        ((TextView) d.findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_input)).setText(text);
        d.findViewById(com.sylelix.hoursekeeper.library.R.id.btn_confirm).performClick();
    }

    /** A photo as the gallery hands it over: a content Uri. */
    public static Uri galleryPhoto(int id) {
        // A 60x40 bitmap filled with one colour and encoded as PNG, so code that decodes the Uri
        // gets a valid image.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The id only changes the Uri, so several photos can be registered side by side; each open
        // gets a new stream over the same bytes.
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        byte[] png = out.toByteArray();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(png));
        return uri;
    }

    /** The system picker started by the image selector answers with the photos the user picked. */
    public static Intent pickInGallery(Activity from, Uri... photos) {
        MultiImageSelectorActivity selector = Screens.next(from, MultiImageSelectorActivity.class);
        // The selector is expected to have started a picker for a result; its request intent is
        // reused so the answer matches that request.
        Intent chooser = shadowOf(selector).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // One photo comes back as the intent's data. Several come back as ClipData with the first
        // photo as the first item, so two photos give a ClipData of two items.
        if (photos.length == 1) {
            picked.setData(photos[0]);
        } else {
            ClipData clip = ClipData.newRawUri("photos", photos[0]);
            for (int i = 1; i < photos.length; i++) clip.addItem(new ClipData.Item(photos[i]));
            picked.setClipData(clip);
        }
        // Delivers the pick to the selector, which must then finish with its own result.
        shadowOf(selector).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertTrue(selector.isFinishing());
        // Robolectric does not pass results between activities, so the selector's result is handed
        // to the calling screen by hand.
        shadowOf(from).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        return shadowOf(selector).getResultIntent();
    }

    @Test
    public void nicknameIsChangedOnTheServerAndInTheApp() {
        PersonalDataActivity personal = personal();
        personal.mDataBinding.userName.performClick();
        ChangeNicknameActivity change = Screens.next(personal, ChangeNicknameActivity.class);
        change.mDataBinding.changePerson.setText("Home");
        change.findViewById(R.id.feedback).performClick();
        Screens.waitFor("the save", change::isFinishing);
        // Both the server's account and the app's cached user info must carry the new nickname.
        assertEquals("Home", server.accounts.get(PHONE).get("nickName"));
        assertEquals("Home", AntsApplication.getUserInfo().getNickName());
    }

    @Test
    public void passwordChangeChecksTheFieldsAndTheOldPassword() {
        PersonalDataActivity personal = personal();
        personal.findViewById(R.id.change_password_row).performClick();
        ChangePassActivity change = Screens.next(personal, ChangePassActivity.class);
        change.mDataBinding.passwordOld.setText("wrong1");
        change.mDataBinding.passwordNew.setText("newsecret");
        // The confirmation differs by one letter, so the app refuses it with the mismatch toast.
        change.mDataBinding.passwordNewConfirm.setText("newsecreX");
        change.mDataBinding.registerBtn.performClick();
        assertEquals(change.getString(R.string.public_change_password_not_equals), Screens.lastToast());
        change.mDataBinding.passwordNewConfirm.setText("newsecret");
        change.mDataBinding.registerBtn.performClick();
        // The wrong old password is refused by the server, and its message shows as the toast.
        Screens.waitFor("the server's answer", () -> "Wrong password".equals(Screens.lastToast()));
        change.mDataBinding.passwordOld.setText("secret1");
        change.mDataBinding.registerBtn.performClick();
        Screens.waitFor("the change", change::isFinishing);
        // The right old password lets the server store the new one.
        assertEquals("newsecret", server.accounts.get(PHONE).get("password"));
    }

    @Test
    public void avatarPickedInTheGalleryIsCroppedAndUploaded() {
        PersonalDataActivity personal = personal();
        personal.mDataBinding.msgPersonHead.performClick();
        // The avatar menu is a list of TextViews; the gallery entry is found by its label, so the
        // item order does not matter.
        android.widget.LinearLayout items = dialog().findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_user_message);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && personal.getString(R.string.common_gallery).equals(((TextView) item).getText().toString())) {
                item.performClick();
            }
        }
        Screens.answerPermissions(personal, true);
        pickInGallery(personal, galleryPhoto(7));
        CropActivity crop = Screens.next(personal, CropActivity.class);
        Screens.waitFor("the crop", crop::isFinishing);
        // On failure the message shows the crop result's error extra.
        assertEquals(String.valueOf(shadowOf(crop).getResultIntent().getSerializableExtra("error")),
                Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result is passed back by hand, as the selector's was.
        shadowOf(personal).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Screens.waitFor("the upload", () -> server.accounts.get(PHONE).get("icon") != null);
        // The upload counts as done when the server's icon equals the app's cached icon.
        Screens.waitFor("the new avatar", () -> server.accounts.get(PHONE).get("icon").equals(AntsApplication.getUserInfo().getIcon()));
        // The stored icon name must end in .jpg; on failure the message shows the name.
        assertTrue((String) server.accounts.get(PHONE).get("icon"), ((String) server.accounts.get(PHONE).get("icon")).endsWith(".jpg"));
    }

    @Test
    public void addressIsTypedAndSaved() {
        PersonalDataActivity personal = personal();
        // A fresh account shows the not-set label as its address.
        assertEquals(personal.getString(R.string.person_un_setting), personal.mDataBinding.addressText.getText().toString());
        personal.mDataBinding.region.performClick();
        answer("Shenzhen, Nanshan");
        Screens.waitFor("the save", () -> "Shenzhen, Nanshan".equals(server.accounts.get(PHONE).get("userAddress")));
        Screens.waitFor("the address", () -> "Shenzhen, Nanshan".equals(personal.mDataBinding.addressText.getText().toString()));
    }

    @Test
    public void remoteUnlockPasswordSwitchAsksForTheLoginPassword() {
        PersonalDataActivity personal = personal();
        assertFalse(personal.mDataBinding.faropenSetting.isChecked());
        // cancelling the confirmation puts the switch back
        personal.mDataBinding.faropenSetting.performClick();
        dialog().findViewById(com.sylelix.hoursekeeper.library.R.id.btn_cancel).performClick();
        assertFalse(personal.mDataBinding.faropenSetting.isChecked());

        personal.mDataBinding.faropenSetting.performClick();
        // Confirms the warning; the password prompt that follows gets a wrong password.
        confirm();
        answer("wrong1");
        // the wrong password is refused and the prompt comes back
        Screens.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_msg) != null
                && "Wrong password".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.sylelix.hoursekeeper.library.R.id.dialog_msg)).getText().toString()));
        // After the refusal the server still holds status "0".
        assertEquals("0", server.accounts.get(PHONE).get("remotePasswordStatus"));
        // Confirming the refusal brings the prompt back, and this time it gets the right password.
        confirm();
        answer("secret1");
        Screens.waitFor("the new setting", () -> "1".equals(server.accounts.get(PHONE).get("remotePasswordStatus")));
        Screens.waitFor("the app's copy", () -> "1".equals(AntsApplication.getUserInfo().getRemotePasswordStatus()));
        // The switch ends checked only after the server accepted the password.
        assertTrue(personal.mDataBinding.faropenSetting.isChecked());
    }

    @Test
    public void accountIsDeletedWithTheSmsCodeThenLoginOpens() {
        PersonalDataActivity personal = personal();
        personal.findViewById(R.id.delete_account_row).performClick();
        confirm();
        // The SMS dialog is recognised by its sms_code field.
        Screens.waitFor("the SMS dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.sylelix.hoursekeeper.library.R.id.sms_code) != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(com.sylelix.hoursekeeper.library.R.id.phone_get_code).performClick();
        // Asking for a code makes the server store one for the phone.
        Screens.waitFor("the SMS code", () -> server.lastSmsCode(PHONE) != null);
        ((TextView) sms.findViewById(com.sylelix.hoursekeeper.library.R.id.sms_code)).setText("000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        // The typed code is sure to differ from the stored one: 111111 if the stored code is
        // 000000, otherwise 000000.
        sms.findViewById(com.sylelix.hoursekeeper.library.R.id.btn_confirm).performClick();
        Screens.waitFor("the refusal", () -> "Wrong verification code".equals(Screens.lastToast()));
        // The refused code leaves the account in place.
        assertTrue(server.accounts.containsKey(PHONE));

        personal.findViewById(R.id.delete_account_row).performClick();
        confirm();
        // Compares by identity to wait for a new SMS dialog and not the first one.
        Screens.waitFor("the SMS dialog", () -> ShadowDialog.getLatestDialog() != sms && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.sylelix.hoursekeeper.library.R.id.sms_code) != null);
        Dialog sms2 = ShadowDialog.getLatestDialog();
        ((TextView) sms2.findViewById(com.sylelix.hoursekeeper.library.R.id.sms_code)).setText(server.lastSmsCode(PHONE));
        // No new code was requested, so the code stored earlier is typed and confirmed.
        sms2.findViewById(com.sylelix.hoursekeeper.library.R.id.btn_confirm).performClick();
        Screens.waitFor("the deletion", () -> !server.accounts.containsKey(PHONE));
        // A further dialog follows the deletion; confirming it is what opens login.
        Screens.waitFor("the notice", () -> ShadowDialog.getLatestDialog() != sms2 && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        assertNotNull(Screens.next(personal, LoginActivity.class));
    }

    @Test
    public void logoutForgetsTheLoginSoTheAppOpensAtLogin() {
        PersonalDataActivity personal = personal();
        personal.mDataBinding.loginBtn.performClick();
        confirm();
        assertNotNull(Screens.next(personal, LoginActivity.class));
        // A new splash screen stands for the next app start; it must go to login because logout
        // dropped the saved login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.answerPermissions(splash, true);
        assertNotNull(Screens.next(splash, LoginActivity.class));
    }
}
