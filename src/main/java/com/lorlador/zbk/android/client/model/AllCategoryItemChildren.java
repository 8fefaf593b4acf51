/*
 * Gson maps a category entry's snake_case JSON keys onto these five boxed fields; any key absent
 * from the payload leaves its field null.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * AllCategoryItemChildren
 */
public class AllCategoryItemChildren   {
  
  @SerializedName("category_id")
  private Integer categoryId = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("parent_id")
  private Integer parentId = null;

  @SerializedName("description")
  private String description = null;

  @SerializedName("position")
  private Integer position = null;

}
