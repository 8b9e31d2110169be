/*
 * Lets the user pick one of four drinks (tea, coffee, milk powder, mishui), choose a variety on a
 * type seekbar and a time on a time seekbar, then hands the choice back to the calling screen.
 * onCreate binds the views, selects tea by default, attaches one shared listener to the four time
 * bars, and then initData preselects the drink and bar positions from the intent extras. Clicks on
 * a drink's label or image go through onClick, which calls resetColor and shows only that drink's
 * controls, recording the choice in selectIndex. The save button maps the chosen drink's bar
 * progress to a label and a temperature and returns them with RESULT_OK. The progress values
 * initData writes fall inside the ranges the save branch reads back, so reopening the screen with
 * a returned label gives the same label on save.
 */
package app.logic.activity.main.dataselect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.logic.view.MySeekBar;

import com.quavonex.waterqa.R;

import org.ql.activity.customtitle.ActActivity;

/**
 * 功能：菜单设置
 */
public class MenuSettingActivity extends ActActivity implements
        View.OnClickListener {
    /**
     * Four parallel groups of views, one per drink, kept in the order tea, coffee, milk, mishui
     * that selectIndex and menuType also use.
     */
    private TextView teaTextView, coffeeTextView, milkTextView, mishuiTextView;
    private ImageView teaImageView, coffeeImageView, milkImageView, mishuiImageView;
    private SeekBar teaSeekbar, coffeeSeekbar, milkSeekbar, mishuiSeekbar;
    private TextView teaText, coffeeText, milkText, mishuiText;
    /**
     * Time bars are MySeekBar because the shared listener reads their thumb drawable to place the
     * number label over the thumb.
     */
    private MySeekBar teaMyTimeSeekbar, coffeeTimeSeekbar, milkTimeSeekbar, mishuiTimeSeekbar;
    /**
     * Holds 0 to 3 and is changed only by onClick; the save branch reads it to pick which bars to
     * read, and it is returned as the TYPE extra.
     */
    private int selectIndex = 0;// 选择哪一种饮料

    /**
     * menuType must parse to 0 to 3 and menuTime to an integer progress; menuText is compared with
     * the same label strings that save produces.
     */
    private String menuType, menuText, menuTime;// 上一个页面传过来的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_setting);

        teaSeekbar = (SeekBar) findViewById(R.id.tea_seekbar);
        coffeeSeekbar = (SeekBar) findViewById(R.id.coffee_seekbar);
        milkSeekbar = (SeekBar) findViewById(R.id.milk_seekbar);
        mishuiSeekbar = (SeekBar) findViewById(R.id.mishui_seekbar);

        // 自动调节seekbar宽度为图片的宽度
        Bitmap teaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tea_temperture);
        Bitmap coffeeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coffee_temperature);
        Bitmap milkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.milk_temperature);
        Bitmap mishuiBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mishui_temperature);
        System.out.println("====out === " + teaBitmap.getWidth() + "");

        RelativeLayout.LayoutParams teaLayoutParams = (RelativeLayout.LayoutParams) teaSeekbar
                .getLayoutParams();
        RelativeLayout.LayoutParams coffeeLayoutParams = (RelativeLayout.LayoutParams) coffeeSeekbar
                .getLayoutParams();
        RelativeLayout.LayoutParams milkLayoutParams = (RelativeLayout.LayoutParams) milkSeekbar
                .getLayoutParams();
        RelativeLayout.LayoutParams mishuiLayoutParams = (RelativeLayout.LayoutParams) mishuiSeekbar
                .getLayoutParams();
        // Each type bar gets the pixel width of its temperature drawable so the bar's track spans
        // the image behind it; the new widths only take effect after the setLayoutParams calls
        // below.
        teaLayoutParams.width = teaBitmap.getWidth();
        coffeeLayoutParams.width = coffeeBitmap.getWidth();
        milkLayoutParams.width = milkBitmap.getWidth();
        mishuiLayoutParams.width = mishuiBitmap.getWidth();

        teaSeekbar.setLayoutParams(teaLayoutParams);
        coffeeSeekbar.setLayoutParams(coffeeLayoutParams);
        milkSeekbar.setLayoutParams(milkLayoutParams);
        mishuiSeekbar.setLayoutParams(mishuiLayoutParams);

        teaMyTimeSeekbar = (MySeekBar) findViewById(R.id.tea_time_seekbar);

        teaText = (TextView) findViewById(R.id.teaText);

        coffeeText = (TextView) findViewById(R.id.coffeeText);
        milkText = (TextView) findViewById(R.id.milkText);
        mishuiText = (TextView) findViewById(R.id.mishuiText);
        coffeeTimeSeekbar = (MySeekBar) findViewById(R.id.coffee_time_seekbar);
        milkTimeSeekbar = (MySeekBar) findViewById(R.id.milk_time_seekbar);
        mishuiTimeSeekbar = (MySeekBar) findViewById(R.id.mishui_time_seekbar);

        teaTextView = (TextView) findViewById(R.id.tea_text);
        coffeeTextView = (TextView) findViewById(R.id.coffee_text);
        milkTextView = (TextView) findViewById(R.id.milk_text);
        mishuiTextView = (TextView) findViewById(R.id.mishui_text);
        teaImageView = (ImageView) findViewById(R.id.tea_image);
        coffeeImageView = (ImageView) findViewById(R.id.coffee_image);
        milkImageView = (ImageView) findViewById(R.id.milk_image);
        mishuiImageView = (ImageView) findViewById(R.id.mishui_image);
        // Label and image of each drink share the same onClick case, so tapping either one selects
        // the drink.
        teaTextView.setOnClickListener(this);
        coffeeTextView.setOnClickListener(this);
        milkTextView.setOnClickListener(this);
        mishuiTextView.setOnClickListener(this);
        teaImageView.setOnClickListener(this);
        coffeeImageView.setOnClickListener(this);
        milkImageView.setOnClickListener(this);
        mishuiImageView.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Runs onClick for tea, because the click listener is already set, so one drink is always
        // selected and visible even when the intent has no menuType.
        teaTextView.performClick();

        // The listener removes itself on the first layout pass, so its body runs at most once.
        mishuiImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mishuiImageView.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        });
        // Registered before initData so that the setProgress calls there reach onProgressChanged
        // and update the number labels.
        teaMyTimeSeekbar.setOnSeekBarChangeListener(sbListener);
        coffeeTimeSeekbar.setOnSeekBarChangeListener(sbListener);
        milkTimeSeekbar.setOnSeekBarChangeListener(sbListener);
        mishuiTimeSeekbar.setOnSeekBarChangeListener(sbListener);
        initData();
    }

    /**
     * Reads the three extras and, when menuType is present, re-selects that drink through
     * performClick and then positions its type bar and time bar; with no menuType the tea default
     * from onCreate stays.
     */
    private void initData() {
        try {
            // 从上一个页面传过来的数据
            menuType = getIntent().getStringExtra("menuType");
            menuText = getIntent().getStringExtra("menuText");
            menuTime = getIntent().getStringExtra("menuTime");

            if (!TextUtils.isEmpty(menuType)) {
                // A menuType that is not a number throws and is caught below; a number outside 0
                // to 3 matches no case, so tea stays selected.
                switch (Integer.parseInt(menuType)) {
                    case 0:// 茶
                        // Each progress set here lies inside the band the save branch maps back to
                        // the same label, for example 8 falls in the band from 5 to 9 that save
                        // turns back into the second tea label.
                        teaTextView.performClick();
                        if (!TextUtils.isEmpty(menuText)) {
                            if ("白茶".equals(menuText)) {
                                teaSeekbar.setProgress(3);
                            } else if ("绿茶".equals(menuText)) {
                                teaSeekbar.setProgress(8);
                            } else if ("花茶".equals(menuText)) {
                                teaSeekbar.setProgress(13);
                            } else if ("黄茶".equals(menuText)) {
                                teaSeekbar.setProgress(18);
                            } else if ("黑茶".equals(menuText)) {
                                teaSeekbar.setProgress(23);
                            } else if ("红茶".equals(menuText)) {
                                teaSeekbar.setProgress(28);
                            }
                        }

                        if (!TextUtils.isEmpty(menuTime)) {
                            // menuTime is the raw time bar progress, the same integer that save
                            // returns in the Time extra.
                            teaMyTimeSeekbar.setProgress(Integer.parseInt(menuTime));
                        }
                        break;
                    case 1:// 咖啡

                        coffeeTextView.performClick();
                        if (!TextUtils.isEmpty(menuText)) {
                            // Progress 5, 15 and 25 fall in the save bands up to 10, 11 to 20 and
                            // 21 to 30, so each roast label round-trips.
                            if ("深烘咖啡".equals(menuText)) {
                                coffeeSeekbar.setProgress(5);
                            } else if ("中烘咖啡".equals(menuText)) {
                                coffeeSeekbar.setProgress(15);
                            } else if ("浅烘咖啡".equals(menuText)) {
                                coffeeSeekbar.setProgress(25);
                            }
                        }

                        if (!TextUtils.isEmpty(menuTime)) {
                            coffeeTimeSeekbar.setProgress(Integer.parseInt(menuTime));
                        }
                        break;
                    case 2:// 奶粉
                        milkTextView.performClick();
                        if (!TextUtils.isEmpty(menuText)) {
                            // Progress 8 and 18 fall in the save bands up to 10 and 11 to 20,
                            // matching the two milk labels.
                            if ("奶粉40℃".equals(menuText)) {
                                milkSeekbar.setProgress(8);
                            } else if ("奶粉60℃".equals(menuText)) {
                                milkSeekbar.setProgress(18);
                            }
                        }

                        if (!TextUtils.isEmpty(menuTime)) {
                            milkTimeSeekbar.setProgress(Integer.parseInt(menuTime));
                        }
                        break;
                    case 3:// 蜜水
                        mishuiTextView.performClick();
                        // The mishui type bar is only positioned here; save ignores its progress
                        // and always returns the same label and temperature.
                        mishuiSeekbar.setProgress(10);
                        if (!TextUtils.isEmpty(menuTime)) {
                            mishuiTimeSeekbar.setProgress(Integer.parseInt(menuTime));
                        }
                        break;

                }

            }

        } catch (Exception e) {
            // Catches a NumberFormatException from menuType or menuTime; whatever was applied
            // before the failure, such as the drink selection, stays in place.
            e.printStackTrace();
        }
    }

    /**
     * One listener shared by the four time bars; it tells them apart by view id and moves that
     * drink's number label so it stays centered over the thumb.
     */
    private SeekBar.OnSeekBarChangeListener sbListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // For example, a thumb centered at x = 120 with a 40 px wide label gives a left margin
            // of 120 - 20 = 100.
            if (seekBar.getId() == R.id.tea_time_seekbar) {
                teaText.setText(progress + "");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) teaText
                        .getLayoutParams();
                int leftmargin = ((MySeekBar) seekBar).getSeekBarThumb()
                        .getBounds().centerX() - teaText.getWidth() / 2;
                // Near the left end the thumb center can be smaller than half the label width, for
                // example 10 - 20 = -10, so the margin is held at 0 to keep the label inside the
                // layout.
                if (leftmargin < 0) {
                    leftmargin = 0;
                }
                params.leftMargin = leftmargin;
                teaText.setLayoutParams(params);
            } else if (seekBar.getId() == R.id.coffee_time_seekbar) {
                coffeeText.setText(progress + "");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coffeeText
                        .getLayoutParams();
                int leftmargin = ((MySeekBar) seekBar).getSeekBarThumb()
                        .getBounds().centerX()
                        - coffeeText.getWidth()
                        / 2;
                if (leftmargin < 0) {
                    leftmargin = 0;
                }
                params.leftMargin = leftmargin;
                coffeeText.setLayoutParams(params);
            } else if (seekBar.getId() == R.id.milk_time_seekbar) {
                milkText.setText(progress + "");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) milkText
                        .getLayoutParams();
                int leftmargin = ((MySeekBar) seekBar).getSeekBarThumb()
                        .getBounds().centerX()
                        - milkText.getWidth()
                        / 2;
                if (leftmargin < 0) {
                    leftmargin = 0;
                }
                params.leftMargin = leftmargin;
                milkText.setLayoutParams(params);
            } else if (seekBar.getId() == R.id.mishui_time_seekbar) {
                mishuiText.setText(progress + "");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mishuiText
                        .getLayoutParams();
                int leftmargin = ((MySeekBar) seekBar).getSeekBarThumb()
                        .getBounds().centerX()
                        - mishuiText.getWidth()
                        / 2;
                if (leftmargin < 0) {
                    leftmargin = 0;
                }
                params.leftMargin = leftmargin;
                mishuiText.setLayoutParams(params);
            }
        }
    };

    /**
     * Handles drink selection from both labels and images, plus the save and cancel buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tea_text:
            case R.id.tea_image:
                // Clearing all four drinks first ensures that only the chosen drink's bars and
                // label are visible after the case.
                resetColor();
                teaTextView
                        .setTextColor(getResources().getColor(R.color.menu_setting_select_color));
                teaImageView.setImageResource(R.drawable.tea_select);
                teaMyTimeSeekbar.setVisibility(View.VISIBLE);
                teaSeekbar.setVisibility(View.VISIBLE);

                teaText.setVisibility(View.VISIBLE);
                // Saved here so a later tap on save reads this drink's bars.
                selectIndex = 0;
                break;
            case R.id.coffee_text:
            case R.id.coffee_image:
                resetColor();
                coffeeTextView.setTextColor(getResources().getColor(
                        R.color.menu_setting_select_color));
                coffeeImageView.setImageResource(R.drawable.coffee_select);
                coffeeTimeSeekbar.setVisibility(View.VISIBLE);
                coffeeSeekbar.setVisibility(View.VISIBLE);

                coffeeText.setVisibility(View.VISIBLE);
                selectIndex = 1;
                break;
            case R.id.milk_text:
            case R.id.milk_image:
                resetColor();
                milkTextView.setTextColor(getResources().getColor(
                        R.color.menu_setting_select_color));
                milkImageView.setImageResource(R.drawable.milk_select);
                milkTimeSeekbar.setVisibility(View.VISIBLE);
                milkSeekbar.setVisibility(View.VISIBLE);
                milkText.setVisibility(View.VISIBLE);
                selectIndex = 2;
                break;
            case R.id.mishui_text:
            case R.id.mishui_image:
                resetColor();
                mishuiTextView.setTextColor(getResources().getColor(
                        R.color.menu_setting_select_color));
                mishuiImageView.setImageResource(R.drawable.tea_select);
                mishuiTimeSeekbar.setVisibility(View.VISIBLE);
                mishuiSeekbar.setVisibility(View.VISIBLE);
                mishuiText.setVisibility(View.VISIBLE);
                selectIndex = 3;
                break;
            case R.id.btn_save:
                // 暂时只传递数据回去，不保存
                String text = "";
                // These defaults stay in place when no progress band matches, for example a tea
                // progress above 30 returns an empty text, temperature "50" and the tea time.
                String time = "0";
                String temperture = "50";
                // Each drink maps its type bar progress through a chain of ranges to a label and a
                // temperature string; the first matching range wins.
                if (selectIndex == 0) {
                    time = teaMyTimeSeekbar.getProgress() + "";
                    int progress = teaSeekbar.getProgress();

                    // Tea uses five-wide bands with strict bounds and an inclusive top: progress
                    // 13 fails < 5 and < 10, passes < 15, and gives the third tea label at "90".
                    if (progress < 5) {
                        text = "白茶";
                        temperture = "85";
                    } else if (progress < 10) {
                        text = "绿茶";
                        temperture = "85";
                    } else if (progress < 15) {
                        text = "花茶";
                        temperture = "90";
                    } else if (progress < 20) {
                        text = "黄茶";
                        temperture = "95";
                    } else if (progress < 25) {
                        text = "黑茶";
                        temperture = "95";
                    } else if (progress <= 30) {
                        text = "红茶";
                        temperture = "95";
                    }
                } else if (selectIndex == 1) {
                    time = coffeeTimeSeekbar.getProgress() + "";
                    int progress = coffeeSeekbar.getProgress();

                    // Coffee uses inclusive bounds: progress 10 is still the first roast at "80",
                    // and 11 moves to the second at "85".
                    if (progress <= 10) {
                        text = "深烘咖啡";
                        temperture = "80";
                    } else if (progress <= 20) {
                        text = "中烘咖啡";
                        temperture = "85";
                    } else if (progress <= 30) {
                        text = "浅烘咖啡";
                        temperture = "90";
                    }
                } else if (selectIndex == 2) {
                    time = milkTimeSeekbar.getProgress() + "";
                    int progress = milkSeekbar.getProgress();
                    // Milk has two bands: up to 10 gives "40", 11 to 20 gives "60", and higher
                    // progress keeps the defaults.
                    if (progress <= 10) {
                        text = "奶粉40℃";
                        temperture = "40";
                    } else if (progress <= 20) {
                        text = "奶粉60℃";

                        temperture = "60";
                    }
                } else if (selectIndex == 3) {
                    // Mishui reads only its time bar; label and temperature are fixed.
                    time = mishuiTimeSeekbar.getProgress() + "";

                    text = "蜜水";
                    temperture = "45";

                }
                Intent in = new Intent();
                in.putExtra("Text", text);
                // time was built from an int progress, so parsing it back gives that same number;
                // Time is sent as an int while Temperture stays a string.
                in.putExtra("Time", Integer.parseInt(time));
                in.putExtra("Temperture", temperture);
                in.putExtra("TYPE", selectIndex);
                // The result must be set before finish so the caller receives it.
                setResult(RESULT_OK, in);
                finish();
                break;
            case R.id.btn_cancel:
                // Finishes without setResult, so the caller gets the default RESULT_CANCELED and
                // no extras.
                finish();
                break;
        }

    }

    /**
     * Puts all four drinks in their unselected look and hides every type bar, time bar and number
     * label; onClick then shows the one selected drink.
     */
    private void resetColor() {
        teaTextView.setTextColor(getResources().getColor(R.color.menu_setting_nomal_color));
        coffeeTextView.setTextColor(getResources().getColor(R.color.menu_setting_nomal_color));
        milkTextView.setTextColor(getResources().getColor(R.color.menu_setting_nomal_color));
        mishuiTextView.setTextColor(getResources().getColor(R.color.menu_setting_nomal_color));
        teaImageView.setImageResource(R.drawable.tea_unselect);
        coffeeImageView.setImageResource(R.drawable.coffee_unselect);
        milkImageView.setImageResource(R.drawable.milk_unselect);
        mishuiImageView.setImageResource(R.drawable.milk_unselect);
        // INVISIBLE rather than GONE keeps each hidden view's space, so switching drinks does not
        // move the others in the RelativeLayout.
        teaMyTimeSeekbar.setVisibility(View.INVISIBLE);
        teaSeekbar.setVisibility(View.INVISIBLE);
        coffeeSeekbar.setVisibility(View.INVISIBLE);
        coffeeTimeSeekbar.setVisibility(View.INVISIBLE);
        milkTimeSeekbar.setVisibility(View.INVISIBLE);
        milkSeekbar.setVisibility(View.INVISIBLE);
        mishuiTimeSeekbar.setVisibility(View.INVISIBLE);
        mishuiSeekbar.setVisibility(View.INVISIBLE);

        teaText.setVisibility(View.INVISIBLE);
        coffeeText.setVisibility(View.INVISIBLE);
        milkText.setVisibility(View.INVISIBLE);
        mishuiText.setVisibility(View.INVISIBLE);
    }
}
