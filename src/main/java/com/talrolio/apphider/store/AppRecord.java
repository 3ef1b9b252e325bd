/*
 * Serializable holder for one app's details, filled either from the package manager by
 * InstalledAppLoader or from a database row by AppTable. AppTable saves and loads only package
 * name, activity name, app name and version code; the other fields exist only in memory.
 */
package com.talrolio.apphider.store;

import java.io.Serializable;

public final class AppRecord implements Serializable
{

    public AppRecord()
    {
    }

    public final String getPackageName()
    {
        return packageName;
    }

    public final void setVersionCode(int i)
    {
        versionCode = i;
    }

    public final void setPackageName(String s)
    {
        packageName = s;
    }

    public final void setLocked(boolean flag)
    {
        locked = flag;
    }

    public final int getVersionCode()
    {
        return versionCode;
    }

    public final void setFlags(int i)
    {
        flags = i;
    }

    public final void setVersionName(String s)
    {
        versionName = s;
    }

    public final String getAppName()
    {
        return appName;
    }

    public final void setIcon(int i)
    {
        icon = i;
    }

    public final void setApkPath(String s)
    {
        apkPath = s;
    }

    public final void setAppName(String s)
    {
        appName = s;
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final String getActivityName()
    {
        return activityName;
    }

    public final void setActivityName(String s)
    {
        activityName = s;
    }

    private String packageName;
    private String versionName;
    private int versionCode;
    private String appName;
    private String activityName;
    private int icon;
    private String apkPath;
    /**
     * InstalledAppLoader sets this when the package is already in AppWatcher's hidden list;
     * records loaded from the database keep the default false.
     */
    private boolean locked;
    private int flags;
}
