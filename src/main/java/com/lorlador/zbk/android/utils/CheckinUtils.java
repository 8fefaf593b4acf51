/*
 * Styles a user's avatar and name to show check-in status. A checked-in user gets a highlighted
 * avatar border and highlighted name text, while any other user gets no border and the supplied
 * text color.
 */
package com.lorlador.zbk.android.utils;

import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlador.zbk.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CheckinUtils {
    /**
     * 美化签到结果显示
     *
     * @param userIcon     用户头像
     * @param userName     用户名称
     * @param checkinColor 签到字段颜色
     */
    public static void print(ImageView userIcon, TextView userName, @ColorRes int checkinColor, Boolean checkinResult) {
        // A null result counts as not checked in, so the Boolean is never unboxed while null.
        boolean isCheckin = checkinResult != null && checkinResult;
        // Zero means no color resource was passed, so the common text color is used instead.
        if (checkinColor == 0) {
            checkinColor = R.color.commonText;
        }
        // Resources come from the name view when present, otherwise from the icon, so at least one
        // of the two views must be non-null.
        Resources resources;
        if (userName != null) {
            resources = userName.getResources();
        } else {
            resources = userIcon.getResources();
        }
        int borderWidth;
        if (isCheckin) {
            borderWidth = resources.getDimensionPixelSize(R.dimen.checkin_user_border_width);
        } else {
            borderWidth = 0;
        }
        // Only a CircleImageView can show a border, and a plain ImageView is left as it is. Width
        // zero hides the border even though its color is still set.
        if (userIcon != null && userIcon instanceof CircleImageView) {
            ((CircleImageView) userIcon).setBorderWidth(borderWidth);
            ((CircleImageView) userIcon).setBorderColor(resources.getColor(R.color.highlightText));
        }
        if (userName != null) {
            userName.setTextColor(isCheckin ? resources.getColor(R.color.highlightText) : resources.getColor(checkinColor));
        }
    }
}
