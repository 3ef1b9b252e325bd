package com.talrolio.apphider.lock;

import android.content.Context;

import com.talrolio.apphider.AppApplication;
import com.talrolio.apphider.util.PasswordEncoder;

public final class PasswordManager
{

    private PasswordManager()
    {
    }

    public static PasswordManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Only the encoded form is written. checkPassword compares encodings, so encode must give the
     * same output between save and check.
     */
    public static boolean savePassword(String s)
    {
        String s1 = PasswordEncoder.encode(s);
        return PasswordFile.getInstance().writeContent(s1);
    }

    /**
     * A missing file and an empty file both count as no password.
     */
    public static boolean hasPassword()
    {
        String s = PasswordFile.getInstance().readContent();
        return s != null && !s.equals("");
    }

    /**
     * Any exception, including one from encode, yields false.
     */
    public static boolean checkPassword(String s)
    {
        try
        {
        	 String s1 = PasswordFile.getInstance().readContent();
        	 String s2 = PasswordEncoder.encode(s);
 	        if(s1 != null && s1.equals(s2))
 	            return true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    private static PasswordManager INSTANCE = new PasswordManager();
    private Context context = AppApplication.getInstance().getApplicationContext();
   

}
