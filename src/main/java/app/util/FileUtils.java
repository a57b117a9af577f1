/*
 * Reads and writes whole files as strings or bytes, and reports failure as false or null instead
 * of throwing. The write path goes from writeString to writeFile, then to ensureFile and
 * ensureDir, which create the file and any missing parent directories first. The read path goes
 * from readString to readBytes, which checks the file with fileExists before opening it.
 * Exceptions are printed and swallowed at each step.
 */
package app.util;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils {
	/**
	 * Chunk size of 512 * 1024 = 524288 bytes, used for both the stream buffer and the read array.
	 */
	private static int BUFFER_SIZE = 512 * 1024;

	public static boolean writeString(String filePath, String text) {
		AppMethodBeat.i(90082);
		// Always overwrites, since append is false.
		boolean result = writeFile(new File(filePath), text, false);
		AppMethodBeat.o(90082);
		return result;
	}

    public static boolean writeFile(File file, String text, boolean append) {
    	AppMethodBeat.i(90108);
    	if (file == null || text == null) {
    		AppMethodBeat.o(90108);
    		return false;
    	}
    	
    	// Writing fails here if the path is an existing directory or its parent directories cannot
    	// be made.
    	if (!ensureFile(file)) {
    		Log.e("FileUtils", "create file <" + file + "> failed.");
    		AppMethodBeat.o(90108);
    		return false;
    	}
    	
    	BufferedWriter bw = null;

		try {
			bw = new BufferedWriter(new FileWriter(file, append));
			bw.write(text);
			AppMethodBeat.o(90108);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		AppMethodBeat.o(90108);
		return false;
    }
    
    private static boolean ensureFile(File file) {
    	AppMethodBeat.i(90117);
    	if (file == null) {
    		AppMethodBeat.o(90117);
    		return false;
    	}

    	// An existing path counts only if it is a regular file, not a directory.
    	if (file.exists()) {
    		boolean isFile = file.isFile();
    		AppMethodBeat.o(90117);
    		return isFile;
    	}

    	// A bare name such as new File("a.txt") has a null parent, so ensureDir returns false and
    	// no file is created.
    	if (!ensureDir(file.getParentFile())) {
    		AppMethodBeat.o(90117);
    		return false;
    	}

		try {
			boolean createSuccess = file.createNewFile();
			AppMethodBeat.o(90117);
			return createSuccess;
		} catch (IOException e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(90117);
		return false;
    }
    
    private static boolean ensureDir(File directory) {
    	AppMethodBeat.i(90119);
    	if (directory == null) {
    		AppMethodBeat.o(90119);
    		return false;
    	}

    	boolean exist = false;

    	// A plain file at the directory's path makes this false; mkdirs also creates any missing
    	// ancestors.
    	if (directory.exists()) {
    		exist = directory.isDirectory();
    		AppMethodBeat.o(90119);
    		return exist;
    	}
    	exist = directory.mkdirs();
    	AppMethodBeat.o(90119);
    	return exist;
    }

    public static boolean fileExists(File file) {
    	AppMethodBeat.i(90121);
        if (file == null) {
        	AppMethodBeat.o(90121);
            return false;
        }

        boolean result = file.exists();
        AppMethodBeat.o(90121);
        return result;
    }

    public static String readString(String filePath) {
    	AppMethodBeat.i(90124);
    	// A null charset makes the bytes decode with the platform default.
    	String content = readString(new File(filePath), null);
    	AppMethodBeat.o(90124);
    	return content;
    }

    public static String readString(File file, String charset) {
    	AppMethodBeat.i(90143);
        byte[] bts = readBytes(file);
        if (bts == null) {
        	AppMethodBeat.o(90143);
        	return null;
        }
        // Blank means null, empty or whitespace only, so "" and " " both fall back to the platform
        // default charset.
        if (GzipUtils.isBlank(charset)) {
        	String string = new String(bts);
        	AppMethodBeat.o(90143);
            return string;
        }

        try {
        	String str = new String(bts, charset);
        	AppMethodBeat.o(90143);
        	return str;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An unsupported charset yields an empty string, while a missing or unreadable file yields
        // null.
        AppMethodBeat.o(90143);
        return "";
    }

    public static byte[] readBytes(File file) {
    	AppMethodBeat.i(90183);
        // A directory passes this check too; opening it then fails and null is returned.
        if (!fileExists(file)) {
        	AppMethodBeat.o(90183);
            return null;
        }

        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int n = 0;
            // Copies in chunks until read returns -1 at the end of the stream, so the whole file
            // builds up in memory.
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] res = out.toByteArray();
            AppMethodBeat.o(90183);
            return res;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(90183);
        return null;
    }

}
