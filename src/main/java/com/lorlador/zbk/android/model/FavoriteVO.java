/*
 * Holds a favorite product and a favorite article together in two public fields.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.FavoriteArticle;
import com.lorlador.zbk.android.client.model.FavoriteProduct;

public class FavoriteVO {
	public FavoriteProduct favoriteProduct;
	public FavoriteArticle favoriteArticle;
}
