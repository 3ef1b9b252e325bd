/*
 * Stores one string in a single file under the app's private files directory, which
 * PasswordManager uses for the encoded password. initPath must run before writeContent or
 * readContent. Until then path is null, so new File throws and the methods fall into their catch
 * blocks, giving false or null.
 */
package com.talrolio.apphider.lock;

import com.talrolio.apphider.AppApplication;
import com.talrolio.apphider.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public final class PasswordFile
{

    private PasswordFile()
    {
        path = null;
    }

    public static PasswordFile getInstance()
    {
        return INSTANCE;
    }

    public final boolean writeContent(String content)
    {
    	boolean written = true; 
    	File file;
        try
        {
            file = new File(path);
            // Deleting first means the append-mode stream below starts from an empty file, so the
            // content replaces the old text rather than adding to it.
            if(file.exists())
                file.delete();
            // getBytes here and new String in readContent both use the platform default charset,
            // so the two must run with the same one.
            byte bytes[] = content.getBytes();
            if(!file.exists())
            {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            if(!file.canWrite())
                written = false;
            else
            {
              FileOutputStream fileoutputstream = new FileOutputStream(file, true);
              fileoutputstream.write(bytes);
              fileoutputstream.close();
            }
        }
        catch(Exception exception) {

        	written= false;
            exception.printStackTrace();
            // On a failed write, the last-modified time is left untouched.
            return written;
        }
        try{
             file.setLastModified(System.currentTimeMillis());
	        
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        return written;
    }

    public final void initPath() {
        File dir = new File(AppApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/.com.talrolio.apphider");
        if(!dir.exists())
            dir.mkdirs();
        path = dir.getAbsolutePath() + File.separator + "apphider_pass.db";
    }

    public final String readContent() {
        try{
        	File file = new File(path);
 	        if(file.exists())
 	        {
 	            byte bytes[] = FileUtils.readBytes(file);
 	            if(bytes != null) {
 	                return  new String(bytes);
 	            }
 	        }
        }
        catch(Exception ex){
        
        	ex.printStackTrace();
        }
        return null;
    }

    private static final PasswordFile INSTANCE = new PasswordFile();
    public String path;
}
