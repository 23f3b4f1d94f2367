/*
 * Checks under Robolectric that every generated R constant names its own resource, and that the
 * board, verify and dialog layouts inflate with the views their id prefixes promise. It also
 * checks that the dialog styles and animations carry the expected values. assertViews links R.id
 * field names to views by prefix and asks viewClass for each view's expected class, which is
 * inferred from the end of the name, so renaming an id can change which class it must be.
 */
package com.evrarel.aut.livewaterdrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme as the app-lock program loads it: its resources, under R's numbers. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdOfRResolvesToItsOwnResource() throws Exception {
        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            // Styleable fields are int arrays and attribute indexes, not resource ids, so they
            // cannot go through getResourceName.
            if (type == R.styleable.class) continue;
            for (Field field : type.getFields()) {
                String expected = "com.evrarel.aut.livewaterdrop:" + type.getSimpleName() + "/" + field.getName();
                assertEquals(expected, res.getResourceName(field.getInt(null)));
                checked++;
            }
        }
        // The total is pinned, so adding or removing any resource fails here until the count is
        // updated.
        assertEquals(503, checked);
    }

    @Test
    public void boardsInflateWithTheirViews() {
        int[] numboards = {R.layout.numboard, R.layout.numboard_land, R.layout.best_numboard, R.layout.best_numboard_land};
        int[] patternBoards = {R.layout.pattern_board, R.layout.pattern_board_land,
                R.layout.best_pattern_board, R.layout.best_pattern_board_land};
        // Each numboard must contain every id starting with numboard_ as well as the shared
        // more-button and ad container ids.
        for (int layout : numboards) assertViews(layout, "numboard_", "locker_board_more", "adview_layout");
        for (int layout : patternBoards) assertViews(layout, "pattern_board_", "locker_board_more", "adview_layout");
        assertViews(R.layout.verify, "verify_", "update_version_", "rolltext");
    }

    @Test
    public void dialogGetsItsViewsStylesAndAnimations() {
        // assertViews returns the inflated root, so this requires the panel layout to be the
        // layout's top view.
        assertEquals(R.id.custom_dialog_panelLayout, assertViews(R.layout.custom_dialog_holo, "custom_dialog_").getId());

        int[][] styles = {{R.style.custom_dialog_holo_dark, R.drawable.dialog_full_holo_dark},
                {R.style.custom_dialog_holo_light, R.drawable.dialog_full_holo_light}};
        for (int[] style : styles) {
            TypedArray a = context.obtainStyledAttributes(style[0], R.styleable.CustomDialog);
            // Both styles must set every CustomDialog attribute, not just the background.
            for (int i = 0; i < R.styleable.CustomDialog.length; i++) assertTrue("CustomDialog " + i, a.hasValue(i));
            assertEquals(style[1], a.getResourceId(R.styleable.CustomDialog_dialogFullBackground, 0));
            a.recycle();
        }

        // A delta of 0 demands exact values: appear must start fully transparent and disappear
        // fully opaque.
        assertEquals(0f, alphaAtStart(R.anim.custom_dialog_appear), 0f);
        assertEquals(1f, alphaAtStart(R.anim.custom_dialog_disappear), 0f);

        View row = LayoutInflater.from(context).inflate(R.layout.simple_list_item_multiple_choice, null);
        // The inflated row itself, not a child, must be checkable and carry the platform text1 id.
        assertTrue(row instanceof Checkable);
        assertEquals(android.R.id.text1, row.getId());
    }

    /** Inflates the layout and checks that each id of R starting with one of the prefixes is there, of its class. */
    private View assertViews(int layout, String... prefixes) {
        View root = LayoutInflater.from(context).inflate(layout, null);
        int found = 0;
        for (Field field : R.id.class.getFields()) {
            String name = field.getName();
            for (String prefix : prefixes) {
                if (!name.startsWith(prefix)) continue;
                // The id is looked up by name rather than read from the field, so this also checks
                // that name lookup and R agree.
                View view = root.findViewById(res.getIdentifier(name, "id", context.getPackageName()));
                assertNotNull(name, view);
                Class<?> expected = viewClass(name);
                // An expected View.class means exactly View, so a TextView where a plain View is
                // expected fails. Other expected classes accept subclasses.
                assertTrue(name + " is " + view.getClass(), expected == View.class ? view.getClass() == View.class : expected.isInstance(view));
                found++;
                // The break counts an id once even if it matches several prefixes.
                break;
            }
        }
        // Needs more matches than prefixes. With three prefixes, at least four ids must be found,
        // which catches prefixes that match nothing.
        assertTrue(found > prefixes.length);
        return root;
    }

    private static Class<?> viewClass(String id) {
        // String.matches needs the whole name to match, so each rule tests the name's ending, and
        // the first rule that matches wins. For example, "custom_dialog_icon" falls through the
        // TextView rule and lands on ImageView.
        if (id.matches(".*(_textview|headerText|rolltext|title|message|retrieve_pwd)")) return TextView.class;
        if (id.matches(".*(_imageview|_image|icon)")) return ImageView.class;
        if (id.endsWith("_edittext")) return EditText.class;
        if (id.matches(".*(_button|cancel|ok)")) return Button.class;
        // Lower-casing lets both "ScrollView" and "scrollview" endings match.
        if (id.toLowerCase().endsWith("scrollview")) return ScrollView.class;
        if (id.endsWith("list")) return ListView.class;
        if (id.matches(".*(parent|whole_layout|appinfo|infoslayout|numslayout|_slot|Panel|panelLayout|adview_layout)")) {
            return ViewGroup.class;
        }
        return View.class;
    }

    private float alphaAtStart(int anim) {
        Animation animation = AnimationUtils.loadAnimation(context, anim);
        assertTrue(animation instanceof AlphaAnimation);
        Transformation t = new Transformation();
        // With the start time at 0, sampling at time 0 yields the animation's first frame, so t's
        // alpha is its starting value.
        animation.setStartTime(0);
        animation.getTransformation(0, t);
        return t.getAlpha();
    }
}
