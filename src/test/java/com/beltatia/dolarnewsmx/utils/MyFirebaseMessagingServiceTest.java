/*
 * Delivers data messages to MyFirebaseMessagingService and reads the notification it posts. It
 * also exposes push, pushNews and tap so other tests can start from a real notification. push runs
 * the service's handleIntent on its own thread and returns the first posted notification or null.
 * pushNews adds the standard news extras, and tap returns the intent the notification's content
 * intent would open. The tests cover the default notification, the hour-and-interest variants
 * chosen from stored preferences, and a message missing a key.
 */
package com.beltatia.dolarnewsmx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.beltatia.dolarnewsmx.activities.AppHost;
import com.beltatia.dolarnewsmx.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * This headline is long enough that the notification splits it. The first 30 characters, "El
     * dólar cierra la semana con ", become the title and the rest becomes the text.
     */
    public static final String NEWS = "El dólar cierra la semana con una baja de 20 centavos frente al peso";

    /** A data message as the messaging library hands it to the service: its RECEIVE intent, off the main thread. */
    public static Notification push(String... keysAndValues) throws Exception {
        AppHost.servers();
        AppHost.providers();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments come in key, value pairs, so their count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Thread delivery = new Thread(() -> service.handleIntent(message));
        // Errors thrown inside the service are swallowed, so a failed delivery shows up only as a
        // null result.
        delivery.setUncaughtExceptionHandler((thread, error) -> { });
        delivery.start();
        // Waits up to 20 s. If the thread is still running after that, whatever has been posted so
        // far is read.
        delivery.join(20000);
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(0);
    }

    public static Notification pushNews(String... more) throws Exception {
        // These are the keys the service reads for the default news. Extras given in more are
        // appended after them, and for a repeated key the later putExtra wins.
        String[] base = {"noticia", NEWS, "fuente", "Fuente 2", "url", "http://www.news.example/articulos/peso-se-aprecia.html",
                "imagen", "http://www.images.example/fotos/peso.png", "descripcion", "Cerró en 17.05 pesos."};
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return push(all);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Intent tap(Notification notification) {
        // The content intent can hold several saved intents, and the last one is taken as the one
        // the tap opens.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void dataMessageShowsABigPictureNotificationThatOpensTheApp() throws Exception {
        Notification notification = pushNews();

        assertNotNull(notification);
        assertEquals("default_channel_id", notification.getChannelId());
        assertNotNull(notifications().getNotificationChannel("default_channel_id"));
        assertEquals("El dólar cierra la semana con ", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("una baja de 20 centavos frente al peso", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));

        Intent open = tap(notification);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("noti", open.getStringExtra("desde"));
        assertEquals("vacio", open.getStringExtra("idnoticia"));
        assertEquals("http://www.news.example/articulos/peso-se-aprecia.html", open.getStringExtra("page_url"));
        // string_noticia joins source, headline, URL, image and description with "~", the record
        // format the preview screen reads.
        assertEquals("Fuente 2~" + NEWS + "~http://www.news.example/articulos/peso-se-aprecia.html~http://www.images.example/fotos/peso.png~Cerró en 17.05 pesos.",
                open.getStringExtra("string_noticia"));
    }

    @Test
    public void theHourPicksTheStoredInterestsVariantAndShortTextStaysWhole() throws Exception {
        // With interests 1 and 3 stored and hora 1230, the service uses the _3 extras. The short
        // headline stays whole as the text under the fixed title "Dolar News", and its URL
        // replaces the default.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("mi_interes_1", 1).putInt("mi_interes_2", 3).commit();
        Notification notification = pushNews("hora", "1230", "n_3", "Suben las tasas", "f_3", "Economía",
                "u_3", "http://www.news.example/articulos/banxico-tasa.html", "i_3", "http://www.images.example/fotos/banxico.jpg", "d_3", "Banxico decide.");

        assertEquals("Dolar News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Suben las tasas", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("http://www.news.example/articulos/banxico-tasa.html", tap(notification).getStringExtra("page_url"));
    }

    @Test
    public void anHourOfAnInterestWithoutVariantKeepsTheDefaultAndAMissingKeyShowsNothing() throws Exception {
        // With interest 4 stored under mi_interes_3, hora 1820 and only n_4 given, the default
        // article URL is kept.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("mi_interes_3", 4).commit();
        assertEquals("http://www.news.example/articulos/peso-se-aprecia.html",
                tap(pushNews("hora", "1820", "n_4", "Otra")).getStringExtra("page_url"));

        // Notifications are cleared first so the check sees only this push. Without the "fuente"
        // key, nothing is posted.
        notifications().cancelAll();
        assertEquals(null, push("noticia", NEWS, "url", "http://www.news.example/x.html", "imagen", "http://www.images.example/fotos/peso.png", "descripcion", "d"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
