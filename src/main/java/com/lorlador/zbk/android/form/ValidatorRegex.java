/*
 * Regex strings used by field validation annotations for phone, code and password inputs.
 */
package com.lorlador.zbk.android.form;

public class ValidatorRegex {

    public static final String PHONE_PATTERN = "^1[0-9]{10}$";
    public static final String CODE_PATTERN = "[0-9]{6}$";
    public static final String PASSWORD_PATTERN = "^.{6,20}$";

}
