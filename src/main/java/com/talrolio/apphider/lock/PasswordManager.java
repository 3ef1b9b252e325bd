/*
 * Saves and checks the password by encoding it with PasswordEncoder and comparing the result with
 * the string held by PasswordFile.
 */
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

    public static boolean savePassword(String password)
    {
        String encoded = PasswordEncoder.encode(password);
        return PasswordFile.getInstance().writeContent(encoded);
    }

    public static boolean hasPassword()
    {
        String stored = PasswordFile.getInstance().readContent();
        // An empty file counts as no password, the same as a missing file or a read error, which
        // readContent reports as null.
        return stored != null && !stored.equals("");
    }

    public static boolean checkPassword(String password)
    {
        try
        {
        	 String stored = PasswordFile.getInstance().readContent();
        	 String encoded = PasswordEncoder.encode(password);
 	        // A match needs the encoder to give the same output for the same input on every call.
 	        if(stored != null && stored.equals(encoded))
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
