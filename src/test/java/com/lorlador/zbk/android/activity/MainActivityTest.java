/*
 * Builds the home activity through its lifecycle and checks its tab bar and circle pager: five
 * tabs and four pages. Tapping the fifth tab while signed out must start the login fragment inside
 * FragmentActivity. idle lets posted setup work finish before counting. The tab count needs the
 * framework's own TabHost to run under the test host settings.
 */
package com.lorlador.zbk.android.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TabWidget;

import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

    @Test
    public void homeShowsFiveTabsAndFourCirclePagesAndTheMeTabOpensLoginWhenSignedOut() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idle();

        TabWidget tabs = activity.tabhost.getTabWidget();
        assertEquals(5, tabs.getTabCount());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());

        tabs.getChildTabViewAt(4).performClick();
        assertEquals(FragmentActivity.class.getName(), next(activity, LoginFragment_.class).getComponent().getClassName());
    }
}
