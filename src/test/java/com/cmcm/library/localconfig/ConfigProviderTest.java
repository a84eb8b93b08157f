package com.cmcm.library.localconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmcm.library.util.ChannelInfo;
import com.cmcm.library.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Another process's view: each type written and read back through the provider. */
    @Test
    public void valuesCrossTheProviderByType() {
        ConfigProvider.setBooleanValue("b", true);
        ConfigProvider.setIntValue("i", 7);
        ConfigProvider.setLongValue("l", 1L << 40);
        ConfigProvider.setFloatValue("f", 1.5f);
        ConfigProvider.setStringValue("s", "text");

        assertTrue(ConfigProvider.getBooleanValue("b", false));
        assertEquals(7, ConfigProvider.getIntValue("i", 0));
        assertEquals(1L << 40, ConfigProvider.getLongValue("l", 0));
        assertEquals(1.5f, ConfigProvider.getFloatValue("f", 0f), 0f);
        assertEquals("text", ConfigProvider.getStringValue("s", null));
        assertEquals(3, ConfigProvider.getIntValue("missing", 3));
        assertNull(ConfigProvider.getStringValue("missing", null));
        // what one side writes, the other side reads
        assertEquals(7, LocalConfigManager.getInstanse(app).getIntValue("i", 0));
        PreferencesUtils.getInstance().putString("s", "changed");
        assertEquals("changed", ConfigProvider.getStringValue("s", null));
        assertFalse(LocalConfigManager.getInstanse(app).hasKey("never"));
        assertTrue(ConfigProvider.contains("l"));
        assertFalse(ConfigProvider.contains("never"));
    }

    @Test
    public void channelIdFallsBackToTheDefaultAndIsKept() {
        assertEquals("100", ChannelInfo.getChannelIdString(app));
        assertEquals("100", LocalConfigManager.getInstanse(app).getStringValue("channel_id", ""));
    }
}
