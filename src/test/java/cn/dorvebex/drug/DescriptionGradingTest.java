/*
 * Tests the grading page on its own, started by the open helper with the same extras the
 * instructions page puts and read back through the text helper. Type "1" is pregnancy: the grading
 * "FDA：C<br/>" is split at its full-width colon into a name and a value without the trailing
 * break, and the empty origin and grade sections are hidden. Type "2" is lactation: the name shows
 * a fixed label, the value is taken after the ASCII colon, and the empty description section is
 * hidden.
 */
package cn.dorvebex.drug;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;

import cn.dorvebex.drug.activity.DescriptionGradingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The grading page as the instructions page opens it, for pregnancy and for lactation. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DescriptionGradingTest {

    @Test
    public void pregnancyGradingSplitsItsLabelAndHidesEmptySections() {
        // The arguments are type, grading, origin, description and grade; origin and grade are
        // empty, so their views are expected to be GONE.
        DescriptionGradingActivity activity = open("1", "FDA：C<br/>", "", "动物实验显示有风险", "");
        assertEquals("FDA", text(activity, ResourceIds.tv_grading_name));
        assertEquals("C", text(activity, ResourceIds.tv_grading_value));
        assertEquals("苯磺酸氨氯地平片", text(activity, ResourceIds.tv_drug_name));
        assertEquals("动物实验显示有风险", text(activity, ResourceIds.tv_description_value));
        assertEquals(View.GONE, activity.findViewById(ResourceIds.tv_origin_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.tv_grade_value).getVisibility());
    }

    @Test
    public void lactationKeepsItsLabelAndTakesTheValueAfterTheColon() {
        // Here the grading uses an ASCII colon, and only the description is empty.
        DescriptionGradingActivity activity = open("2", "Hale:L3", "Hale 哺乳期用药", "", "慎用");
        // The part before the colon ("Hale") is not shown; the fixed lactation label takes its
        // place.
        assertEquals("哺乳分级", text(activity, ResourceIds.tv_grading_name));
        assertEquals("L3", text(activity, ResourceIds.tv_grading_value));
        // A non-empty origin makes its section visible with a fixed heading, while the origin text
        // itself goes elsewhere.
        assertEquals("哺乳期资料来源", text(activity, ResourceIds.tv_origin_name));
        assertEquals("慎用", text(activity, ResourceIds.tv_grade_value));
        assertEquals(View.GONE, activity.findViewById(ResourceIds.tv_description_name).getVisibility());
    }

    /** Starts the page with the extras DrugsDetailMoreActivity puts. */
    private static DescriptionGradingActivity open(String type, String grading, String origin, String description,
                                                   String grade) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionGradingActivity.class);
        intent.putExtra("drugName", "苯磺酸氨氯地平片");
        intent.putExtra("type", type);
        intent.putExtra("grading", grading);
        intent.putExtra("origin", origin);
        intent.putExtra("description", description);
        intent.putExtra("grade", grade);
        // setup() runs create, start and resume, so the views are filled before the activity is
        // returned.
        return Robolectric.buildActivity(DescriptionGradingActivity.class, intent).setup().get();
    }

    private static String text(DescriptionGradingActivity activity, int id) {
        // This cast assumes the id belongs to a TextView; any other view type would throw
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
