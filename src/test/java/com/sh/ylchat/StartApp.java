package com.sh.ylchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sh.ylchat.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: runs the app as its users start it, under Robolectric, against the stand-in server.
 * mvn -q test -Dtest=StartApp [-Dclicks=id,id,...]
 * Launches the launcher, clicks the views named in -Dclicks in turn (as a user would), follows each
 * screen the app opens, prints each screen's class and texts, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.launch(SplashActivity.class, new Intent());
        show(app);
        for (String id : System.getProperty("clicks", "").split(",")) {
            if (id.isEmpty()) continue;
            System.out.println("click " + id);
            app.click(id);
            if (app.current.isFinishing()) {
                // The system's part: the screen below comes back, with the result if it asked for one.
                Activity done = app.current;
                app.back();
                try {
                    shadowOf(app.current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    app.settle();
                } catch (RuntimeException notStartedForResult) {
                    // it was opened with a plain startActivity
                }
            }
            show(app);
            for (List<Activity> started; !(started = app.followAll()).isEmpty(); ) {
                for (Activity a : started) {
                    app.current = a;
                    show(app);
                }
            }
        }
        View root = app.current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen written to target/start.png");
    }

    private static void show(AppDriver app) {
        Activity a = app.current;
        System.out.println("== " + a.getClass().getName() + ": " + app.texts());
    }
}
