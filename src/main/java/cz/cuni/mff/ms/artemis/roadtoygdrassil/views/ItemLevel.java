/*
 * Renders one slot of a level-select grid in one of three states: empty when the level is null,
 * locked when the previous level is not finished, or playable. A playable slot shows stars from
 * the stored bonus ratio, and a click starts GameActivity with the level's file, source, display
 * number and order. setLevel must run after the layout's children exist, because it looks them up
 * on its first call and caches them for later calls on the same view.
 */
package cz.cuni.mff.ms.artemis.roadtoygdrassil.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.cuni.mff.ms.artemis.roadtoygdrassil.GameActivity;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.LevelLoader;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.R;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.Settings;
import cz.cuni.mff.ms.artemis.roadtoygdrassil.Typefaces;

public class ItemLevel extends RelativeLayout {

    Settings settings;
    TextView textLevel;
    View starFirst;
    View starSecond;
    View starThird;
    ImageView background;

    public ItemLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = Settings.getSettings(context);
    }

    public void setLevel(final LevelLoader.Level level, final int levelNum, Settings.LevelInfo previous) {

        // Children are looked up once and then reused when the view is recycled. The constructor
        // cannot do this because inflated children are not attached to the view yet at that point.
        if (textLevel == null) {
            textLevel = (TextView) findViewById(R.id.text_level);
            textLevel.setTypeface(Typefaces.get(getContext(), "fonts/runovacisla.ttf"));
            starFirst = findViewById(R.id.star_first);
            starSecond = findViewById(R.id.star_second);
            starThird = findViewById(R.id.star_third);
            background = (ImageView) findViewById(R.id.background);
        }

        if (level == null) {
            background.setImageResource(R.drawable.level_inactive);
            textLevel.setText("");
            // Clearing the listener matters on reuse: a recycled view that last showed a playable
            // level would otherwise still launch that level.
            setOnClickListener(null);
            starFirst.setVisibility(INVISIBLE);
            starSecond.setVisibility(INVISIBLE);
            starThird.setVisibility(INVISIBLE);
        } else {
            Settings.LevelInfo self = settings.getLevelBonuses(level.getOrder());

            // check if level is locked
            if (previous != null && !previous.finished) {
                // A null previous means the slot has no predecessor, so such a slot is never
                // locked.
                background.setImageResource(R.drawable.level_locked);
                textLevel.setText("");
                setOnClickListener(null);
                starFirst.setVisibility(INVISIBLE);
                starSecond.setVisibility(INVISIBLE);
                starThird.setVisibility(INVISIBLE);
            } else {
                // With bonusSum of zero the ratio stays 0 and no star shows. For example, 2 of 3
                // bonuses gives 2f/3f, which equals the second threshold and shows two stars.
                float bonus = 0;
                if (self.bonusSum > 0) {
                    bonus = (float)self.bonusCount / (float)self.bonusSum;
                }

                // The thresholds are the float values of 1/3 and 2/3, so 1 of 3 bonuses gives
                // exactly 1.0f / 3.0f and earns one star. The third star needs every bonus.
                starFirst.setVisibility(bonus >= 1.0f / 3.0f ? VISIBLE : INVISIBLE);
                starSecond.setVisibility(bonus >= 2.0f / 3.0f ? VISIBLE : INVISIBLE);
                starThird.setVisibility(bonus == 1.0f ? VISIBLE : INVISIBLE);

                background.setImageResource(R.drawable.level_drawable);
                // levelNum is the 1-based position supplied by the caller and is only displayed;
                // level.getOrder() is sent separately in the intent.
                textLevel.setText(levelNum + "");
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures level and levelNum as finals, so it launches the
                        // level bound by this call until setLevel replaces the listener.
                        Intent intent = new Intent(ItemLevel.this.getContext(), GameActivity.class);
                        intent.putExtra(GameActivity.ARG_LEVEL, level.getFileName());
                        intent.putExtra(GameActivity.ARG_FROM_ASSETS, level.isFromAssets());
                        intent.putExtra(GameActivity.ARG_LEVEL_NUMBER, levelNum);
                        intent.putExtra(GameActivity.ARG_LEVEL_ORDER, level.getOrder());
                        ItemLevel.this.getContext().startActivity(intent);
                    }
                });
            }
        }
    }
}
