/*
 * Sizes a gallery grid to its item count. It derives a column width from the container width,
 * chooses the number of columns and sets the grid's width to exactly those columns plus their
 * gaps. An adapter must already be set, and with zero items nothing changes.
 */
package com.lorlador.zbk.android.utils;

import android.view.ViewGroup;

import com.lorlador.zbk.android.widget.MGridView;

import java.util.ArrayList;
import java.util.Arrays;

public class GridViewUtils {

    /**
     * Item counts drawn as a square grid: 4 gives sqrt(4) = 2 columns.
     */
    private static final ArrayList<Integer> squareDrawingOptimization = new ArrayList<>(Arrays.asList(4));

    public static void updateGridViewLayoutParams(MGridView galleryGridView, int containerWidth, int maxColumn, int verticalSpace) {
        int count = galleryGridView.getAdapter().getCount();
        if (count > 0) {
            // A non-positive maxColumn falls back to the grid's current column count.
            if (maxColumn <= 0){
                maxColumn = galleryGridView.getNumColumns();
            }
            int gridViewWidth;
            // Example: container 330, maxColumn 3 and spacing 15 give (330 - 2 * 15) / 3 = 100 per
            // column.
            int columnWidth = (containerWidth - (maxColumn - 1) * verticalSpace) / maxColumn;
            int rows = 1;
            int columns = 1;
            // A single item is one column but as wide as two columns plus a gap: 2 * 100 + 15 =
            // 215 with the numbers above.
            if (count == 1) {
                gridViewWidth = 2 * columnWidth + verticalSpace;
                columns = 1;
            } else if (squareDrawingOptimization.contains(count)) {
                columns = (int) Math.sqrt(count);
                gridViewWidth = columns * columnWidth + (columns - 1) * verticalSpace;
            } else {
                // With the numbers above, 2 items give 2 columns and width 215, and 7 items are
                // capped at 3 columns and width 330.
                if (count < maxColumn) {
                    columns = count;
                } else {
                    columns = maxColumn;
                }
                gridViewWidth = columns * columnWidth + (columns - 1) * verticalSpace;
            }
            galleryGridView.setNumColumns(columns);

            rows = (int) Math.ceil((double) count / columns);

            for (int i = 0; i < rows; i++) {
            }
            ViewGroup.LayoutParams params = galleryGridView.getLayoutParams();
            params.width = gridViewWidth;
            galleryGridView.setLayoutParams(params);
        }
    }
}
