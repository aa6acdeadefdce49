package com.telnevik.app.prayer;

import com.telnevik.app.ui.activities.MainActivity;

import org.junit.rules.ExternalResource;

import java.util.TimeZone;

/**
 * The phone of a prayer test: its clock on Kuala Lumpur's zone, as a phone there has it. After
 * the test the host's zone comes back and no signed-in user is left for the next test.
 */
public class Device extends ExternalResource {

    private TimeZone host;

    @Override
    protected void before() {
        host = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
    }

    @Override
    protected void after() {
        TimeZone.setDefault(host);
        MainActivity.sessionId = "";
    }
}
