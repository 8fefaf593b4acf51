/*
 * Maps one row of the ORMLite table "location" and offers a name search over it. The three
 * constructors turn client location objects into rows: each copies the id, parent id and name,
 * leaves pinyin, created and updated empty, and marks the row as listed. The static search reads
 * rows back through the DAO from DatabaseHelper. It keeps only listed children of one parent whose
 * name contains a key.
 */
package com.lorlador.zbk.android.model.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.lorlador.zbk.android.client.model.Location;
import com.lorlador.zbk.android.client.model.LocationWithChildren;
import com.lorlador.zbk.android.client.model.LocationWithChildrenChildren;
import com.lorlador.zbk.android.db.DatabaseHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "location")
public class LocationModel implements Serializable {

  /**
   * Primary key, so a second row with the same location id counts as the same row for the DAO.
   */
  @DatabaseField(id = true, unique = true)
  private Long location_id = null;
  @DatabaseField
  private Long parent_id = null;
  @DatabaseField
  private String name = null;
  @DatabaseField
  private String pinyin = null;
  /**
   * Only rows with the value 1 come back from search. Every shown constructor stores 1.
   */
  @DatabaseField
  private int is_listed;
  @DatabaseField
  private String created;
  @DatabaseField
  private String updated;


  public LocationModel() {

  }

  public LocationModel(Location location) {
    this.location_id = (long) location.getLocationId();
    this.parent_id = (long) location.getParentId();
    this.name = location.getName();
    this.pinyin = "";
    this.is_listed = 1;
    this.created = "";
    this.updated = "";
  }

  public LocationModel(LocationWithChildren location) {
    this.location_id = (long) location.getLocationId();
    this.parent_id = (long) location.getParentId();
    this.name = location.getName();
    this.pinyin = "";
    this.is_listed = 1;
    this.created = "";
    this.updated = "";
  }
  public LocationModel(LocationWithChildrenChildren location) {
    this.location_id = (long) location.getLocationId();
    this.parent_id = (long) location.getParentId();
    this.name = location.getName();
    this.pinyin = "";
    this.is_listed = 1;
    this.created = "";
    this.updated = "";
  }

  public String getName() {
    return name;
  }

  public Long getParent_id() {
    return parent_id;
  }

  public Long getLocation_id() {
    return location_id;
  }

  public void setLocation_id(Long location_id) {
    this.location_id = location_id;
  }

  /**
   * Returns a new list on success and an empty list when the query fails, so a failure looks the
   * same as no match.
   */
  public static List<LocationModel> search(String name_key, Long parent_pid) {
    List<LocationModel> locationModels = new ArrayList<LocationModel>();
    // A null parent means parent id 0, so search("bei", null) matches only rows stored with
    // parent_id 0.
    Long parent_id = parent_pid==null ? 0L : parent_pid;
    try {
      final Dao<LocationModel, Long> locationDao = DatabaseHelper.getInstance()
          .getDao(LocationModel.class);
      final QueryBuilder<LocationModel, Long> queryBuilder = locationDao.queryBuilder();
      // The name key matches anywhere in the name; it goes in as a bound argument, not as SQL.
      queryBuilder.where().eq("parent_id",parent_id).and().eq("is_listed",1)
          .and().like("name", new SelectArg("%" + (name_key == null ? "" : name_key) + "%"));

      PreparedQuery<LocationModel> preparedQuery = queryBuilder.prepare();
      locationModels = locationDao.query(preparedQuery);
    } catch (SQLException e) {
      // The exception is printed and dropped, and the empty list made on the first line is
      // returned.
      e.printStackTrace();
    }
    return locationModels;
  }
}
