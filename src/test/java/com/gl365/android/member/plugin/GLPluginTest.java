package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLPluginTest extends PluginTestBase {

    @Test
    public void anUnknownActionIsRefused() throws Exception {
        WebView web = web(openPage());
        Answer answer = answer(web, exec(web, "noSuchAction"));
        assertFalse(answer.ok);
        assertEquals("\"Invalid action: noSuchAction\"", answer.message);
    }
}
