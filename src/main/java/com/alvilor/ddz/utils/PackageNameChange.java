/*
 * Looks up resource ids by name at runtime in the application's own package, so callers can refer
 * to resources without compiled R constants.
 */
package com.alvilor.ddz.utils;

import com.xm.ddz.xiaomi.mi.DDZApplication;

public class PackageNameChange {

    public static int getResIdentifier(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists;
        // DDZApplication.getInstance() must already be set.
        return DDZApplication.getInstance().getApplicationContext().getResources().getIdentifier(name, type, DDZApplication.getInstance().getApplicationContext().getPackageName());
    }

    public static int  getId(String name) {
        return getResIdentifier(name, "id");
    }

    public static int getString(String name) {
        return getResIdentifier(name, "string");
    }

    public static int getDrawable(String name) {
        return getResIdentifier(name, "drawable");
    }

    public static int getLayout(String name) {
        return getResIdentifier(name, "layout");
    }

    public static int getAnim(String name) {
        return getResIdentifier(name, "anim");
    }

    public static int getBool(String name) {
        return getResIdentifier(name, "bool");
    }

}
