package net.applock;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kv.applock.bean.AppBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the maker's remote-management portal client: the portal server can't be had, so
 * this keeps what the app reports, as the portal would, in the app's SharedPreferences
 * ("net_manager"): the code under "code", the app list under "apps" as JSON of AppBean's exposed
 * fields.
 */
public final class NetManager {

    private static final NetManager instance = new NetManager();
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static NetManager getInstance() {
        return instance;
    }

    public void updateCode(Context context, String code) {
        prefs(context).edit().putString("code", code).apply();
    }

    public void updateApps(Context context, List<AppBean> apps) {
        prefs(context).edit().putString("apps", gson.toJson(apps)).apply();
    }

    public void updateSingleApp(Context context, AppBean app) {
        List<AppBean> apps = gson.fromJson(prefs(context).getString("apps", "[]"),
                new TypeToken<ArrayList<AppBean>>() {}.getType());
        for (Iterator<AppBean> it = apps.iterator(); it.hasNext(); ) {
            if (it.next().getPackageName().equals(app.getPackageName())) {
                it.remove();
            }
        }
        apps.add(app);
        updateApps(context, apps);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("net_manager", Context.MODE_PRIVATE);
    }
}
