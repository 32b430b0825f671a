/*
 * Launches the app the way a launcher would and checks what its first screen shows. The test
 * resolves the manifest's launch intent to an activity class, builds it and pumps the main looper
 * so the first HTTP replies can arrive. It then prints every visible text in the window and
 * renders the decor view into a PNG under target. Finally it asserts that the main screen hosts
 * HomeFragmenr and that startup opened both MobileLoginActivity and SelectActivity.
 */
package com.evrozo.ftjt.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.activity.SelectActivity;
import com.evrozo.ftjt.test.fragment.HomeFragmenr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does (DemoApplication, then the manifest's launcher activity) against
 * the API stand-in, prints what its first screen shows and writes it to target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void startShowsHomeAndAsksNewUserToSignIn() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage returns the manifest's MAIN/LAUNCHER intent, or null if none
        // is declared, in which case the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the decor view is laid out and has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();

        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("First screen (" + launcher.getSimpleName() + "):\n" + texts);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height, so the activity must be set up first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        // The cast assumes the launcher activity is MainActivity; its fragment container must hold
        // HomeFragmenr once startup has run.
        assertTrue(((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof HomeFragmenr);
        List<String> opened = new ArrayList<>();
        // Drains every intent the activity started, in order; implicit intents have no component,
        // so they are recorded by their action instead.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        assertTrue(opened.toString(), opened.contains(MobileLoginActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(SelectActivity.class.getName()));
    }

    /** Lets the screen's first requests come back. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of idle plus 20 ms sleeps give background HTTP threads about one second to
        // post results, which each idle() then runs on the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out so the printout lists only labels that carry words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
