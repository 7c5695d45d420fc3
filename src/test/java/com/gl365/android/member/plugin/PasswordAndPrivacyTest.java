/*
 * Covers the inputPassword pin pad and the showPrivacy dialog by tapping their views and reading
 * the action's answer and the stored privacy_agreed preference. Agreeing answers 1 and stores the
 * argument. Refusing twice, through two separate dialogs, answers 0 and stores nothing. The policy
 * link opens its page and leaves the dialog up. The pad closes itself after six digits, and its
 * close icon answers 2.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.ui.view.CustomGuardEdit;
import com.gl365.android.member.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndPrivacyTest extends PluginTestBase {

    /**
     * Drains the looper so the dialog the action posted is up, then returns the newest dialog; it
     * fails if that dialog is not showing.
     */
    private static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Clicks the view with that id inside the dialog and runs whatever the click posted.
     */
    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pinPadClosesWithTwoAndMakesNoCiphertextWhileTheLicenceIsRefused() throws Exception {
        WebView web = web(openPage());
        // The returned call id is what an answer for this call would mention.
        String typed = exec(web, "inputPassword", "cipher-key");
        Dialog pad = shownDialog();
        ((CustomGuardEdit) pad.findViewById(R.id.item_edittext)).setText("123456");
        // Six digits close the pad by themselves.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pad.isShowing());
        // The last loaded URL must not name this call's id, so the typed digits sent no answer for
        // it.
        String last = shadowOf(web).getLastLoadedUrl();
        assertFalse(last != null && last.contains("\"" + typed + "\""));

        // A second pad, closed with its close icon, answers code 2.
        String closed = exec(web, "inputPassword", "cipher-key");
        tap(shownDialog(), R.id.iv_close_password_dialog);
        assertEquals(2, answer(web, closed).json().getInt("code"));
    }

    @Test
    public void agreeingAnswersOneAndIsStored() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        // The argument is what gets stored under privacy_agreed once ok is tapped.
        String id = exec(web, "showPrivacy", "1700000000000");
        tap(shownDialog(), R.id.okbt);
        assertEquals(1, answer(web, id).json().getInt("code"));
        assertEquals("1700000000000", SPUtil.get(page, "privacy_agreed", ""));
    }

    @Test
    public void refusingTwiceAnswersTheRefusal() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "showPrivacy");
        Dialog first = shownDialog();
        // Declining the first dialog brings up a different one; declining that as well answers 0,
        // and the preference stays at its "" default.
        tap(first, R.id.nonobt);
        Dialog second = shownDialog();
        assertNotSame(first, second);
        tap(second, R.id.nonobt);
        assertEquals(0, answer(web, id).json().getInt("code"));
        assertEquals("", SPUtil.get(page, "privacy_agreed", ""));
    }

    @Test
    public void aPolicyLinkOpensItsPage() throws Exception {
        MainActivity page = openPage();
        exec(web(page), "showPrivacy");
        Dialog dialog = shownDialog();
        // The policy link opens the privacy policy page in a new MainActivity; the dialog stays
        // up.
        tap(dialog, R.id.ysxytext);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("index.html#/userCenter/sysInfo/privacyPolicy?from=glshapp", opened.getStringExtra("cordova_url"));
        assertTrue(dialog.isShowing());
    }
}
