/*
 * Pages level slots into a grid whose size is derived from the pager size and one measured item.
 * The constructor measures an item, and each size change posts setDimension to compute columns,
 * rows and items per page. Each page is a cached GridView whose adapter maps its slots to a global
 * level index. Pages render only once setLevels has supplied a list and a size has been computed.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.LevelLoader;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.R;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.Settings;

import java.util.ArrayList;
import java.util.List;

import org.andengine.util.adt.pool.RunnablePoolItem;

public class LevelPager extends ViewPager {
    Settings settings;

    public interface OnStartListener {
        public void onStart();
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this makes the pager drop its pages and
     * instantiate them again, so stars and locks reflect new progress.
     */
    public void update() {
        levelAdapter.notifyDataSetChanged();
    }

    class LevelAdapter extends PagerAdapter {

        List<GridView> grids = new ArrayList<>();
        int w = 0;
        int h = 0;
        int itemsPerPage;
        int itemWidth;
        int itemHeight;
        int cols;
        int rows;

        /**
         * Inflates a throwaway item and measures it unconstrained to get the natural slot size
         * that setDimension divides by.
         */
        public LevelAdapter(ViewGroup viewGroup) {
            ItemLevel itemLevel = (ItemLevel) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_level, viewGroup, false);
            itemLevel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemWidth = itemLevel.getMeasuredWidth();
            itemHeight = itemLevel.getMeasuredHeight();
        }

        public void setDimension(int w, int h) {
            this.w = w;
            this.h = h;

            // For example, a 1000x900 pager with 240x300 items gives 4 columns, 3 rows and 12
            // slots per page; leftover space is discarded.
            cols = w / itemWidth;
            rows = h / itemHeight;
            itemsPerPage = cols * rows;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 until both levels and a size exist; otherwise the count rounds up, so 13
            // levels at 12 per page give 2 pages.
            return levels != null && itemsPerPage != 0 ? (int) Math.ceil((float) levels.size() / (float) itemsPerPage) : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Grids are created in page order, each bound to its own index.
            while (position >= grids.size()) {
                GridView grid = new GridView(getContext());
                grids.add(grid);
                grid.setAdapter(new GridLevelAdapter(grids.size() - 1));
            }

            GridView grid = grids.get(position);
            grid.setNumColumns(cols);
            // Leftover height goes into row spacing: h 1000 with 3 rows of 300 gives 333 - 300 =
            // 33.
            grid.setVerticalSpacing(h / rows - itemHeight);
            container.addView(grid);

            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class GridLevelAdapter extends BaseAdapter {

        int gridPosition;

        public GridLevelAdapter(int position) {
            this.gridPosition = position;
        }

        @Override
        public int getCount() {
            return levelAdapter.itemsPerPage;
        }

        @Override
        public Object getItem(int position) {
            return levels.get(gridPosition * levelAdapter.itemsPerPage + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemLevel itemLevel = (ItemLevel) convertView;
            if (itemLevel == null) {
                itemLevel = (ItemLevel) LayoutInflater.from(getContext()).inflate(R.layout.item_level, parent, false);
            }
            // Slots past the end of levels receive a null level and render as empty.
            int levelIndex = gridPosition * levelAdapter.itemsPerPage + position;

            // bonus info of the preceding level
            Settings.LevelInfo previous = null;

            // Index 0 has no predecessor, so previous stays null there.
            if (levelIndex > 0 && levelIndex <= levels.size()) {
                previous = settings.getLevelBonuses(levels.get(levelIndex - 1).getOrder());
            }

            // in range
            LevelLoader.Level level = levelIndex < levels.size() ? levels.get(levelIndex) : null;
            itemLevel.setLevel(level, levelIndex + 1, previous);
            return itemLevel;
        }
    }

    LevelAdapter levelAdapter;
    List<LevelLoader.Level> levels;
    LevelPager.OnStartListener onStartListener;

    public LevelPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        settings = Settings.getSettings(getContext());

        levelAdapter = new LevelAdapter(this);
        setAdapter(this.levelAdapter);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        // Zero sizes are skipped. The posted task runs outside the current layout pass, and
        // onStart fires after setDimension so the listener sees the real page count.
        if (w > 0 && h > 0) {
            post(new RunnablePoolItem() {
                @Override
                public void run() {
                    levelAdapter.setDimension(w, h);
                    if (onStartListener != null) onStartListener.onStart();
                }
            });
        }
        super.onSizeChanged(w,h,oldw,oldh);
    }

    /**
     * Does not notify the adapter; call update afterwards to show the new list.
     */
    public void setLevels(List<LevelLoader.Level> levels) {
        this.levels = levels;
    }

    public int getPageCount() {
        return levelAdapter.getCount();
    }

    public void setOnStart(LevelPager.OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }
}
