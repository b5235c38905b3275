/*
 * Looks up resource ids by name at runtime within the app's own package, with each method fixed to
 * one resource type. All of them delegate to Resources.getIdentifier, which returns 0 when no
 * resource has that name and type, so callers must check for 0 before passing the id to resource
 * APIs.
 */
package com.valvavia.game.h5.android.utils;

import android.content.Context;

public class ResourceUtil {
    public static int getArrayId(Context context, String arryName) {
        // For example, getArrayId(context, "levels") resolves the array named levels in
        // context.getPackageName(), or returns 0 if there is none.
        return context.getResources().getIdentifier(arryName, "array", context.getPackageName());
    }

    public static int getColorId(Context context, String colorName) {
        return context.getResources().getIdentifier(colorName, "color",
                context.getPackageName());
    }

    public static int getDimenId(Context context, String dimenName) {
        return context.getResources().getIdentifier(dimenName, "dimen",
                context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
    }

    /**
     * The "id" type covers view ids declared in layouts or in id resources.
     */
    public static int getId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout",
                context.getPackageName());
    }

    public static int getStringId(Context context, String stringName) {
        return context.getResources().getIdentifier(stringName, "string",
                context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, "style",
                context.getPackageName());
    }
}
