package com.sylelix.hoursekeeper.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sylelix.base.core.app.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AntsApplicationTest {
    @Test
    public void processStartCreatesTheApplicationAndPointsItAtTheConfiguredServer() {
        assertSame(RuntimeEnvironment.getApplication(), AntsApplication.getInstance());
        System.setProperty("hoursekeeper.baseUrl", "http://127.0.0.1:1/server");
        try {
            assertEquals("http://127.0.0.1:1/server/app/regrule?type=" + AntsApplication.getInstance().getAppType()
                    + "&language=" + AntsApplication.getInstance().getLanguage(), GlobalApplication.getRegRuleUrl());
        } finally {
            System.clearProperty("hoursekeeper.baseUrl");
        }
    }
}
