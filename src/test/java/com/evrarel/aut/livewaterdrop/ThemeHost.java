/*
 * Resolves each requested type/name to a resource id in the app package and prints a description
 * that depends on the resource's real type: a view tree for layouts, CustomDialog attribute values
 * for styles, a byte count for raw files and the coerced string for anything else. show drives the
 * loop. valueOf and printTree format what it finds, and all three share the res field for name
 * lookups.
 */
package com.evrarel.aut.livewaterdrop;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the app-lock program that loads this theme, which can't be had here: it asks the
 * theme for each resource named in -Dshow (comma-separated type/name) and prints what it gets.
 * Run with: mvn -q test -Dtest=ThemeHost -Dshow=layout/numboard,style/custom_dialog_holo_dark
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeHost {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void show() throws IOException {
        for (String item : System.getProperty("show", "layout/numboard").split(",")) {
            // With a null defType, getIdentifier needs the item to carry its own "type/name"
            // prefix. A result of 0 means no match, so the item is reported and skipped rather
            // than failing the run.
            int id = res.getIdentifier(item.trim(), null, context.getPackageName());
            if (id == 0) {
                System.out.println(item + ": not in this theme");
                continue;
            }
            System.out.println(item + ":");
            // The type is read back from the resolved id, not parsed from the input text, so the
            // branch always follows what the resource actually is.
            switch (res.getResourceTypeName(id)) {
                case "layout":
                    printTree(LayoutInflater.from(context).inflate(id, null), "  ");
                    break;
                case "style":
                    // Only attributes listed in CustomDialog are read, so other items the style
                    // sets are never printed.
                    TypedArray a = context.obtainStyledAttributes(id, R.styleable.CustomDialog);
                    for (int i = 0; i < R.styleable.CustomDialog.length; i++) {
                        System.out.println("  " + res.getResourceEntryName(R.styleable.CustomDialog[i]) + " = " + valueOf(a.peekValue(i)));
                    }
                    a.recycle();
                    break;
                case "raw":
                    try (InputStream in = res.openRawResource(id)) {
                        System.out.println("  " + in.readAllBytes().length + " bytes");
                    }
                    break;
                default:
                    TypedValue value = new TypedValue();
                    // Passing true resolves references through to the final value, which leaves
                    // value.resourceId naming the resource it came from.
                    res.getValue(id, value, true);
                    System.out.println("  " + valueOf(value));
            }
        }
    }

    private String valueOf(TypedValue value) {
        // peekValue gives null for an attribute the style leaves unset.
        if (value == null) return "unset";
        String text = String.valueOf(value.coerceToString());
        // A resourceId of 0 means the value is inline data, so only its text is printed.
        return value.resourceId == 0 ? text : text + " (" + res.getResourceName(value.resourceId) + ")";
    }

    private void printTree(View view, String indent) {
        // Views without an id print only their class name.
        String id = view.getId() == View.NO_ID ? "" : " " + res.getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of nesting adds two spaces, so the printed indentation mirrors the view
            // hierarchy.
            for (int i = 0; i < group.getChildCount(); i++) printTree(group.getChildAt(i), indent + "  ");
        }
    }
}
