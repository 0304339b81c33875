/*
 * Process-wide store that builds one directory's file list from successive pages, dropping items
 * whose begin and end times match an item already stored. Every access locks the single shared
 * instance, and readers get either the directory string or a snapshot copy of the list instead of
 * the live store.
 */
package com.example.jjhome.network.dedup;

import android.util.Log;

import java.util.Arrays;

public class DedupStore {
	FileListBean store = new FileListBean();
	
	public static DedupStore instance = new DedupStore();
	
	public static DedupStore getInstance()
	{
		return instance;
	}
	
	/**
	 * An offset of 0 or less starts a new list for dir, and higher offsets append to the current
	 * list without changing its directory. The first number entries of items are read, so the
	 * array needs at least that many entries with non-null begin and end times. The return value
	 * is always 0.
	 */
	public int addRecords(String dir, short offset, short number, FileItem[] items)
	{
		synchronized (this) {
			if (offset <= 0) {
				store.fileList.clear();
				store.directory = dir;	
			}
			
			for (int i = 0; i < number; i++) {
				FileItem fileItem;

				boolean shouldAdd = true;		
					
				fileItem = new FileItem();
				
				DateTime aItemBDateTime = (items[i]).beginTime;
				DateTime aItemCDateTime = (items[i]).endTime;
				String aItemBStr = aItemBDateTime.toString();
				String aItemCStr = aItemCDateTime.toString();
				String itemBCStr = "";
				itemBCStr += (items[i].beginTime.year + "-" + items[i].beginTime.month + "-" + items[i].beginTime.day + " " + items[i].beginTime.hour + ":" + items[i].beginTime.minute + ":" + items[i].beginTime.second + " --- " + items[i].endTime.year + "-" + items[i].endTime.month + "-" + items[i].endTime.day + " " + items[i].endTime.hour + ":" + items[i].endTime.minute + ":" + items[i].endTime.second);
				Log.i("itl-查重\t", itemBCStr + "\t|\t" + Arrays.toString(items[i].rawFields));
				// Items are compared by the toString text of both times against the growing list,
				// so a duplicate inside the same batch is dropped as well: two entries with equal
				// begin and end strings keep only the first.
				for(FileItem fi : store.fileList) //遍历整个文件夹去查重
				{

					DateTime bItemBDateTime = fi.beginTime;
					DateTime bItemCDateTime = fi.endTime;
					String bItemStringB = bItemBDateTime.toString();
					String bItemStringC = bItemCDateTime.toString();
					Log.i("itl-第二层\t", bItemStringB + "\t|\t"  + bItemStringC);
					if(aItemBStr.equals(bItemStringB) && aItemCStr.equals(bItemStringC))//存在相同，不添加，中断循环
					{
						shouldAdd = false;
						Log.i("itl-不让添加\t", itemBCStr);
						break;
					}
				}
				Log.i("itl-第二层结束\tshouldAdd", "shouldAdd:"+shouldAdd);
				if(shouldAdd)
				{
					Log.i("itl-添加了\t", itemBCStr);
					// Only the holder is new; the time objects and rawFields array are shared with
					// the caller's item.
					fileItem.beginTime = items[i].beginTime;
					fileItem.endTime = items[i].endTime;
					fileItem.fileType = items[i].fileType;
					fileItem.channel = items[i].channel;
					fileItem.fileSize = items[i].fileSize;
					fileItem.rawFields = items[i].rawFields;
					
					store.fileList.add(fileItem);
				}
			}
		}
		
		return 0;
	}

	/**
	 * Returns null until a page with an offset of 0 or less has set the directory.
	 */
	public String getKey()
	{
		synchronized (this) {
			if (store.directory == null) {
				return null;
			}
			
			return new String(store.directory);
		}
	}
	
	/**
	 * Copying under the lock gives a consistent view; the bean and items are new, but their field
	 * objects are shared with the store.
	 */
	public FileListBean snapshot()
	{
		FileListBean fileListBean = new FileListBean();
		synchronized (this) {
			fileListBean.directory = store.directory;
			
			for (int i = 0; i < store.fileList.size(); i++) {
				FileItem fileItem = store.fileList.get(i);
				FileItem v = new FileItem();
				v.beginTime = fileItem.beginTime;
				v.endTime = fileItem.endTime;
				v.fileType = fileItem.fileType;
				v.channel = fileItem.channel;
				v.rawFields = fileItem.rawFields;
				v.fileSize = fileItem.fileSize;
				
				fileListBean.fileList.add(v);
			}
		}
		
		return fileListBean;
	}
	
}
