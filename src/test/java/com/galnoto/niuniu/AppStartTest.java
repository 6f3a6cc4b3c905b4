/*
 * The test finds the launcher screen from the manifest, starts it, gathers the texts on the
 * visible views and expects the login fields, the buttons and the agreement link. It then draws
 * the decor view into a bitmap and saves it as a PNG named after the screen's class. Text
 * gathering walks the view tree recursively from the decor view.
 */
package com.galnoto.niuniu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the manifest's launcher screen, prints the texts it shows and
 * writes its screenshot to target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends ShopTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        // The launcher activity is looked up from the package manager, so the test follows
        // whatever the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println(activity.getClass().getSimpleName() + " shows: " + texts);
        // The phone and password entries are empty, so they can only match through their hints,
        // which collectTexts falls back to.
        assertTrue(texts.containsAll(Arrays.asList("请输入手机号", "请输入密码", "登录", "注册账号", "《用户协议》")));

        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if the width
        // or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels because the class runs in NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screenshots under the working directory if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** The text of each shown TextView, or its hint while it is empty. */
    private static void collectTexts(View view, List<String> texts) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field reports its hint instead, so an entry showing only a prompt still
            // counts.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            // Depth-first, so texts come out in the tree's child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
