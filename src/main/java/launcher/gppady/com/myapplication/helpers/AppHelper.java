/*
 * Queries the package manager for launcher activities and offers helpers over the app cache in
 * GPApplication. getLauncherApps builds one AppInfo per launchable activity, tagged by
 * isSystemApp, and sorts the list. The find methods fill GPApplication.gpItems with that list on
 * first use when it is null, then return the first package name containing a fixed word.
 * getVisibleApps filters the cache against hiddenPackages, and launchApp starts an app and moves
 * its cache entry to the head of recentApps. The remaining helpers open the uninstall prompt and
 * check whether a package is installed or is a system app.
 */
package launcher.gppady.com.myapplication.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.gppady.com.myapplication.GPApplication;
import launcher.gppady.com.myapplication.model.AppInfo;

public class AppHelper {
    /**
     * Returns the cached apps whose package name is not in hiddenPackages. Unlike the find methods,
     * it does not load the cache, so gpItems must already be filled.
     */
    public static ArrayList getVisibleApps(){
        ArrayList list=new ArrayList();
        for(int i=0;i<GPApplication.gpItems.size();i++){
            if(GPApplication.hiddenPackages.contains(((AppInfo) GPApplication.gpItems.get(i)).getPackageName())){

            }else{
                list.add(GPApplication.gpItems.get(i));
            }
        }
        // Keeps the cache order, so a sorted cache gives a sorted result.
        return list;
    }
    /**
     * Builds one entry per MAIN/LAUNCHER activity, so a package with two launcher activities
     * appears twice; the last AppInfo argument is always false here.
     */
    public static ArrayList getLauncherApps(Context ctx) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

        PackageManager pm = ctx.getPackageManager();

        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> launchables = ctx.getPackageManager()
                .queryIntentActivities(main, 0);

        int sz = launchables.size();
        for (int i = 0; i < sz; i++) {
            ResolveInfo r = launchables.get(i);
            String appLabel=r.loadLabel(pm).toString();
            String packageName=r.activityInfo.packageName;
            if(isSystemApp(ctx, packageName)){
                apps.add(new AppInfo(appLabel, packageName, r.loadIcon(pm),true,false));
            }else {
                apps.add(new AppInfo(appLabel, packageName, r.loadIcon(pm),false,false));
            }
        }
        // Sorting happens once per call, and the find methods scan in this order, so it decides
        // which match comes first.
        Collections.sort(apps, AppInfo.COMPARATOR);
        return apps;
    }
    /**
     * Starts the system uninstall prompt with a package: URI and returns without waiting for the
     * user's answer.
     */
    public static void uninstallApp(Context ctx, final String packageName) {
        final Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, Uri
                .parse("package:" + packageName));

        ctx.startActivity(uninstallIntent);
    }
    public static boolean isPackageInstalled(final String pkgname,
                                             final Context ctx) {
        boolean packageInstalled = false;
        final PackageManager pkgmgr = ctx.getPackageManager();
        try {
            // Only success or NameNotFoundException matters here; the returned PackageInfo is
            // discarded.
            pkgmgr.getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
            packageInstalled = true;
        } catch (final PackageManager.NameNotFoundException e) {
            packageInstalled = false;
        }
        return packageInstalled;

    }
    /**
     * Matching is a case-sensitive substring test on the package name, and the first hit in cache
     * order wins; returns null when nothing contains "calendar".
     */
    public static String findCalendarApp(Context context){
        //Get list of application icons with labels
        if(GPApplication.gpItems==null){
            GPApplication.gpItems=getLauncherApps(context);
        }
        for(int i=0;i<GPApplication.gpItems.size();i++){
            //Find Calendar App
            if(((AppInfo) GPApplication.gpItems.get(i)).getPackageName().contains("calendar")){
                return ((AppInfo) GPApplication.gpItems.get(i)).getPackageName();
            }
        }
        return null;
    }
    public static boolean isSystemApp(Context ctx, String package_name) {
        try{
            // Any exception, including an unknown package, yields false rather than propagating.
            PackageInfo sysAppsInfo=ctx.getPackageManager().getPackageInfo(package_name, 0);
            ApplicationInfo appInfo=sysAppsInfo.applicationInfo;
            // Tests the FLAG_SYSTEM bit in the application flags.
            if ((appInfo.flags &ApplicationInfo.FLAG_SYSTEM)!=0)  {
                return true;
            }   else {
                return false;
            }
        }catch (Exception e) {
            return false;
        }

    }
    /**
     * For example, a package named com.android.deskclock contains "clock" and would be returned if
     * no earlier entry matched.
     */
    public static String findClockApp(Context context){
        //Get list of application icons with labels
        if(GPApplication.gpItems==null){
            GPApplication.gpItems=getLauncherApps(context);
        }
        for(int i=0;i<GPApplication.gpItems.size();i++){
            //Find Clock App
            if(((AppInfo) GPApplication.gpItems.get(i)).getPackageName().contains("clock")){
                return ((AppInfo) GPApplication.gpItems.get(i)).getPackageName();
            }
        }
        return null;
    }
    /**
     * Any exception thrown while starting the app or while updating the recent list is caught and
     * reported with a toast.
     */
    public static void launchApp(Context context, String packageName){
        try{
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            // The launched app goes to the front of the recent list, once.
            for (Object app : GPApplication.gpItems) {
                // Matching here is exact equality on the package name, unlike the substring test
                // in the find methods.
                if (((AppInfo) app).getPackageName().equals(packageName)) {
                    GPApplication.recentApps.remove(app);
                    GPApplication.recentApps.add(0, app);
                }
            }
        }catch(Exception e){
            Toast.makeText(context, "Can't launch this app", Toast.LENGTH_LONG).show();
        }
    }
    public static String findVideoApp(Context context){
        //Get list of application icons with labels
        if(GPApplication.gpItems==null){
            GPApplication.gpItems=getLauncherApps(context);
        }
        for(int i=0;i<GPApplication.gpItems.size();i++){
            //Find Video App
            if(((AppInfo) GPApplication.gpItems.get(i)).getPackageName().contains("video")){
                return ((AppInfo) GPApplication.gpItems.get(i)).getPackageName();
            }
        }
        return null;
    }
    /**
     * "note" also matches longer names such as com.example.notes, since only containment is
     * tested.
     */
    public static String findNoteApp(Context context){
        //Get list of application icons with labels
        if(GPApplication.gpItems==null){
            GPApplication.gpItems=getLauncherApps(context);
        }
        for(int i=0;i<GPApplication.gpItems.size();i++){
            //Find Note App
            if(((AppInfo) GPApplication.gpItems.get(i)).getPackageName().contains("note")){
                return ((AppInfo) GPApplication.gpItems.get(i)).getPackageName();
            }
        }
        return null;
    }
    /**
     * Loads the cache first when it is null, so calling this before the cache exists still works;
     * returns null if no package contains "weather".
     */
    public static String findWeatherApp(Context context){
        //Get list of application icons with labels
        if(GPApplication.gpItems==null){
            GPApplication.gpItems=getLauncherApps(context);
        }
        for(int i=0;i<GPApplication.gpItems.size();i++){
            //Find Weather App
            if(((AppInfo) GPApplication.gpItems.get(i)).getPackageName().contains("weather")){
                return ((AppInfo) GPApplication.gpItems.get(i)).getPackageName();
            }
        }
        return null;
    }
}
