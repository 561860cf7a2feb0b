/*
 * Checks the hand-kept holder classes of resource ids against the R classes that aapt generates.
 * One test inflates a real layout through the holder ids. The other uses reflection to compare
 * every static int field of each listed holder, and each styleable field of WidgetStyleables, with
 * the R field of the same name, collecting every mismatch before asserting.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void aLayoutTheCodeReadsInflatesThroughItsHolderIds() {
        // Inflating about_us through LayoutIds and then finding tv_version through ResourceIds
        // fails if either holder value has drifted from R.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.about_us, null);
        assertTrue(root.findViewById(ResourceIds.tv_version) instanceof TextView);
    }

    /** Every holder value equals the value aapt gave the same name in R. */
    @Test
    public void holdersAgreeWithR() throws Exception {
        // Each row names a holder class and the R inner class its fields are looked up in; the
        // pairing is used exactly as listed.
        String[][] holders = {
                {"app.res.AnimationResIds", "anim"}, {"app.res.LayoutResIds", "array"}, {"app.res.AttrResIds", "attr"},
                {"app.res.BoolResIds", "bool"}, {"app.res.ColorResIds", "color"}, {"app.res.DimenIds", "dimen"},
                {"app.res.DrawableIds", "drawable"}, {"app.res.ResourceIds", "id"}, {"app.res.IndicatorIds", "integer"},
                {"app.res.LayoutIds", "layout"}, {"app.res.MipmapIds", "mipmap"}, {"app.res.StringResources", "string"},
                {"app.res.StyleIds", "style"}, {"app.resource.IdResources", "id"}, {"app.resource.LayoutResources", "layout"},
                {"app.resource.DrawableResources", "mipmap"}, {"app.resource.StringResources", "string"},
                {"app.resource.StyleResources", "style"}};
        // Mismatches are collected rather than asserted one at a time, so a single run reports
        // every drifted name.
        List<String> differ = new ArrayList<>();
        for (String[] holder : holders) {
            Class<?> r = Class.forName("cn.dorvebex.medkb.R$" + holder[1]);
            for (Field f : Class.forName(holder[0]).getDeclaredFields()) {
                // Only static int fields are compared; any other field in a holder is skipped.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                // If R has no field of that name, getField throws and the test fails with that
                // exception instead of adding the name to differ.
                int inR = r.getField(f.getName()).getInt(null);
                if (inR != f.getInt(null)) differ.add(holder[0] + "." + f.getName());
            }
        }
        Class<?> styleable = Class.forName("cn.dorvebex.medkb.R$styleable");
        for (Field f : WidgetStyleables.class.getDeclaredFields()) {
            Object inR = styleable.getField(f.getName()).get(null);
            // Int fields are compared with equals. Arrays are compared against R's array cut to
            // the holder's length, so a holder may list a prefix: with a holder of length 3 and an
            // R array of length 5, only the first three entries are checked.
            if (f.getType() == int.class ? !inR.equals(f.get(null))
                    : !Arrays.equals((int[]) f.get(null), Arrays.copyOf((int[]) inR, ((int[]) f.get(null)).length))) {
                differ.add("WidgetStyleables." + f.getName());
            }
        }
        // Comparing with an empty list makes the failure message print every mismatched holder
        // field.
        assertEquals(new ArrayList<String>(), differ);
    }
}
