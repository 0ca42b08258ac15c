package com.beltatia.dolarnewsmx.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.StubServer;

/**
 * Does the host's part for the tests: the stand-in servers, the manifest's providers (Robolectric
 * creates none) and the launch of MainActivity past its splash.
 */
public final class AppHost {

    private AppHost() {
    }

    public static StubServer servers(File dataFolder) throws IOException {
        return StubServer.serve(dataFolder);
    }

    public static StubServer servers() throws IOException {
        return servers(new File(System.getProperty("stubs.data", "stubs/data")));
    }

    /** Moves the pager to that page, as a tab tap does, and gives the page's fragment. */
    public static Fragment page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Opens the news page and taps a row, as a reader does; gives the intent the tap starts. */
    public static Intent tapNewsRow(MainActivity activity, int row) {
        View page = page(activity, DolarType.values().length + 2).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A copy of stubs/data in which each (name, content) pair given replaces or adds a file. */
    public static File data(File folder, String... namesAndContents) throws IOException {
        Path from = new File(System.getProperty("stubs.data", "stubs/data")).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = folder.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        for (int i = 0; i < namesAndContents.length; i += 2) {
            Files.write(folder.toPath().resolve(namesAndContents[i]), namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        return folder;
    }

    /** The manifest's providers, which Robolectric does not create. */
    public static void providers() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.beltatia.dolarnewsmx.com.squareup.picasso");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.beltatia.dolarnewsmx.firebaseinitprovider");
    }

    public static ActivityController<MainActivity> launch(Intent intent) throws InterruptedException {
        providers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controller.get().Tcargando.join(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return controller;
    }

    public static MainActivity launch() throws InterruptedException {
        return launch(new Intent(Intent.ACTION_MAIN)).get();
    }

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
