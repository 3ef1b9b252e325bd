package com.talrolio.apphider.lock;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talrolio.apphider.AppApplication;
import com.talrolio.apphider.store.AppRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class InstalledAppLoader
{

    private InstalledAppLoader()
    {
    }

    public static InstalledAppLoader getInstance()
    {
        return _instance;
    }

    /**
     * Builds a record for every installed package except this app itself. Returns null, not an
     * empty list, when there is no other package. Packages already in AppWatcher's list are marked
     * locked.
     */
    public static List loadInstalledApps()
    {
        Vector hiddenApps = AppWatcher.getInstance().getApps();
        List packages = AppApplication.getInstance().getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        ArrayList records = null;
        Iterator iterator = packages.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            PackageInfo packageinfo = (PackageInfo)iterator.next();
            // This app's own package is skipped, compared ignoring case.
            if(!packageinfo.packageName.equalsIgnoreCase(AppApplication.getInstance().getPackageName()))
            {
                if(records == null)
                    records = new ArrayList();
                AppRecord apprecord = new AppRecord();
                ApplicationInfo applicationinfo = packageinfo.applicationInfo;
                apprecord.setAppName(applicationinfo.loadLabel(AppApplication.getInstance().getPackageManager()).toString());
                apprecord.setPackageName(packageinfo.packageName);
                apprecord.setVersionCode(packageinfo.versionCode);
                apprecord.setVersionName(packageinfo.versionName);
                // An empty activity name makes TopActivityWatcher match the whole package.
                apprecord.setActivityName("");
                apprecord.setApkPath(packageinfo.applicationInfo.sourceDir);
                // getApps is null until reloadApps has run. Then no record is marked locked.
                if(hiddenApps != null)
                {
                	Iterator hiddenIterator = hiddenApps.iterator();
                    do
                    {
                        if(!hiddenIterator.hasNext())
                            break;
                        AppRecord hidden = (AppRecord)hiddenIterator.next();
                        if(apprecord.getPackageName().equals(hidden.getPackageName()))
                            apprecord.setLocked(true);
                    } while(true);
                }
                apprecord.setFlags(applicationinfo.flags);
                apprecord.setIcon(applicationinfo.icon);
                // System apps are appended. All others are inserted at index 0, so they come
                // first, in reverse scan order.
                if((applicationinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    records.add(apprecord);
               else { records.add(0 ,apprecord);
                	 
                }
            }
        } while(true);
        
        return records;
    }

    private static final InstalledAppLoader _instance = new InstalledAppLoader();

   

}
