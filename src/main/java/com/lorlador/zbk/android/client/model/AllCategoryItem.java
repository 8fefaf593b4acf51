/*
 * Describes one category, with id, name, parent id, description, position and a nested "children"
 * list. Gson fills every field from its JSON key, while getters are written only for the id and
 * the children.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * AllCategoryItem
 */
public class AllCategoryItem   {
  
  @SerializedName("category_id")
  private Integer categoryId = null;

  @SerializedName("name")
  private String name = null;

  /**
   * Holds the parent category's id as sent in the reply's "parent_id" key.
   */
  @SerializedName("parent_id")
  private Integer parentId = null;

  @SerializedName("description")
  private String description = null;

  @SerializedName("position")
  private Integer position = null;

  /**
   * Nested categories are read as AllCategoryItemChildren, a different type from this one. The
   * list is null, not empty, when "children" is absent.
   */
  @SerializedName("children")
  private List<AllCategoryItemChildren> children = null;

 /**
   * Get categoryId
   * @return categoryId
  **/
  @ApiModelProperty(value = "")
  public Integer getCategoryId() {
    return categoryId;
  }

 /**
   * Get children
   * @return children
  **/
  @ApiModelProperty(value = "")
  public List<AllCategoryItemChildren> getChildren() {
    return children;
  }

}
