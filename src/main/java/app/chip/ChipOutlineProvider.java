/*
 * Gives a view its outline by copying the outline of the chip's own drawable, and gives an outline
 * with alpha 0 when the chip has no drawable. The view argument is ignored, since only the stored
 * chip is read.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @TargetApi(21)
    @Override
    public void getOutline(@NonNull View view, @NonNull Outline outline) {
        if (chip.getChipDrawable() != null) {
            chip.getChipDrawable().getOutline(outline);
        } else {
            // No drawable: provide an empty outline.
            outline.setAlpha(0.0f);
        }
    }
}
