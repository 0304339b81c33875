/*
 * Writes byte arrays to one file that is opened once at construction. If the path is empty or
 * cannot be opened, the writer stays usable but drops every write with a log line.
 */
package com.example.jjhome.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteFileWriter {

    private static final String TAG = "d0";
    private FileOutputStream output;

    /**
     * The file is opened immediately, so any failure shows up only as a null stream, never as an
     * exception to the caller.
     */
    public ByteFileWriter(String path) {
        openFile(path);
    }

    private void openFile(String path){
        if(TextUtils.isEmpty(path)){
            return ;
        }
        File file = new File(path);
        try {
            // FileOutputStream without the append flag truncates an existing file, so each new
            // writer starts the file empty.
            output = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "open file failed");
            e.printStackTrace();
        }
    }

    /**
     * The stream field is not cleared here. A write after close reaches the closed stream, and its
     * IOException is caught and printed.
     */
    public void close(){
        if(output != null){
            try {
                output.close();
            } catch (IOException e) {
                Log.d(TAG, "close file failed");
                e.printStackTrace();
            }
        }

    }

    public void write(byte[] data){
        if(output != null){
            try {
                // Each call writes the whole array. There is no offset or length, so pass an array
                // sized exactly to the data.
                output.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            Log.d(TAG, "writeFileInByte mOutput is null");
        }
    }

}
