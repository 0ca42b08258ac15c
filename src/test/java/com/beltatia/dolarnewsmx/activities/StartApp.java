package com.beltatia.dolarnewsmx.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltatia.dolarnewsmx.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here, Robolectric, on the stand-in servers of stubs/ and prints what
 * its first screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.servers();
        MainActivity activity = AppHost.launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + names);
        View page = ((ViewGroup) activity.findViewById(R.id.pager)).getChildAt(0);
        System.out.println("BANXICO  compra " + ((TextView) page.findViewById(R.id.compra)).getText()
                + "  venta " + ((TextView) page.findViewById(R.id.venta)).getText());
        ViewGroup news = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < news.getChildCount(); i++) {
            TextView title = news.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                System.out.println("Noticia: " + title.getText() + " - " + ((TextView) news.getChildAt(i).findViewById(R.id.link)).getText());
            }
        }
    }
}
