/*
 * Collects headers, form fields and files for a request. Null values are dropped rather than
 * stored, a repeated key replaces the earlier map value, and non-string values are turned into
 * strings when added.
 */
package com.sylelix.base.http.params;

import com.sylelix.base.core.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：网络请求参数封装
 */
public class RequestParams {
    protected Map<String, String> mHeaderParams = new HashMap<String, String>();
    protected Map<String, String> mRequestParams = new HashMap<String, String>();
    /**
     * Stays null until addFile or setFileParams is called, so callers of getFileParams must handle
     * null.
     */
    protected List<FileParam> mFileParams;

    public void addFile(String key, File file) {
        // The list is created even when the file is null, so after addFile(key, null)
        // getFileParams returns an empty list instead of null.
        if (null == mFileParams) {
            mFileParams = new ArrayList<FileParam>();
        }
        if (null != file) {
            FileParam fileParam = new FileParam(key, file);
            // Files go into a list, so the same key may appear several times, unlike the header
            // and field maps.
            mFileParams.add(fileParam);
        }
    }

    public void addFiles(String fileKey, List<File> files) {
        if (null != files) {
            for (int i = 0; i < files.size(); i++) {
                addFile(fileKey, files.get(i));
            }
        }
    }

    public void addHeader(String key, String value) {
        if (null != value) {
            mHeaderParams.put(key, value);
        }
    }

    public void addParams(String key, String value) {
        if (null != value) {
            mRequestParams.put(key, value);
        }
    }

    public List<FileParam> getFileParams() {
        return mFileParams;
    }

    public Map<String, String> getHeaderParams() {
        return mHeaderParams;
    }

    public Map<String, String> getRequestParams() {
        return mRequestParams;
    }

    /**
     * Setters replace the stored reference; after setRequestParams(null) or setHeaderParams(null),
     * the matching add method throws NullPointerException.
     */
    public void setFileParams(List<FileParam> mFileParams) {
        this.mFileParams = mFileParams;
    }

    public void setHeaderParams(Map<String, String> mHeaderParams) {
        this.mHeaderParams = mHeaderParams;
    }

    public void setRequestParams(Map<String, String> mRequestParams) {
        this.mRequestParams = mRequestParams;
    }

    public void addParams(String key, Number value)
    {
        if (value != null) {
            // String.valueOf gives the usual Java text, for example 3.5 becomes "3.5".
            mRequestParams.put(key, String.valueOf(value));
        }
    }
    public void addParams(String key, Date date)
    {
        if (date != null) {
            // Only the day is kept; time of day is dropped by the yyyy-MM-dd pattern.
            mRequestParams.put(key, DateUtil.formatDate("yyyy-MM-dd", date));
        }
    }
    public void addParams(String key, Boolean value)
    {
        if (value != null) {
            // Stored as "true" or "false".
            mRequestParams.put(key, String.valueOf(value));
        }
    }

    /**
     * fileName holds the form key passed to addFile, not the name of the file on disk.
     */
    public static class FileParam {
        private String fileName;
        private File file;

        public FileParam(String fileName, File file) {
            this.fileName = fileName;
            this.file = file;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

    }

}
