/*
 * Checks that a launch from Stage.prepare() first shows the splash screen and, after waiting 2000
 * ms, has the login screen on top; Stage.close() ends the stage after each test.
 */
package com.pridatia.PSIRemote;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;
import standin.host.Stage;

/** The app's start from its launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        Stage.close();
    }

    @Test
    public void freshInstallOnlineOpensLogin() {
        Host host = Stage.prepare();
        host.launch();
        assertEquals(SplashScreenActivity.class, host.top().getClass());
        host.waitFor(2000);
        assertEquals(Activity_Login.class, host.top().getClass());
    }
}
