/*
 * A Robolectric test of the error report sent while a lock is being added. The lock is set to
 * answer BUSY to its next 0x15 frame and is then added through the QR flow. Once the app shows the
 * ble_device_update_time message, the test checks the report the server received: an empty device
 * id, a fixed name, priority "2", and content that ends in the received frame as hex.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylelix.hoursekeeper.Screens;
import com.sylelix.hoursekeeper.business.account.AccountJobsTest;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.standin.ServerStandIn;
import com.sylelix.standin.lock.LockStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A failure over Bluetooth while adding a lock is reported to the server with the lock's last answer. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticReportTest {
    private static final String PHONE = "13800000043";
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.server();
        server.addAccount(PHONE, "secret1");
        AddLockJobsTest.phoneWithBluetooth();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLockThatRefusesTheClockIsReportedWithItsAnswer() {
        LockStandIn lock = new LockStandIn("KLOCK-606", "C4:7F:51:0A:43:01").install();
        // Queued before login, so the first 0x15 frame sent during adding gets the BUSY answer.
        lock.answerNext(0x15, LockStandIn.BUSY);
        MainActivity main = AccountJobsTest.logIn(PHONE, "secret1");
        AddLockJobsTest.scan(main, AddLockJobsTest.addPage(main).mDataBinding.addBtn,
                AddLockJobsTest.qr("type=5&model=KS606&platform=110&imei=" + lock.imei + "&mac=" + lock.mac()));
        AddLockDeviceActivity screen = Screens.next(main, AddLockDeviceActivity.class);
        // The name field is left as it is here; only the PIN is entered.
        screen.mDataBinding.confirmBtn.performClick();
        AddLockJobsTest.enterPin("592716");
        AddLockJobsTest.press(R.id.btn_confirm); // Bluetooth is on
        AddLockJobsTest.waitForMessage(screen.getString(R.string.ble_device_update_time));
        // The report arrives after the message is shown, so the test waits for it before reading
        // the first entry.
        Screens.waitFor("the report", () -> !server.errorReports.isEmpty());
        Map<String, String> report = server.errorReports.get(0);
        assertEquals("", report.get("deviceId"));
        assertEquals("同步时间失败", report.get("name"));
        assertEquals("2", report.get("priority"));
        // The content must be the fixed prefix followed by at least 14 hex digits and nothing
        // else. The assertion message shows the actual content.
        assertTrue(report.get("content"), report.get("content").matches("--- 接收到的蓝牙指令：[0-9A-Fa-f]{14,}"));
    }
}
