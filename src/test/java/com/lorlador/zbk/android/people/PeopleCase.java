package com.lorlador.zbk.android.people;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;

/** List rows pressed and counted the way the tests of this package need. */
abstract class PeopleCase extends AppTestCase {

    /** Long-presses list row i and picks choice in the sheet of actions. */
    static void longPress(Activity a, int i, int choice) {
        listItem(a, i).performLongClick();
        choose(choice);
    }

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

}
