package com.qualetra.fgextension;

import android.os.Environment;
import android.os.StatFs;

import com.ansca.corona.CoronaRuntime;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePathBinding {

    private static FilePathBinding m_instance = null;

    public static FilePathBinding getInstance() {
    	if (m_instance == null) {
    		m_instance = new FilePathBinding();
    	}
    	return m_instance;
    }

	public void initLuaBinding(CoronaRuntime runtime) {
	    // Create table ("fgextension.filepath"), and tell Lua to call these functions
	    LuaState L = runtime.getLuaState();
    	L.register("fgextension.filepath", new NamedJavaFunction[] {
			new LuaIsAndroidFilePathAvailable(), 
			new LuaSafeFilePath()
		});
	}

	    /**
	     * Check if the AndroidFilePath is available 
	     */
	public class LuaIsAndroidFilePathAvailable implements NamedJavaFunction {

	    @Override
            public String getName() {
                    // return this name to access it from LUA
                    return "isFrameworkAvailable";
            }

	    @Override
	    public int invoke(LuaState L) {
	            boolean isAvailable = false;
	        try {
	            // Exactly one boolean is always returned, whether or not the class is found.
	            Class.forName("com.qualetra.fgextension.FilePathBinding");
	                            isAvailable = true;
	                L.pushBoolean(isAvailable);
	        } catch (ClassNotFoundException e) {
	                        isAvailable = false;
	                L.pushBoolean(isAvailable);
	        }
	            return 1;
	    }
	}

	public class LuaSafeFilePath implements NamedJavaFunction {

	    @Override
	            public String getName() {
	                    // return this name to access it from LUA
	                    return "getFilePath";
	            }

	    @Override
	    public int invoke(LuaState L) {

	      // getFilePath(bundleIdentifier, filename) takes both as the last two arguments. If
	      // either is not a string, nothing is returned.
	      if (L.isString(-1) && L.isString(-2)) {
	      		String filename = null;
	      		String bundleIdentifier = null;

	          bundleIdentifier = L.toString(-2);

	              final String constExternalPath = "Android/data/";
	              final String constInternalPath = "data/";
	              final String constSubPath = "/files";

	              filename = L.toString(-1);
	              // use internal storage unless it is low on space and external storage is mounted
	              if (megabytesAvailable(Environment.getDataDirectory()) >= 3 || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	                              File newDir = new File(Environment.getDataDirectory(), constInternalPath + bundleIdentifier + constSubPath);

	                              // if the folder was just created, migrate files from the old app_data folder
	                              if (createConsistentFolder(newDir)) {
	                                      // The old location is always under /data/data, whichever
	                                      // storage was chosen.
	                                      File oldDir = new File("/data/data/" + bundleIdentifier + "/app_data");
	                                      migrateFiles(oldDir, newDir);
	                              }

	                              // For example, with a data directory of /data, bundle
	                              // "com.example.app" and file "save.dat", the result is
	                              // "/data/data/com.example.app/files/save.dat".
	                              String newFilePathName = Environment.getDataDirectory().getAbsolutePath() + "/" + constInternalPath + bundleIdentifier + constSubPath + "/" + filename;
					  L.pushString(newFilePathName);
	              } else {

	                              final File extNewDir = new File(Environment.getExternalStorageDirectory(), constExternalPath + bundleIdentifier + constSubPath);

	                              // if the folder was just created, migrate files from the old app_data folder
	                              if (createConsistentFolder(extNewDir)) {
	                                      final File extOldDir = new File("/data/data/" + bundleIdentifier + "/app_data");
	                                      migrateFiles(extOldDir, extNewDir);
	                              }

	                              // For example, the same input gives "<external
	                              // root>/Android/data/com.example.app/files/save.dat".
	                              String extNewFilePathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + constExternalPath + bundleIdentifier + constSubPath + "/" + filename;

					  L.pushString(extNewFilePathName);
	              }
	      } else {
	      	return 0;
	      }

	             return 1;
	    }

    private float megabytesAvailable(File f) {
            StatFs stat = new StatFs(f.getPath());
            // The block size is widened to long, so the product is too. 4096-byte blocks times
            // 1,000,000 blocks is 4,096,000,000, which exceeds the int range.
            long bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
  
            // Converts bytes to megabytes, for example 3,145,728 bytes gives 3.0.
            return bytesAvailable / (1024.f * 1024.f);
    }

    private boolean createConsistentFolder(File inDestinationFolder) {
            boolean createDirSuccess = false;
            // Returns true only when this call created the folder. It returns false if the folder
            // already existed or mkdirs failed.
            if(!inDestinationFolder.exists()) {
                    System.out.println("folder did not exist: " + inDestinationFolder.getAbsolutePath());
                    createDirSuccess = inDestinationFolder.mkdirs();
                    System.out.println("create dir on device success? " + createDirSuccess);
            }

            return createDirSuccess;
    }

    private boolean migrateFiles(File inOldFileFolder, File inNewFileFolder) {
            boolean success = false;
            // Returns true when the old folder exists and every file in it was copied. A file that
            // fails is printed and skipped, and the copying goes on with the next one.
            if(inOldFileFolder.exists()) {
                    success = true;
                    File[] fileList = inOldFileFolder.listFiles();
                    File oldFile;
                    File newFile;

                    // copy all files in the old directory to the new one
                    for(int i=0; i<fileList.length; i++){
                            oldFile = fileList[i];
                            // Files are copied by name into the new folder and the
                            // originals are left in place.
                            newFile = new File(inNewFileFolder, oldFile.getName());
                            // Both streams are closed whether or not the copy succeeds.
                            try (InputStream in = new FileInputStream(oldFile);
                                 OutputStream out = new FileOutputStream(newFile)) {
                                    byte[] buf = new byte[1024];
                                    int len;
                                    // Copies in 1 KB chunks until read reports no more data.
                                    while ((len = in.read(buf)) > 0){
                                            out.write(buf, 0, len);
                                    }
                                    System.out.println("Successfully migrated old file: " + oldFile.getName());
                            } catch(FileNotFoundException ex){
                                    System.out.println(ex.getMessage() + " in the specified directory.");
                                    success = false;
                            } catch(IOException e){
                                    System.out.println(e.getMessage());
                                    success = false;
                            }
                    }

            } else {
                    System.out.println("The folder from where files should be migrated did not exist.");
            }

            return success;
    }
	}
}
