/*
 * Reads and writes the hidden-app rows through the shared AppDatabaseHelper. Each method opens the
 * database, does one operation and closes the helper in a finally block, so no connection is held
 * between calls. Errors are logged at info level and swallowed. saveApp and deleteApp give no sign
 * of failure, and loadApps returns whatever rows it read before the error, possibly none.
 */
package com.talrolio.apphider.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talrolio.apphider.AppApplication;

import java.util.Vector;

public final class AppTable
{

    private AppTable()
    {
    }

    public static AppTable getInstance()
    {
        return _instance;
    }

    public static void saveApp(AppRecord apprecord) {
    	if(apprecord==null)
    		return;
        AppDatabaseHelper appdatabasehelper =  null;

        try {
        	appdatabasehelper = AppDatabaseHelper.getInstance();
            SQLiteDatabase sqlitedatabase = appdatabasehelper.getWritableDatabase();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("package_name", apprecord.getPackageName());
            contentvalues.put("activity_name", apprecord.getActivityName());
            contentvalues.put("app_name", apprecord.getAppName());
            contentvalues.put("version_code", Integer.valueOf(apprecord.getVersionCode()));
            // replaceOrThrow overwrites any row with the same package_name, the primary key, so
            // saving a package twice keeps one row.
            sqlitedatabase.replaceOrThrow("apphider", null, contentvalues);
        }
        catch(Exception exception){
        	Log.i("AppTable", exception.getMessage());
        }
        finally{
        	if(appdatabasehelper!=null)
        		appdatabasehelper.close();
        }
    }

    public static void deleteApp(String packageName)
    {
        AppDatabaseHelper appdatabasehelper = null;
        try {
        	 appdatabasehelper = AppDatabaseHelper.getInstance();
	         // Deleting a package that has no row removes nothing and raises no error.
	         appdatabasehelper.getWritableDatabase().delete("apphider", "package_name = ?", new String[] {
	        		 packageName
	        });
        }catch(Exception exception){
        	Log.i("AppTable", exception.getMessage());
        }
        finally{
        	if(appdatabasehelper!=null)
        		appdatabasehelper.close();
        }
    }

    public static Vector loadApps()
    {
        // Starts empty and is never null, so AppWatcher.reloadApps always leaves a list behind.
        Vector vector = new Vector();
        AppDatabaseHelper appdatabasehelper = null ;
        Cursor cursor = null;
        try {
        	appdatabasehelper = AppDatabaseHelper.getInstance();
	        SQLiteDatabase sqlitedatabase = appdatabasehelper.getReadableDatabase();
	        // No order is given, so rows come back in whatever order SQLite returns.
	        cursor = sqlitedatabase.query("apphider", new String[] {
	        		"package_name", "activity_name", "app_name", "version_code"
	        }, null, null, null, null, null, null);
	        // Column indexes 0 to 3 follow the projection above, not the table layout.
	        while(cursor.moveToNext()) 
	        {
	            AppRecord apprecord = new AppRecord();
	            apprecord.setPackageName(cursor.getString(0));
	            apprecord.setActivityName(cursor.getString(1));
	            apprecord.setAppName(cursor.getString(2));
	            apprecord.setVersionCode(cursor.getInt(3));
	            vector.add(apprecord);
	        }
        }
        catch(Exception ex){
       	 Log.i("AppTable", ex.getMessage());
        }
        finally{
        	// The cursor closes before the helper that owns its database.
        	if(cursor!=null)
        		cursor.close();
        	if(appdatabasehelper!=null)
        		appdatabasehelper.close();
        }
       
        return vector;
    }

    private static final AppTable _instance = new AppTable();
    private Context context = AppApplication.getInstance().getApplicationContext();

}
