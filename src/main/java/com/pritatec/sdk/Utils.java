package com.pritatec.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * The string resource of that name in the app's package, or defaultValue when there is none.
     */
    public static String GetResString(Context context, String name, String defaultValue) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id > 0 ? context.getString(id) : defaultValue;
    }

    /**
     * Those of the given permissions that the app does not hold; empty when it holds all.
     */
    public static List<String> GetRequestPermissions(Context context, String[] permissions) {
        List<String> request_permissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                request_permissions.add(permission);
            }
        }
        return request_permissions;
    }
}
