/*
 * Groups a directory name, which starts as null, with the files listed in it; fileList starts
 * empty rather than null.
 */
package com.example.jjhome.network.dedup;

import java.util.ArrayList;
import java.util.List;

// FileListBean格式
public class FileListBean
{
    public String directory           = null;
    public List<FileItem> fileList  = new ArrayList<FileItem>();
}
