package com.renvalia.app;

import static org.junit.Assert.assertEquals;

import com.renvalia.app.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void starts() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(false, main.isFinishing());
    }
}
