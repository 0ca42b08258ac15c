/*
 * Drives the PreMuestraContenido preview screen under Robolectric in two ways: from a tapped push
 * notification, and from a news record whose fields are separated by "~". The helpers build the
 * activity with its three extras, advance the main looper past the splash delay, and read what the
 * screen shows or which activity it started next. MainActivity.k_vengo_de_noti is static and
 * outlives a single test, so it is cleared after every test.
 */
package com.beltatia.dolarnewsmx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.utils.MyFirebaseMessagingServiceTest;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitialExternalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreMuestraContenidoTest {

    @After
    public void aNewProcessComesFromNoNotification() {
        // Static fields persist between tests in the same run. Clearing the flag here keeps a test
        // that went through the notification path from changing how the next test loads.
        MainActivity.k_vengo_de_noti = false;
    }

    /**
     * Reads the application-wide queue of started activities. Each call removes the head of the
     * queue, so a second call returns the next launch, and null once none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the preview with idnoticia "vacio", the record text and the page URL, and runs it
     * through setup. It then advances the main looper by 3600 ms so the splash delay has passed
     * before any assertion.
     */
    private static PreMuestraContenido preview(String noticia, String pageUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreMuestraContenido.class)
                .putExtra("idnoticia", "vacio").putExtra("string_noticia", noticia).putExtra("page_url", pageUrl);
        PreMuestraContenido preview = Robolectric.buildActivity(PreMuestraContenido.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        return preview;
    }

    private static String text(PreMuestraContenido preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingTheNotificationOpensThePreviewWhoseDescriptionOpensTheArticle() throws Exception {
        Intent tap = MyFirebaseMessagingServiceTest.tap(MyFirebaseMessagingServiceTest.pushNews());
        // Launching MainActivity with the notification's own intent makes it forward to the
        // preview. Robolectric records that forward but does not run it, so the preview is built
        // here from the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent previewIntent = shadowOf(main).getNextStartedActivity();
        PreMuestraContenido preview = Robolectric.buildActivity(PreMuestraContenido.class, previewIntent).setup().get();
        // Waits up to 30 s for MainActivity's Tcargando thread to end before the preview is
        // checked.
        main.Tcargando.join(30000);

        // The splash is still visible right after setup. Only after 3600 ms of main-looper time
        // does it hide and the scrolling content appear.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.splash).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(View.GONE, preview.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.scrollpre).getVisibility());
        assertEquals(MyFirebaseMessagingServiceTest.NEWS, text(preview, R.id.titlepre));
        // pub_datepre shows the notification's "fuente" value. linkpre shows the description
        // "Cerró en 17.05 pesos." followed by " (Ver nota completa...)".
        assertEquals("Fuente 2", text(preview, R.id.pub_datepre));
        assertEquals("Cerró en 17.05 pesos. (Ver nota completa...)", text(preview, R.id.linkpre));
        // The picture arrives asynchronously, so the test polls for up to 10 s until the ImageView
        // has a drawable.
        assertTrue(AppHost.idleUntil(() -> ((ImageView) preview.findViewById(R.id.cellimagepre)).getDrawable() != null, 10000));

        // Tapping the description opens MuestraNoticia with the article URL and desde "noti", and
        // the preview finishes itself.
        preview.findViewById(R.id.linkpre).performClick();
        Intent article = nextStarted();
        assertEquals(MuestraNoticia.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.news.example/articulos/peso-se-aprecia.html", article.getStringExtra("page_url"));
        assertEquals("noti", article.getStringExtra("desde"));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void textCardTwitterLinkShareAndBackRules() throws Exception {
        AppHost.servers();
        MainActivity main = AppHost.launch();
        // The back key later shows the interstitial, so the test first waits up to 10 s for
        // MainActivity's interstitial to load.
        assertTrue(AppHost.idleUntil(() -> MainActivity.miAdInterstitialV2.isLoaded(), 10000));

        // The record's five fields are source, title, URL, image and text, and the page URL points
        // to twitter.com, so the preview becomes a text card. The title and picture are hidden,
        // and the body is the title, the text and "(Fuente: source)", separated by blank lines.
        PreMuestraContenido card = preview("Agencia~Aviso~http://www.news.example/aviso~http://blueblood/x.png~Texto del aviso", "https://twitter.com/aviso");
        assertEquals(View.GONE, card.findViewById(R.id.titlepre).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.cellimagepre).getVisibility());
        assertEquals("Aviso.\n\nTexto del aviso\n\n(Fuente: Agencia)", text(card, R.id.linkpre).trim());
        // On this card the description opens the page URL itself as the intent data, and the
        // preview stays open, unlike the news case, which finishes.
        card.findViewById(R.id.linkpre).performClick();
        assertEquals("https://twitter.com/aviso", nextStarted().getData().toString());
        assertFalse(card.isFinishing());

        // The shared text starts with the title, a space, the record's third field and a blank
        // line.
        card.findViewById(R.id.sharear).performClick();
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).startsWith("Aviso http://www.news.example/aviso\n\n"));

        // Keys other than back are not consumed, so onKeyDown returns false.
        assertFalse(card.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back first starts the interstitial activity without finishing the preview. The
        // backdetalle button then finishes the preview and starts nothing.
        card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(BBAdsInterstitialExternalActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(card.isFinishing());
        card.findViewById(R.id.backdetalle).performClick();
        assertTrue(card.isFinishing());
        assertEquals(null, nextStarted());

        // With "l" as the third field and a page URL that is not a link, linkpre holds only the
        // text and gets no click listener.
        PreMuestraContenido plain = preview("Agencia~Aviso~l~http://www.images.example/fotos/peso.png~Sin enlace", "sin-enlace");
        assertEquals("Sin enlace", text(plain, R.id.linkpre));
        assertFalse(plain.findViewById(R.id.linkpre).hasOnClickListeners());
    }
}
