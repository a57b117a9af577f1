/*
 * Reads and overwrites the whole text of one cache file located under eAccount/Log/ in the app's
 * files directory. read joins the file's lines, or returns "" when the file is absent. write
 * creates the directory and file when getFile finds none, then replaces the contents. getFile only
 * locates existing entries, while createFile deletes and recreates the file. I/O errors are
 * printed and swallowed, so callers see an empty read or an unchanged file.
 */
package cn.com.chinatelecom.account.upload;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class LogFile {

    public static String read(Context context) {
        AppMethodBeat.i(15351);
        File file = getFile(context);
        StringBuilder sb = new StringBuilder();
        // A null context, a missing directory and a missing file all read as "", the same as an
        // empty file, so callers cannot tell these cases apart.
        if (file == null || !file.exists()) {
            AppMethodBeat.o(15351);
            return "";
        }
        String result;
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are appended without terminators, so multi-line text comes back as one
                // line. If reading fails partway, whatever was collected so far is returned.
                sb.append(line);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStreamReader != null) inputStreamReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result = sb.toString();
        AppMethodBeat.o(15351);
        return result;
    }

    /**
     * If createFile also fails it returns null, and writeToFile then does nothing, so the content
     * is silently lost.
     */
    public static void write(Context context, String content) {
        AppMethodBeat.i(15310);
        File file = getFile(context);
        if (file == null || !file.exists()) {
            file = createFile(context);
        }
        writeToFile(file, content);
        AppMethodBeat.o(15310);
    }

    private static void writeToFile(File file, String content) {
        AppMethodBeat.i(15304);
        if (file == null || !file.exists()) {
            AppMethodBeat.o(15304);
            return;
        }
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // append is false, so each write truncates and replaces the previous contents; writing
            // "" is how callers empty the cache.
            fileWriter = new FileWriter(file, false);
            bufferedWriter = new BufferedWriter(fileWriter);
            // Null or empty content is written as "", because BufferedWriter.write would throw on
            // a null string.
            bufferedWriter.write(TextUtils.isEmpty(content) ? "" : content);
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered writer also closes the FileWriter beneath it; the second
                // close only matters if this one throws.
                if (bufferedWriter != null) bufferedWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fileWriter != null) fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(15304);
    }

    private static File createFile(Context context) {
        AppMethodBeat.i(15256);
        File file = null;
        if (context == null) {
            AppMethodBeat.o(15256);
            return null;
        }
        try {
            // getFile builds the same path, so the two must stay in step or reads will miss what
            // writes created.
            String path = context.getFilesDir() + "/eAccount/Log/";
            File files = new File(path);
            if (!files.exists()) {
                files.mkdirs();
            }
            // Any existing entry is deleted and recreated, so write starts from a new file. The
            // boolean results of mkdirs, delete and createNewFile are ignored; only an exception
            // makes this return null.
            file = new File(files, "");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(15256);
            return null;
        }
        AppMethodBeat.o(15256);
        return file;
    }

    private static File getFile(Context context) {
        AppMethodBeat.i(15272);
        File file = null;
        // Returns null instead of creating anything when the context, directory or file is
        // missing; only createFile creates them.
        if(context == null) {
            AppMethodBeat.o(15272);
            return null;
        }
        try {
            String path = context.getFilesDir() + "/eAccount/Log/";
            File files = new File(path);
            if(!files.exists()) {
                AppMethodBeat.o(15272);
                return null;
            } else {
                file = new File(files, "");
                if(!file.exists()) {
                    AppMethodBeat.o(15272);
                    return null;
                } else {
                    AppMethodBeat.o(15272);
                    return file;
                }
            }
        } catch (Exception e) {
            // A failure falls through to the null return below.
            e.printStackTrace();
        }
        AppMethodBeat.o(15272);
        return null;
    }


}
