package lib.skeleton.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;

/**
 * Placeholder rows shown in a list while its content loads (see {@link SkeletonBuilder}).
 */
public class Skeleton implements SkeletonHolder {

    private final RecyclerViewSkeletonScreen screen;

    private Skeleton(RecyclerViewSkeletonScreen screen) {
        this.screen = screen;
    }

    @Override
    public void hide() {
        screen.hide();
    }

    /** Settings of a list placeholder; {@link #build()} shows it. */
    public static class SkeletonBuilder {
        public final RecyclerView recyclerView;
        public RecyclerView.Adapter adapter;
        public int layoutId;
        public boolean shimmer = true;
        public int itemCount = 10;
        public boolean repeat;
        public int columns = 1;
        public int durationMillis = 1000;

        public SkeletonBuilder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Skeleton build() {
            RecyclerViewSkeletonScreen screen = com.ethanhua.skeleton.Skeleton.bind(recyclerView)
                    .adapter(adapter)
                    .load(layoutId)
                    .shimmer(shimmer)
                    .count(itemCount)
                    .duration(durationMillis)
                    .show();
            return new Skeleton(screen);
        }
    }
}
