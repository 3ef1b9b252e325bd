/*
 * Opens the app's SQLite database at schema version 3, which holds one row per hidden package
 * keyed by package name.
 */
package com.talrolio.apphider.store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrolio.apphider.AppApplication;

public final class AppDatabaseHelper extends SQLiteOpenHelper
{

    private AppDatabaseHelper()
    {
        // Built once at class load from the application context, so AppApplication must exist
        // first.
        super(AppApplication.getInstance().getApplicationContext(), AppApplication.DB_NAME, null, 3);
    }

    public static AppDatabaseHelper getInstance()
    {
        return _instance;
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL("CREATE TABLE apphider (package_name TEXT PRIMARY KEY,activity_name TEXT,app_name TEXT,version_code INT)");
    }

    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
    {
        // Any upgrade drops the table and recreates it, so every saved hidden app is lost.
        if(oldVersion < newVersion)
        {
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS apphider");
            onCreate(sqlitedatabase);
        }
    }

    private static final AppDatabaseHelper _instance = new AppDatabaseHelper();
    
}
