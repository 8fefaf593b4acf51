/*
 * Fills a LinearLayout with a row of star ImageViews for a rating. The first evaluationCount stars
 * use the selected icon and the rest the unselected one, from either a small or a big icon set.
 * The two wrappers only pick the size, and setEvaluationsMain clears the container first, so
 * repeated calls on the same layout replace the row rather than add to it.
 */
package com.lorlador.zbk.android.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;

public class EvaluationUtils {

    public static void setEvaluations(Context context, LinearLayout starContainer, Integer evaluationCount, Integer maxEvaluation) {
        setEvaluationsMain(context, starContainer, evaluationCount, maxEvaluation, false);
    }

    public static void setEvaluationsBig(Context context, LinearLayout starContainer, Integer evaluationCount, Integer maxEvaluation) {
        setEvaluationsMain(context, starContainer, evaluationCount, maxEvaluation, true);
    }

    /**
     * A null count becomes 0 and a null maximum becomes 5. Example: count 3 with maximum 5 draws
     * three selected and two unselected stars. A count above the maximum fills every star, and a
     * maximum of zero or less leaves the container empty.
     */
    public static void setEvaluationsMain(Context context, LinearLayout starContainer, Integer evaluationCount, Integer maxEvaluation, boolean isBigStar) {
        if (evaluationCount == null) {
            evaluationCount = 0;
        }
        if (maxEvaluation == null) {
            maxEvaluation = 5;
        }
        starContainer.removeAllViews();
        for (int i = 0; i < maxEvaluation; i++) {
            ImageView markImageView = new ImageView(context);
            if (i < evaluationCount) {
                if (isBigStar) {
                    markImageView.setImageResource(R.mipmap.content_icon_product_details_sel);
                } else {
                    markImageView.setImageResource(R.mipmap.content_icon_evaluate_sel);
                }
            } else {
                if (isBigStar) {
                    markImageView.setImageResource(R.mipmap.content_icon_product_details_nor);
                } else {
                    markImageView.setImageResource(R.mipmap.content_icon_evaluate_nor);
                }
            }
            // The params are set here so that the margin step below can cast them to
            // LinearLayout.LayoutParams.
            markImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Only big stars get a right margin, the space_small dimension, which is read through
            // the application instance rather than the passed context.
            if (isBigStar) {
                int markRightMargin = QiMaoApplication_.getInstance().getResources().getDimensionPixelSize(R.dimen.space_small);
                ((LinearLayout.LayoutParams) markImageView.getLayoutParams()).setMargins(
                        0,
                        0,
                        markRightMargin,
                        0
                );
            }
            starContainer.addView(markImageView);
        }
    }
}
