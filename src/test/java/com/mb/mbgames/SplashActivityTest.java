package com.mb.mbgames;

import static org.junit.Assert.assertEquals;

import com.mb.mbgames.ui.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        assertEquals(LoginActivity.class, AppRun.launch().getClass());
    }
}
