package app.scale;

import app.base.core.util.PixelSize;

import java.util.Comparator;

/**
 * Orders preview sizes by the score the given ScaleStrategy assigns to them for the target
 * size, highest score first.
 */
public class ScaleComparator implements Comparator<PixelSize> {

    /**
     * Scores always come from this strategy, measured against target.
     */
    public final ScaleStrategy strategy;
    public final PixelSize target;

    @Override
    public int compare(PixelSize lhs, PixelSize rhs) {
        float lScale = strategy.computeScale(lhs, target);
        float rScale = strategy.computeScale(rhs, target);
        // The arguments are swapped so higher scores sort first. Float.compare puts NaN after
        // every number.
        return Float.compare(rScale, lScale);
    }

    public ScaleComparator(ScaleStrategy strategy, PixelSize target) {
        this.strategy = strategy;
        this.target = target;
    }
}
