/*
 * Reports whether the top activity of the most recent task matches a given package or class name,
 * using ActivityManager.getRunningTasks and logging the names it finds.
 */
package com.example.jjhome.network.ddpush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public class TopActivityChecker {
	public static boolean isTopPackage(Context context, String pkg) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // getRunningTasks(1) returns at most one task; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        android.app.ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        ComponentName topActivity = info.topActivity;
        
	    Log.d("Debug", "pkg:"+topActivity.getPackageName());
	    Log.d("Debug", "cls:"+topActivity.getClassName());
	    
	      // pkg must be non-null, since equals is called on it; only the reported package name is
	      // trimmed, not the argument.
	      if (pkg.equals(topActivity.getPackageName().trim())) {
	          return true;
	      } else {
	          return false;
	      }
	}
	
	public static boolean isTopClass(Context context, String cls) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        android.app.ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        ComponentName topActivity = info.topActivity;
        
	    Log.d("Debug", "pkg:"+topActivity.getPackageName());
	    Log.d("Debug", "cls:"+topActivity.getClassName());
	    
	    Log.d("Debug", "className:"+cls);
	    
	    
	      // Compares against the fully qualified class name from ComponentName.getClassName; cls
	      // must be non-null.
	      if (cls.equals(topActivity.getClassName().trim())) {
	          return true;
	      } else {
	          return false;
	      }
	}
}
