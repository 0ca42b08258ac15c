/*
 * Checks the news page, which turns the "~"-separated records in MainActivity's static
 * K_REG_NOTICIA into NoticiasItem rows, cleans titles and descriptions, and inserts the static
 * banner miBanneV2_4 at index 2. load replaces the records and their count, then reruns
 * CargoNoticias and PasoAlAdapter. It tolerates the exception a short record raises, so the rows
 * read before that record stay. The tests cover the default feed, the cleaning rules, a short
 * record, the notification case, an empty feed and view recycling in NoticiasViewAdapter.
 */
package com.beltatia.dolarnewsmx.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatia.dolarnewsmx.R;

import com.beltatia.dolarnewsmx.activities.AppHost;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.beltatia.dolarnewsmx.activities.MuestraNoticia;
import com.beltatia.dolarnewsmx.objects.DolarType;
import com.beltatia.dolarnewsmx.objects.NoticiasItem;
import com.beltatia.dolarnewsmx.utils.adapters.NoticiasViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoticiasFragmentTest {

    private static NoticiasFragment openNews(MainActivity activity) {
        // The news page comes right after the converter and history pages that follow the bank
        // tabs.
        return (NoticiasFragment) AppHost.page(activity, DolarType.values().length + 2);
    }

    private static NoticiasFragment load(NoticiasFragment news, String... records) {
        MainActivity.K_REG_NOTICIA = records;
        // Both static values are set together so the count always matches the array passed in.
        MainActivity.nCantRegistrosNoticias = records.length;
        try {
            news.CargoNoticias();
        } catch (RuntimeException recordWithTooFewFields) {
            // onCreateView keeps what was loaded up to there
        }
        news.PasoAlAdapter();
        return news;
    }

    @Test
    public void newsListShowsCleanedRowsWithTheBannerAtTwoAndATapOpensTheArticle() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        NoticiasFragment news = openNews(activity);

        // The list holds four news rows plus the banner. A NoticiasItem's link holds the
        // description text.
        assertEquals(5, news.rssItemListNew.size());
        NoticiasItem first = (NoticiasItem) news.rssItemListNew.get(0);
        assertEquals("El peso se aprecia frente al dólar", first.getTitle());
        assertEquals("El tipo de cambio cerró en 17.05 pesos por dólar.", first.getLink());
        assertSame(MainActivity.miBanneV2_4, news.rssItemListNew.get(2));

        // The tap carries the article URL and an idnoticia that starts with date, title, URL and
        // image joined by "~".
        Intent article = AppHost.tapNewsRow(activity, 0);
        assertEquals(MuestraNoticia.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.news.example/articulos/peso-se-aprecia.html", article.getStringExtra("page_url"));
        assertTrue(article.getStringExtra("idnoticia").startsWith(
                "Wed, 16 Dec 2026 14:30:00 GMT~El peso se aprecia frente al dólar~http://www.news.example/articulos/peso-se-aprecia.html~http://www.images.example/fotos/peso.png~"));
    }

    @Test
    public void cleaningRulesForTitlesDescriptionsAndDates() throws Exception {
        AppHost.servers();
        NoticiasFragment news = openNews(AppHost.launch());

        // CorregirAcentos is checked on two inputs with broken accents and quote marks against the
        // readable text expected.
        assertEquals("Acción política año", news.CorregirAcentos("AcciÃ³n polÃtica aÃ±o"));
        assertEquals("Hola mundo", news.CorregirAcentos("â€œHola mundoâ€"));
        assertEquals("17/11", news.DameFechaV2("", "Tue, 17 Nov 2026 14:30:00 GMT"));
        // A title's trailing "?" is dropped unless the title opens with "¿". The description loses
        // its HTML tags and "&amp;" becomes "&". The record titled "Ação" does not reach the list,
        // so three news rows and the banner make four entries.
        load(news, "d~Sube el dólar?~l1~<b>Texto</b> con &amp; signo~c~",
                "d~¿Sube?~l2~x~c~", "d~Ação~l3~x~c~", "d~Último~l4~x~c~");

        assertEquals("Sube el dólar", ((NoticiasItem) news.rssItemListNew.get(0)).getTitle());
        assertEquals("Texto con & signo", ((NoticiasItem) news.rssItemListNew.get(0)).getLink());
        assertEquals("¿Sube?", ((NoticiasItem) news.rssItemListNew.get(1)).getTitle());
        assertSame(MainActivity.miBanneV2_4, news.rssItemListNew.get(2));
        assertEquals("Último", ((NoticiasItem) news.rssItemListNew.get(3)).getTitle());
        assertEquals(4, news.rssItemListNew.size());
    }

    @Test
    public void aShortRecordStopsTheLoadNoBannerAfterANotificationAndNoNewsLeavesAPlaceholderRowThatRecyclesWithItsTitle() throws Exception {
        AppHost.servers();
        NoticiasFragment news = openNews(AppHost.launch());

        // The two-field record "d~corto" stops loading, so "Dos" after it is never read and only
        // "Uno" remains.
        load(news, "d~Uno~l1~x~c~", "d~corto", "d~Dos~l2~x~c~");
        assertEquals(1, news.rssItemListNew.size());
        assertEquals("Uno", ((NoticiasItem) news.rssItemListNew.get(0)).getTitle());

        // With k_vengo_de_noti set, no banner is inserted, so the third entry is news. The flag is
        // static, so it is cleared at once to keep it from reaching later loads.
        MainActivity.k_vengo_de_noti = true;
        load(news, "d~Uno~l1~x~c~", "d~Dos~l2~x~c~", "d~Tres~l3~x~c~");
        MainActivity.k_vengo_de_noti = false;
        assertEquals(3, news.rssItemListNew.size());
        assertTrue(news.rssItemListNew.get(2) instanceof NoticiasItem);

        // An empty feed yields one placeholder row titled "No hay noticias en este momento..."
        // with image drag.png.
        load(news);
        NoticiasItem placeholder = (NoticiasItem) news.rssItemListNew.get(0);
        assertEquals("No hay noticias en este momento...", placeholder.getTitle());
        assertEquals("drag.png", placeholder.getUrlImagen());

        // One holder is bound first to the placeholder and then to a normal row. After the second
        // bind the title must be visible.
        NoticiasViewAdapter adapter = new NoticiasViewAdapter(news.getActivity(), Arrays.<Object>asList(placeholder,
                new NoticiasItem("l1", "Uno", "d", "x", "file:///android_asset/vaciohttp.png", "CH", "id")));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(news.getView().findViewById(R.id.recycler_view), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.title).getVisibility());
    }
}
