package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belralio.jqphone.ui.SplashActivity;
import com.belralio.jqphone.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start (the README's start command runs this class): the launcher activity under
 * MyApp, followed to the first screen it opens, whose name is printed and whose picture is
 * written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends ShopTest {

    @Test
    public void launchOpensTheGuideOnTheFirstRun() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent[] opened = new Intent[1];
        // The one-element array carries the intent out of the lambda, which may only read
        // effectively final locals.
        waitFor(() -> (opened[0] = next()) != null);
        assertEquals(SplashActivity.class.getName(), opened[0].getComponent().getClassName());

        Activity screen = start(SplashActivity.class, opened[0]);
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The target folder must exist, or opening the file fails.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("First screen: " + screen.getClass().getSimpleName() + " (target/start.png)");
    }
}
