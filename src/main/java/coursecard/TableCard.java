/*
 * Builds a table card whose columns all stretch to share the width. renderData clears the table,
 * reads the "rows" extra, and adds one TableRow per entry with one padded TextView per cell. If
 * "rows" is missing or not a List, the table stays empty.
 */
package coursecard;

import android.content.Context;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;

import java.util.List;

import app.course.card.CourseCardBase;

/** A table (viewType 6): extras "rows", a list of rows, each a list of cells; the first is the head. */
public final class TableCard extends CourseCardBase<BaseCourseMetadata> {
    public TableLayout tableLayout;

    public TableCard(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context) {
        tableLayout = new TableLayout(context);
        tableLayout.setStretchAllColumns(true);
        return tableLayout;
    }

    @Override
    public void renderData(BaseCourseMetadata data) {
        // Clears rows from an earlier bind so that binding again replaces the table instead of
        // appending to it.
        tableLayout.removeAllViews();
        Object rows = data.extras.get("rows");
        if (!(rows instanceof List)) {
            return;
        }
        // Converts 8 dp to pixels, truncated toward zero; at density 2.75 this gives 22 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (Object row : (List<?>) rows) {
            TableRow tableRow = new TableRow(getContext());
            // An entry that is not a List still adds a row, which stays empty.
            if (row instanceof List) {
                for (Object cell : (List<?>) row) {
                    TextView cellView = new TextView(getContext());
                    cellView.setPadding(padding, padding, padding, padding);
                    // String.valueOf shows a number as its digits and a null cell as "null".
                    cellView.setText(String.valueOf(cell));
                    tableRow.addView(cellView);
                }
            }
            tableLayout.addView(tableRow);
        }
    }
}
