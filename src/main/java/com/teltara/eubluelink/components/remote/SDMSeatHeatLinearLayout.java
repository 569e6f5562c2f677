/*
 * Custom seat climate card: a FrameLayout that inflates the seat layout, shows a styled title and
 * drives a stepped SeekBar whose position, in units of 100, picks a heat or cool level. setMode
 * must be called before the bar does anything: it sets the range, the off position and the visible
 * level bars, and attaches this view as the bar's listener. Each progress change is routed by mode
 * to a heat, cool or combined handler. That handler redraws the seat icon and bars and stores a
 * request code that callers read through getRequestValue. On release the thumb snaps to the
 * nearest hundred, and the restore methods jump to full heat or full cool.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppStyleables;

/**
 * Acts as its own SeekBar listener, so every progress change, whether dragged or set in code,
 * flows through onProgressChanged.
 */
public class SDMSeatHeatLinearLayout extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private String title;
    private TextView titleView;

    private SeekBar levelSeekBar;
    private ImageView heatOrCoolImage;

    private TextView offText;
    private TextView middleOffText;

    private ImageView levelOne;
    private ImageView levelTwo;
    private ImageView levelThree;
    private ImageView levelFour;
    private ImageView levelFive;
    private ImageView levelSix;

    /**
     * Null until setMode is called. onProgressChanged returns early while it is null, but the
     * restore methods unbox it, so they need a mode set first.
     */
    private Integer mode;
    /**
     * Last progress seen from the bar: raw while dragging, a multiple of 100 after release or a
     * restore.
     */
    private Integer progress;

    /**
     * Bar position meaning full cooling. It is the bar maximum in the cool-only modes 3 and 4, and
     * 0 (far left) in the other modes setMode configures, so restoreCoolProgress can jump straight
     * to it.
     */
    private int coolLevel;
    /**
     * Bar position meaning full heating: the maximum in the heat-only and combined modes, 0 in the
     * cool-only modes.
     */
    private int maxLevel;
    /**
     * Bar position of off: 0 for single-direction modes, and the middle step (200, 300 or 100) for
     * the combined modes 5, 6 and 9.
     */
    private int initProgress;
    /**
     * Code set by the last handler run: 2 whenever the empty seat is drawn, 3 to 5 with cool
     * images, 6 to 8 with heat images. setMode resets it to 2.
     */
    private int requestValue;

    /**
     * All six bar views in left-to-right order, used to hide every bar before a mode shows its own
     * subset.
     */
    private ImageView[] allLevelBars;
    /**
     * Mode-specific subset of the bars, replaced by setMode; the handlers index into it by step,
     * so its order sets which bar lights first.
     */
    private ImageView[] activeLevelBars;

    public SDMSeatHeatLinearLayout(Context context) {
        this(context, null, 0);
    }

    public SDMSeatHeatLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come first so bindViews can find the children, and readAttributes runs before
     * bindViews because bindViews writes the title into its view.
     */
    public SDMSeatHeatLinearLayout(Context context, AttributeSet attrs, int defStyleApp) {
        super(context, attrs, defStyleApp);

        LayoutInflater
                .from(context)
                .inflate(R.layout.ui_common_seat_heat, this);

        readAttributes(context, attrs);
        bindViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the single read, so any further attribute must be
        // read before that call.
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppStyleables.BottomSheetStyleables.SDMSeatHeatLinearLayout);

        title = attributes.getString(R.styleable.SDMSeatHeatLinearLayout_title);

        attributes.recycle();
    }

    /**
     * Rounds half up to the nearest hundred: 149 gives 100, 150 gives 200, 250 gives 300. Callers
     * divide the result by 100 to get a step index.
     */
    private int roundToHundred(int progress) {
        if (progress % 100 < 50){
            return (progress / 100) * 100;
        } else {
            return (progress / 100 + 1 ) * 100;
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.id_heat_card_title);
        titleView.setText(title);

        levelSeekBar = findViewById(R.id.id_level_progress_bar);
        heatOrCoolImage = findViewById(R.id.id_heat_or_cool_img);

        offText = findViewById(R.id.id_off_txt);
        middleOffText = findViewById(R.id.id_middle_off_txt);

        levelOne = findViewById(R.id.id_level_one);
        levelTwo = findViewById(R.id.id_level_two);
        levelThree = findViewById(R.id.id_level_three);
        levelFour = findViewById(R.id.id_level_four);
        levelFive = findViewById(R.id.id_level_five);
        levelSix = findViewById(R.id.id_level_six);

        // Fixed list of every bar, independent of mode; setMode compares against it when choosing
        // which bars to show.
        allLevelBars = new ImageView[] {levelOne, levelTwo, levelThree, levelFour, levelFive, levelSix};
    }
    /**
     * Cool-only handler: the step count fills bars from the first one. In mode 3 (two bars, max
     * 200), step 2 fills both with code 4. In mode 4, step 3 fills all three with code 5. Steps
     * outside 0 to 3 leave the view unchanged.
     */
    private void setCoolProgressChange(int progress) {
        switch((roundToHundred(progress) / 100)) {
            case 0:
                heatOrCoolImage.setImageResource(R.mipmap.ic_seat_empty);
                requestValue = 2;
                // Each branch clears every bar first, so moving down a step leaves no stale filled
                // bar behind.
                for(int i = 0; i < activeLevelBars.length; i++) {
                    activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
                }
                break;
            case 1:
                heatOrCoolImage.setImageResource(R.mipmap.ic_seat_cool_seat);
                requestValue = 3;
                for(int i = 0; i < activeLevelBars.length; i++) {
                    activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
                }
                activeLevelBars[0].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                break;
            case 2:
                heatOrCoolImage.setImageResource(R.mipmap.ic_seat_cool_seat);
                requestValue = 4;
                for(int i = 0; i < activeLevelBars.length; i++) {
                    activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
                }
                // Only fills two bars when at least two are active.
                if (activeLevelBars.length >= 2) {
                    activeLevelBars[0].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                    activeLevelBars[1].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                }
                break;
            case 3:
                heatOrCoolImage.setImageResource(R.mipmap.ic_seat_cool_seat);
                requestValue = 5;
                for(int i = 0; i < activeLevelBars.length; i++) {
                    activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Combined handler where off sits mid-bar: steps right of off draw heat, steps left draw cool,
     * and the distance from off picks both the code and how many bars light.
     */
    private void setHeatAndCoolProgressChange(int progress) {
        // Bar position (in hundreds) that stands for "off" in the combined heat/cool modes
        int lastProgress = 0;

        if (mode == 5) {
            lastProgress = 2;
        } else if (mode == 6) {
            lastProgress = 3;
        } else if (mode == 9) {
            lastProgress = 1;
        }

        // Step index 0 to 6, e.g. raw progress 380 gives step 4.
        int currentProgress = roundToHundred(progress) / 100;

        // Landing on the off step clears everything and reports code 2.
        if (currentProgress == lastProgress) {
            heatOrCoolImage.setImageResource(R.mipmap.ic_seat_empty);
            requestValue = 2;
            for(int i = 0; i < activeLevelBars.length; i++) {
                activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
            }
        } else if (currentProgress == 0 && lastProgress == 1) {
            heatOrCoolImage.setImageResource(R.mipmap.ic_seat_cool_seat);
            requestValue = 5;
            for(int i = 0; i < activeLevelBars.length / 2; i++) {
                activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_cool);
            }

            for(int i = activeLevelBars.length / 2; i < activeLevelBars.length;i++) {
                activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
            }
        } else if (lastProgress == 1 && currentProgress == 2) {
            heatOrCoolImage.setImageResource(R.mipmap.ic_seat_heated_seat);
            requestValue = 8;
            for(int i = 0; i < activeLevelBars.length / 2; i++) {
                activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
            }

            for(int i = activeLevelBars.length / 2; i < activeLevelBars.length;i++) {
                activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_heat);
            }
        } else {
            // All bars are cleared before the switch lights only those between off and the thumb.
            for(int i = 0; i < activeLevelBars.length; i++) {
                activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
            }

            // lastProgress minus currentProgress: negative means heat, positive means cool. Index
            // lastProgress is the first bar right of centre. For example, in mode 5 the active
            // bars are one, two, four and five with off at step 2. Step 4 gives -2 and code 7, and
            // lights indices 2 and 3 (levelFour, levelFive). Step 0 gives 2 and code 4, and lights
            // indices 1 and 0.
            switch (lastProgress - currentProgress) {
                case -3:
                    heatOrCoolImage.setImageResource(R.mipmap.ic_seat_heated_seat);
                    requestValue = 8;
                    // Keeps lastProgress + 2 inside the array: in mode 6, off 3 and length 6 light
                    // indices 3, 4 and 5.
                    if (lastProgress <= activeLevelBars.length / 2) {
                        activeLevelBars[lastProgress].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                        activeLevelBars[lastProgress + 1].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                        activeLevelBars[lastProgress + 2].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                    }
                    break;
                case -2:
                    heatOrCoolImage.setImageResource(R.mipmap.ic_seat_heated_seat);
                    requestValue = 7;
                    if (lastProgress <= activeLevelBars.length / 2) {
                        activeLevelBars[lastProgress].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                        activeLevelBars[lastProgress + 1].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                    }
                    break;
                case -1:
                    heatOrCoolImage.setImageResource(R.mipmap.ic_seat_heated_seat);
                    requestValue = 6;
                    // One step right of off lights the bar just right of centre, e.g. mode 6 step
                    // 4 lights index 3 (levelFour).
                    activeLevelBars[lastProgress].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                    break;
                case 1:
                    heatOrCoolImage.setImageResource(R.mipmap.ic_seat_cool_seat);
                    requestValue = 3;
                    // One step left of off lights the bar just left of centre, e.g. mode 6 step 2
                    // lights index 2 (levelThree).
                    activeLevelBars[lastProgress - 1].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                    break;
                case 2:
                    heatOrCoolImage.setImageResource(R.mipmap.ic_seat_cool_seat);
                    requestValue = 4;
                    // Keeps lastProgress - 2 non-negative before filling two bars leftward.
                    if (lastProgress >= activeLevelBars.length / 2) {
                        activeLevelBars[lastProgress - 1].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                        activeLevelBars[lastProgress - 2].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                    }
                    break;
                case 3:
                    heatOrCoolImage.setImageResource(R.mipmap.ic_seat_cool_seat);
                    requestValue = 5;
                    // Mode 6 step 0 lands here and fills indices 2, 1 and 0 with code 5.
                    if (lastProgress >= activeLevelBars.length / 2) {
                        activeLevelBars[lastProgress - 1].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                        activeLevelBars[lastProgress - 2].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                        activeLevelBars[lastProgress - 3].setImageResource(R.mipmap.ic_seat_heatbar_cool);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Heat-only handler for modes 1, 2 and 8: filling from the first bar, steps 1 to 3 map to
     * codes 6 to 8. Other steps leave the view unchanged.
     */
    private void setHeatProgressChange(int progress) {
        switch((roundToHundred(progress) / 100)) {
            case 0:
                heatOrCoolImage.setImageResource(R.mipmap.ic_seat_empty);
                requestValue = 2;
                for(int i = 0; i < activeLevelBars.length; i++) {
                    activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
                }
                break;
            case 1:
                heatOrCoolImage.setImageResource(R.mipmap.ic_seat_heated_seat);
                // Mode 8 has a maximum of 100, so its only non-zero step lights all three bars
                // with the top code 8.
                if (mode == 8) {
                    requestValue = 8;

                    for(int i = 0; i < activeLevelBars.length; i++) {
                        activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                    }
                } else {
                    requestValue = 6;

                    for(int i = 0; i < activeLevelBars.length; i++) {
                        activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
                    }
                    activeLevelBars[0].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                }
                break;
            case 2:
                heatOrCoolImage.setImageResource(R.mipmap.ic_seat_heated_seat);
                requestValue = 7;

                for(int i = 0; i < activeLevelBars.length; i++) {
                    activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_empty);
                }
                // Only fills two bars when at least two are active; mode 1 stops here at its
                // maximum of 200.
                if (activeLevelBars.length >= 2) {
                    activeLevelBars[0].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                    activeLevelBars[1].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                }
                break;
            case 3:
                heatOrCoolImage.setImageResource(R.mipmap.ic_seat_heated_seat);
                requestValue = 8;
                for(int i = 0; i < activeLevelBars.length; i++) {
                    activeLevelBars[i].setImageResource(R.mipmap.ic_seat_heatbar_heat);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cool-only modes have no heat, so they fall back to off (initProgress). Every other mode
     * moves to maxLevel, the right end. The bar listener then redraws if the position changes.
     */
    public void restoreHeatProgress() {
        if (this.mode == 3 || this.mode == 4) {
            levelSeekBar.setProgress(getInitProgress());
        } else {
            this.progress = this.maxLevel;
            levelSeekBar.setProgress(this.progress);
        }
    }

    /**
     * Heat-only modes fall back to off. Modes 3 and 4 move to their maximum, and combined modes
     * move to 0, both being full cooling.
     */
    public void restoreCoolProgress() {
        if (this.mode == 1 || this.mode == 2 || this.mode == 8) {
            levelSeekBar.setProgress(getInitProgress());
        } else {
            this.progress = this.coolLevel;
            levelSeekBar.setProgress(this.progress);
        }
    }

    public int getInitProgress() {
        return this.initProgress;
    }

    public Integer getMode() {
        return this.mode;
    }

    public int getRequestValue() {
        return this.requestValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;

        if (mode == null) return;

        // Modes outside these three groups, or the default branch of setMode, produce no redraw.
        if (this.mode == 1 || this.mode == 2 || this.mode == 8) {
            setHeatProgressChange(this.progress);
        } else if (this.mode == 3 || this.mode == 4) {
            setCoolProgressChange(this.progress);
        } else if (this.mode == 5 || this.mode == 6 || this.mode == 9) {
            setHeatAndCoolProgressChange(this.progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Snaps to the nearest hundred on release; setting the bar re-enters onProgressChanged with
     * the snapped value.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int newProgress = roundToHundred(this.progress);
        seekBar.setProgress(newProgress);

        this.progress = newProgress;
    }

    /**
     * Must be called before the restore methods. Passing null leaves the bar untouched and only
     * clears the mode, so later progress changes are ignored.
     */
    public void setMode(Integer mode) {
        this.mode = mode;
        if (mode == null) return;

        int progressFillColor = R.drawable.seekbar_bg;
        int maxProgress = 0;

        // Each mode sets the bar maximum, off position and bar subset; requestValue starts at 2
        // for every listed mode.
        switch(mode) {
            case 1:
                maxLevel = 200;
                coolLevel = 0;
                maxProgress = maxLevel;
                initProgress = 0;
                requestValue = 2;

                activeLevelBars = new ImageView[]{levelOne, levelTwo};
                progressFillColor = R.drawable.seat_heat_bg;

                break;
            case 2:
                maxLevel = 300;
                coolLevel = 0;
                maxProgress = maxLevel;
                initProgress = 0;
                requestValue = 2;

                activeLevelBars = new ImageView[]{levelOne, levelTwo, levelThree};
                progressFillColor = R.drawable.seat_heat_bg;
                break;
            case 3:
                maxLevel = 0;
                coolLevel = 200;
                maxProgress = coolLevel;
                initProgress = 0;
                requestValue = 2;

                activeLevelBars = new ImageView[]{levelOne, levelTwo};
                progressFillColor = R.drawable.seat_cool_bg;
                break;
            case 4:
                maxLevel = 0;
                coolLevel = 300;
                maxProgress = coolLevel;
                initProgress = 0;
                requestValue = 2;

                activeLevelBars = new ImageView[]{levelOne, levelTwo, levelThree};
                progressFillColor = R.drawable.seat_cool_bg;
                break;
            case 5:
                maxLevel = 400;
                coolLevel = 0;
                maxProgress = maxLevel;
                initProgress = 200;
                requestValue = 2;

                activeLevelBars = new ImageView[] {levelOne, levelTwo, levelFour, levelFive};
                break;
            case 6:
                maxLevel = 600;
                coolLevel = 0;
                maxProgress = maxLevel;
                initProgress = 300;
                requestValue = 2;

                activeLevelBars = new ImageView[] {levelOne, levelTwo, levelThree, levelFour, levelFive, levelSix};
                break;
            case 8:
                maxLevel = 100;
                coolLevel = 0;
                maxProgress = maxLevel;
                initProgress = 0;
                requestValue = 2;

                activeLevelBars = new ImageView[]{levelOne, levelTwo, levelThree};

                progressFillColor = R.drawable.seat_heat_bg;

                break;
            case 9:
                maxLevel = 200;
                coolLevel = 0;
                maxProgress = maxLevel;
                initProgress = 100;
                requestValue = 2;

                activeLevelBars = new ImageView[] {levelOne, levelTwo, levelThree, levelFour, levelFive, levelSix};
                break;
            // Unlisted modes get maximum 0 and no bars, while maxLevel, coolLevel and initProgress
            // keep earlier values.
            default:
                maxProgress = 0;
                progressFillColor = R.drawable.seekbar_bg;
                activeLevelBars = new ImageView[0];
                break;
        }

        // Combined modes show the centre off label; single-direction modes show the edge one.
        if (mode == 5 || mode == 6 || mode == 9) {
            middleOffText.setVisibility(VISIBLE);
            offText.setVisibility(GONE);
        } else {
            middleOffText.setVisibility(GONE);
            offText.setVisibility(VISIBLE);
        }

        // Hide every bar first so bars from a previous mode do not remain visible.
        for (int i = 0; i < allLevelBars.length; i++) {
            allLevelBars[i].setVisibility(GONE);
        }

        // Reveals each active bar whose id matches one of the six, e.g. mode 5 leaves levelThree
        // and levelSix hidden.
        for(int i = 0; i < allLevelBars.length; i++) {
            for(int j = 0; j < activeLevelBars.length; j++) {
                if (allLevelBars[i].getId() == activeLevelBars[j].getId()) {
                    activeLevelBars[j].setVisibility(VISIBLE);
                }
            }
        }

        // Resets the seat icon directly, since the initial setProgress below does not always reach
        // the handlers.
        heatOrCoolImage.setImageResource(R.mipmap.ic_seat_empty);

        // Max is set before progress so initProgress, e.g. 300 in mode 6, is not clamped by the
        // previous maximum.
        levelSeekBar.setMax(maxProgress);
        levelSeekBar.setProgress(initProgress);
        levelSeekBar.setProgressDrawable(getResources().getDrawable(progressFillColor));
        // Attached last: on the first call, the initial setProgress above runs before any listener
        // exists.
        levelSeekBar.setOnSeekBarChangeListener(this);

    }

    /**
     * The value is not snapped. If it moves the bar and setMode has attached the listener,
     * onProgressChanged redraws using the rounded step.
     */
    public void setProgress(int level) {
        this.progress = level;
        levelSeekBar.setProgress(level);
    }

}
