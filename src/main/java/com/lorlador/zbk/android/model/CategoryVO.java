/*
 * Category view model whose fields are tied to the JSON keys parent_id, name, category_id,
 * description and position. Each newInstance overload serializes an API category type with
 * QiMaoApiClient.JSON and deserializes the text back as CategoryVO. Values carry over by matching
 * key, and any key the source lacks leaves its field null.
 */
package com.lorlador.zbk.android.model;

import com.google.gson.annotations.SerializedName;
import com.lorlador.zbk.android.client.QiMaoApiClient;
import com.lorlador.zbk.android.client.model.AllCategoryItem;
import com.lorlador.zbk.android.client.model.AllCategoryItemChildren;
import com.lorlador.zbk.android.client.model.Category;
import com.lorlador.zbk.android.client.model.SellerProductDetailCategory;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Category
 */

public class CategoryVO implements Serializable {

    /**
     * 目录的父id
     */
    @SerializedName("parent_id")
    private Integer parentId = null;

    /**
     * 目录的名称
     */
    @SerializedName("name")
    private String name = null;

    /**
     * 目录的id
     */
    @SerializedName("category_id")
    private Integer categoryId = null;

    /**
     * 目录的描述
     */
    @SerializedName("description")
    private String description = null;

    /**
     * 目录的位置
     */
    @SerializedName("position")
    private Integer position = null;

    /**
     * Category position
     * @return position
     **/
    @ApiModelProperty("Category position")
    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Category description
     * @return description
     **/
    @ApiModelProperty("Category description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Category id
     * @return categoryId
     **/
    @ApiModelProperty("Category id")
    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Category name
     * @return name
     **/
    @ApiModelProperty("Category name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name=name;
    }

    /**
     * Parent category id
     * @return parentId
     **/
    @ApiModelProperty("Parent category id")
    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }


    /**
     * Converts through JSON instead of copying fields by hand, so a field is filled only when the
     * source writes the same key. For example, a source writing category_id 5 gives
     * getCategoryId() 5.
     */
    public static CategoryVO newInstance(Category category) {
        return QiMaoApiClient.JSON.deserialize(QiMaoApiClient.JSON.serialize(category), CategoryVO.class);
    }

    /**
     * Same JSON conversion for a SellerProductDetailCategory.
     */
    public static CategoryVO newInstance(SellerProductDetailCategory category) {
        return QiMaoApiClient.JSON.deserialize(QiMaoApiClient.JSON.serialize(category), CategoryVO.class);
    }

    /**
     * Same JSON conversion for an AllCategoryItem.
     */
    public static CategoryVO newInstance(AllCategoryItem category) {
        return QiMaoApiClient.JSON.deserialize(QiMaoApiClient.JSON.serialize(category), CategoryVO.class);
    }

    /**
     * Same JSON conversion for an AllCategoryItemChildren.
     */
    public static CategoryVO newInstance(AllCategoryItemChildren category) {
        return QiMaoApiClient.JSON.deserialize(QiMaoApiClient.JSON.serialize(category), CategoryVO.class);
    }

    @Override
    public String toString() {
        // Returns the name for display, which is null when the source had no name key.
        return getName();
    }
}
