/*
 * Declares an empty class with no fields or methods.
 */
package com.lorlador.zbk.android.model;

public class FavoriteMock {
}
