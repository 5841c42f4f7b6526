/*
 * Runs one activity under Robolectric to a settled state and draws its view tree into a PNG with
 * AWT instead of Android's renderer. start resolves the activity class from the intent, drives the
 * lifecycle, idles the main looper, then forces measure and layout at a fixed 1080×2400 so every
 * view has bounds. paint walks the tree depth first, carrying each parent's absolute origin down
 * to its children, and uses fill for both backgrounds and images. printTexts then walks the same
 * tree again to write the labels to the console.
 */
package com.dorbevik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * The start command (README): launches the manifest's launcher activity, or the one named by
 * -Dactivity, under Robolectric, lets it settle, saves a screenshot to -Dshot (default
 * screenshot.png) and prints the texts that are shown. Robolectric's native graphics do not load
 * their fonts on SDK 35 here, so the screenshot is drawn from the laid-out views: each shown
 * view's background or image colour, its text, and a box around each control.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // Throws ClassCastException when the named class does not extend Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the content view is
        // attached before anything is read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the main-looper tasks that fall due within the next 3 seconds of the paused clock,
        // such as the posts made by InterstitialAd.load and show.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 2400;
        // EXACTLY specs fix the decor view at 1080×2400 whatever the window reports; layout then
        // gives each view the left, top and size that paint reads.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Areas that no view paints stay white.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        paint(root, g, 0, 0);
        String shot = System.getProperty("shot", "screenshot.png");
        ImageIO.write(image, "png", new File(shot));
        System.out.println("Screenshot of " + type.getName() + ": " + shot);
        printTexts(root);
    }

    /**
     * x and y are the parent's absolute origin; an invisible or gone view skips its whole subtree,
     * and children are painted after their parent, so they paint over it.
     */
    private static void paint(View view, Graphics2D g, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) return;
        // For example, a parent origin of (0,63) and a child at left 40, top 10 give (40,73),
        // which becomes the base for that child's own children; the view's scroll offset is
        // subtracted before that.
        x += view.getLeft() - view.getScrollX();
        y += view.getTop() - view.getScrollY();
        fill(view.getBackground(), g, x, y, view.getWidth(), view.getHeight());
        if (view instanceof ImageView) {
            fill(((ImageView) view).getDrawable(), g, x + view.getPaddingLeft(), y + view.getPaddingTop(),
                    view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                    view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        }
        // Width − 1 keeps the outline inside the view, since drawRect covers one pixel more than
        // the width it is given.
        if (view.isClickable() || view instanceof CompoundButton) {
            g.setColor(Color.GRAY);
            g.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            String label = text.getText().toString();
            // Checkboxes and switches show their state as [x] or [ ].
            if (view instanceof CompoundButton) label = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + label;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(12, (int) text.getTextSize())));
            // The baseline sits a third of the text size below the middle: height 120 and size 42
            // give y + 60 + 14. Text starts at the left padding whatever its gravity, and it is
            // not wrapped.
            g.drawString(label, x + view.getPaddingLeft(), y + view.getHeight() / 2 + (int) text.getTextSize() / 3);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) paint(group.getChildAt(i), g, x, y);
        }
    }

    /**
     * Only a ColorDrawable, or a GradientDrawable with a solid colour list, gives a colour, taking
     * the list's default; a null, bitmap or other drawable, or a zero or negative size, draws
     * nothing.
     */
    private static void fill(Drawable drawable, Graphics2D g, int x, int y, int w, int h) {
        Integer color = null;
        if (drawable instanceof ColorDrawable) color = ((ColorDrawable) drawable).getColor();
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            color = ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        if (color == null || w <= 0 || h <= 0) return;
        g.setColor(new Color(color, true));
        g.fillRect(x, y, w, h);
    }

    private static void printTexts(View view) {
        // isShown also needs every ancestor to be visible and the view to be attached, so this
        // prints the texts in tree order, each indented by two spaces.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
