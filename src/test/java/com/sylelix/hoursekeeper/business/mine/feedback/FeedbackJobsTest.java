/*
 * Drives the feedback screens end to end in Robolectric. Each test logs in through the Mine tab
 * with PersonalDataJobsTest.openFromMine, works the real views and then checks what the test
 * server recorded through MineRoutes or what the screens show. setUp must run first: it starts the
 * server, registers the account and builds the route helper that every test reads. tearDown stops
 * the server. One test submits a form with two gallery photos, one opens the My feedback tab and a
 * replied entry, and one filters the FAQ and follows an entry to its help page.
 */
package com.sylelix.hoursekeeper.business.mine.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.mine.feedback.feedback.fragment.details.FeedbackResponseDetailsActivity;
import com.sylelix.hoursekeeper.business.mine.feedback.help.CommonProblemFragment;
import com.sylelix.hoursekeeper.business.mine.feedback.help.FeedbackListFragment;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataJobsTest;
import com.sylelix.hoursekeeper.type5.web.WebViewActivity;
import com.sylelix.standin.MineRoutes;
import com.sylelix.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Feedback, my feedback with the replies, and the FAQ, from the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    /**
     * Account phone used by every test here; its password "secret1" is repeated in feedbackScreen.
     */
    private static final String PHONE = "13800000013";
    private ServerStandIn server;
    /**
     * Route helper over server: its feedbacks list holds each received submission as a map of
     * request fields, and feedback, reply and problem seed data before a screen opens.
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

    /**
     * Each call logs in afresh and taps the Mine tab's feedback entry, so it only works after
     * setUp has added the account.
     */
    private FeedbackActivity feedbackScreen() {
        return PersonalDataJobsTest.openFromMine(PHONE, "secret1", b -> b.feedbackLayout, FeedbackActivity.class);
    }

    /**
     * Scans the attached fragments for the first one of the given type. Failing with
     * AssertionError instead of returning null makes a missing tab fail here rather than later
     * with a NullPointerException.
     */
    private static <T> T fragment(FeedbackActivity screen, Class<T> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void feedbackWithPhotosIsSubmitted() {
        FeedbackActivity screen = feedbackScreen();
        screen.mDataBinding.feedback.performClick();
        FeedBackDetailActivity form = Screens.next(screen, FeedBackDetailActivity.class);
        // the add tile
        form.mDataBinding.gridview.getAdapter().getView(0, null, form.mDataBinding.gridview).findViewById(R.id.gride_pic).performClick();
        // The picker first asks for permissions; granting them lets the image selector open for
        // pickInGallery.
        Screens.answerPermissions(form, true);
        // Two photos come back through the selector, so the grid then holds them plus the add
        // tile, which gives the count of three waited for below.
        PersonalDataJobsTest.pickInGallery(form, PersonalDataJobsTest.galleryPhoto(21), PersonalDataJobsTest.galleryPhoto(22));
        Screens.waitFor("two photos and the add tile", () -> form.mDataBinding.gridview.getAdapter().getCount() == 3);

        form.mDataBinding.feedbackDescribeEdit.setText("The lock beeps at night");
        // An address without the mail shape is expected to stop the submit with the e-mail error
        // toast.
        form.mDataBinding.editEmailId.setText("not-an-address");
        form.mDataBinding.feedbackProblemBtn.setChecked(true);
        form.findViewById(R.id.feedback).performClick();
        assertEquals(form.getString(R.string.common_email_error), Screens.lastToast());
        form.mDataBinding.editEmailId.setText("me@example.com");
        form.findViewById(R.id.feedback).performClick();
        // Polls until the server holds one submission; its map keys are the request fields the app
        // sent.
        Screens.waitFor("the submission", () -> mine.feedbacks.size() == 1);
        Map<String, Object> sent = mine.feedbacks.get(0);
        assertEquals("The lock beeps at night", sent.get("content"));
        // Type 0 is the value expected once feedbackProblemBtn is checked.
        assertEquals(0, sent.get("questionType"));
        assertEquals(PHONE, sent.get("phone"));
        assertEquals("me@example.com", sent.get("email"));
        // Two entries in imageUrlList, one for each picked photo.
        assertEquals(2, ((List<?>) sent.get("imageUrlList")).size());
        // the screen closes a moment after the server's answer arrives
        Screens.waitFor("the form to close", () -> {
            // Each poll advances the main looper clock by 100 ms, so a delayed finish posted on
            // the main thread gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return form.isFinishing();
        });
    }

    @Test
    public void myFeedbackListsMineAndShowsTheReply() {
        // Seeds an own feedback with one image and then a reply, so the details screen has a
        // reply, both times and one picture to show.
        Map<String, Object> answered = mine.feedback(PHONE, "Battery drains fast", 0, PHONE, "me@example.com", "a.jpg");
        mine.reply(answered, "Please update the firmware");
        mine.feedback(PHONE, "Add a dark theme", 1, PHONE, "me@example.com");
        // A second account's feedback must stay out of this list, which is why exactly two rows
        // are expected below.
        server.addAccount("13800000099", "secret1");
        mine.feedback("13800000099", "Someone else's", 0, "13800000099", "x@example.com");

        FeedbackActivity screen = feedbackScreen();
        // Checking the tab's radio button swaps in the list fragment; the wait covers its view
        // being created.
        screen.mDataBinding.radiogroupRadioTab.check(R.id.mine_feedback);
        Screens.waitFor("my feedback tab", () -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FeedbackListFragment && f.getView() != null));
        FeedbackListFragment list = fragment(screen, FeedbackListFragment.class);
        ListView rows = list.mDataBinding.feedbackCommonMineList;
        // The adapter is only set once the list arrives, so both null and the count are checked.
        Screens.waitFor("my feedback", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // newest first: the answered one is second
        rows.performItemClick(null, 1, 1);
        FeedbackResponseDetailsActivity details = Screens.next(screen, FeedbackResponseDetailsActivity.class);
        Screens.waitFor("the reply", () -> "Please update the firmware".equals(details.mDataBinding.feedbackReply.getText().toString()));
        assertEquals("Battery drains fast", details.mDataBinding.feedbackProDescribe.getText().toString());
        assertEquals(1, details.mDataBinding.feedbackPicGrid.getAdapter().getCount());
        // The shown times must be the server's strings unchanged, as stored on the seeded map.
        assertEquals(answered.get("createTime"), details.mDataBinding.mineFeedbackCreatetime.getText().toString());
        assertEquals(answered.get("replyTime"), details.mDataBinding.mineFeedbackFeedbacktime.getText().toString());
    }

    @Test
    public void faqIsSearchedAndOpensTheHelpPage() {
        // Each FAQ entry carries two help URLs; the last assertion expects the second one to be
        // opened.
        mine.problem("How to add a fingerprint", "https://help.example/zh/finger", "https://help.example/en/finger");
        mine.problem("Lock is offline", "https://help.example/zh/offline", "https://help.example/en/offline");
        FeedbackActivity screen = feedbackScreen();
        CommonProblemFragment faq = fragment(screen, CommonProblemFragment.class);
        ListView rows = faq.mDataBinding.feedbackCommonProblemList;
        // Both seeded entries show before any search.
        Screens.waitFor("the FAQ", () -> rows.getAdapter().getCount() == 2);
        faq.mDataBinding.searchView.setText("offline");
        // Advances the main looper by 800 ms so that a search the text change schedules on a delay
        // gets to run before the filtered count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Screens.waitFor("the search", () -> rows.getAdapter().getCount() == 1);
        // Position 0 is now the only row left, the offline entry.
        rows.performItemClick(null, 0, 0);
        // Reads the intent the tap started without creating the web screen.
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // The URL arrives in the KEY_URL extra and is the second of the two seeded for that entry.
        assertEquals("https://help.example/en/offline", help.getStringExtra("KEY_URL"));
    }
}
