/*
 * Holds a title and an address as two public fields, with no logic.
 */
package com.lorlador.zbk.android.model;

public class AddressMock {

    public String title;
    public String address;

}
