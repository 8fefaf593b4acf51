/*
 * Wraps an OrmLite open helper as a process-wide singleton bound to the application instance, and
 * creates the LocationModel table when Android first creates the database file.
 */
package com.lorlador.zbk.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.model.db.LocationModel;

import java.sql.SQLException;

/**
 * The app's one local database, holding the location table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "app.db";
    /**
     * Passed to the SQLite open helper; Android calls onCreate when no database file exists and
     * onUpgrade when this number is above the stored version.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    /**
     * synchronized so two threads calling at once cannot each build a helper; the first call
     * creates it from the application instance.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(QiMaoApplication_.getInstance());
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a helper.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists keeps a repeated call from failing on a table that is already there.
            TableUtils.createTableIfNotExists(connectionSource, LocationModel.class);
        } catch (SQLException e) {
            // OrmLite's checked SQLException is rethrown unchecked because onCreate cannot declare
            // it.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
