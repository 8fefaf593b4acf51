/*
 * Boots the launcher screen against the per-test server from AppTestCase. It prints what a user
 * first sees: the title, the bottom tabs, the circle page tabs and the laid-out rows of the
 * featured feed. It asserts nothing; the output is for reading.
 */
package com.lorlador.zbk.android;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.fragment.circle.FeaturedListFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its host would: the local API server, then the launcher MainActivity_ against it, and
 * prints what the launcher shows. Not part of the test run; run it with -Dtest=AppStart (see README).
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        System.out.println("API server: " + server.baseUrl);
        System.out.println("Media host: " + com.lorlador.zbk.android.application.Constants.IMAGE_CDN_HOST);
        // setup() runs the activity through create, start and resume. idle() then runs what that
        // posted, with the server's data already in place, since background work runs inline.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idle();

        CharSequence title = ((TextView) activity.findViewById(R.id.titleTextView)).getText();
        // The title counts as the logo when any ImageSpan covers part of it; otherwise its text is
        // printed.
        boolean logo = title instanceof Spanned && ((Spanned) title).getSpans(0, title.length(), ImageSpan.class).length > 0;
        System.out.println("Title: " + (logo ? "[logo image]" : title));
        TabWidget tabWidget = ((android.widget.TabHost) activity.findViewById(R.id.tabhost)).getTabWidget();
        StringBuilder line = new StringBuilder("Tabs:");
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            line.append(" [").append(((TextView) tabWidget.getChildTabViewAt(i).findViewById(R.id.tabItemNameTextView)).getText()).append(']');
        }
        System.out.println(line);
        SmartTabLayout pages = (SmartTabLayout) activity.findViewById(R.id.tabs);
        line = new StringBuilder("Circle pages:");
        // Walks the tab indexes until getTabAt returns null, because no tab count is read.
        for (int i = 0; pages.getTabAt(i) != null; i++) {
            line.append(" [").append(((TextView) pages.getTabAt(i)).getText()).append(']');
        }
        System.out.println(line);

        System.out.println("Featured feed:");
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeaturedListFragment) {
                RecyclerView list = (RecyclerView) ((FeaturedListFragment) fragment).getScrolledView();
                // Laying the list out 480 by 10000 px makes the RecyclerView create rows; without
                // a layout it has no children to print.
                laidOut(list, 10000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = (TextView) list.getChildAt(i).findViewById(R.id.nickNameTextView);
                    TextView text = (TextView) list.getChildAt(i).findViewById(R.id.featuredDescriptionTextView);
                    // Only rows that have a nickname view are printed.
                    if (name != null) {
                        System.out.println("  " + name.getText() + ": " + text.getText());
                    }
                }
            }
        }
    }
}
