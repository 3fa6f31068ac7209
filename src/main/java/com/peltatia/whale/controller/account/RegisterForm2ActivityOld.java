/*
 * Second registration step that collects asset, income and trading-experience answers into the
 * shared `Model.model()` singleton and redisplays them. Each of the five dropdowns opens a popup
 * menu; the chosen item's title is shown and its position, from `getSelectedAnswer`, is stored as
 * an integer index on the model. Two segmented controls and a yes/no pair write their selection to
 * the model the same way. `onResume` maps the stored indexes back to labels through `answerArray`
 * and marks fields named in the model's `accountData.errors` JSON. The continue button opens step
 * three only once every answer is non-negative.
 */
package com.peltatia.whale.controller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.controller.app.OldBaseActivity;
import com.peltatia.whale.data.Model;
import com.peltatia.whale.data.Utility;
import com.peltatia.whale.widget.SegmentedControl2;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;

public class RegisterForm2ActivityOld extends OldBaseActivity {
    /**
     * Label inside the net-asset dropdown; `onResume` also uses its parent view as the area to
     * outline in red on a server error.
     */
    private TextView netAsset;
    private TextView netCurrentAsset;
    private TextView netIncome;
    /**
     * Label for total assets; filled from `answerArray` index 6 on resume.
     */
    private TextView asset;
    /**
     * Label for years of investing experience; filled from `answerArray` index 7 on resume.
     */
    private TextView year;
    /**
     * Two-choice control for yearly trade count, stored as `Model.model().freq`.
     */
    private SegmentedControl2 segmentedControl1;
    /**
     * Two-choice control for knowledge level, stored as `Model.model().expLevel`.
     */
    private SegmentedControl2 segmentedControl2;
    /**
     * Container for the yes/no experience choice; `setHasExpUI` swaps its two box images and
     * `appendError` may tint it red.
     */
    private View hasExpBg;
    /**
     * Banner listing server-side validation errors; hidden when there are none.
     */
    private TextView errorLabel;
    /**
     * Four progress dots, one per registration step, coloured by `setRegistrationProgress`.
     */
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_form_2);

        final TextView title = (TextView) findViewById(R.id.nav);
        title.setText("资产与净值");

        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);

        // Index 1 lights the second dot, marking this as the second step.
        setRegistrationProgress(1);

        // Built here because `onResume` reads it, and Android always runs `onCreate` before the
        // first `onResume`.
        answerArray = new ArrayList<ArrayList<String>>();
        answerArray.add(new ArrayList<String>());
        answerArray.add(new ArrayList<String>());
        answerArray.add(new ArrayList<String>(Arrays.asList("交易利润", "资本增长", "投机", "对冲", "Preservation", "收入")));
        // Entry 3 maps `Model.model().netAsset`, entry 4 netCurrentAsset, entry 5 netIncome, entry
        // 6 asset and entry 7 year. For example, netAsset 2 shows "7.5万-10万美元".
        answerArray.add(new ArrayList<String>(Arrays.asList("2万-5万美元", "5万-7.5万美元", "7.5万-10万美元", "10万-25万美元", "25万-50万美元", "50万-100万美元", "100万-500万美元", "500万-1000万美元",
                "1000万-2500万美元", "2500万-3000万美元", "3000万-5000万美元", "大于5000万美元")));
        answerArray.add(new ArrayList<String>(Arrays.asList("2万-5万美元", "5万-7.5万美元", "7.5万-10万美元", "10万-25万美元", "25万-50万美元", "50万-100万美元", "100万-500万美元", "大于500万美元")));
        answerArray.add(new ArrayList<String>(Arrays.asList("小于4万美元", "4万-4.5万美元", "4.5万-5万美元", "5万-10万美元", "10万-15万美元", "15万-25万美元", "25万-50万美元", "50万-100万美元", "大于100万美元")));
        answerArray.add(new ArrayList<String>(Arrays.asList("2万-5万美元", "5万-7.5万美元", "7.5万-10万美元", "10万-25万美元", "25万-50万美元", "50万-100万美元", "100万-500万美元", "500万-1000万美元",
                "1000万-2500万美元", "2500万-5000万美元", "大于5000万美元")));
        answerArray.add(new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6-10", ">10")));

        errorLabel = findViewById(R.id.error);

        View dropdown2 = findViewById(R.id.dropdown2);
        netAsset = dropdown2.findViewById(R.id.text1);
        // Placeholder text until a choice is made or `onResume` restores a saved one.
        netAsset.setText("未选择");
        ((TextView) dropdown2.findViewById(R.id.title)).setText("净资产");
        ((TextView) dropdown2.findViewById(R.id.subtitle)).setText("去除您的负债，贷款以及房屋贷款后的资产总和");
        // Each tap builds a fresh popup anchored under the dropdown, so no menu state is kept
        // between taps.
        dropdown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(RegisterForm2ActivityOld.this, dropdown2);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        netAsset.setText(item.getTitle());
                        // The model receives the item's position rather than its text; `onResume`
                        // turns that position back into text through `answerArray.get(3)`.
                        Model.model().netAsset = getSelectedAnswer(item);
                        return true;
                    }
                });

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.registration2_choice2, popup.getMenu());
                popup.show();
            }
        });

        View dropdown3 = findViewById(R.id.dropdown3);
        netCurrentAsset = dropdown3.findViewById(R.id.text1);
        netCurrentAsset.setText("未选择");
        ((TextView) dropdown3.findViewById(R.id.title)).setText("净流动资产");
        ((TextView) dropdown3.findViewById(R.id.subtitle)).setText("您手上持有的现金，能变现的股票和理财产品的资产总和");
        dropdown3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(RegisterForm2ActivityOld.this, dropdown3);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        netCurrentAsset.setText(item.getTitle());
                        // The position is later read back through `answerArray.get(4)`.
                        Model.model().netCurrentAsset = getSelectedAnswer(item);
                        return true;
                    }
                });

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.registration2_choice3, popup.getMenu());
                popup.show();
            }
        });

        View dropdown4 = findViewById(R.id.dropdown4);
        netIncome = dropdown4.findViewById(R.id.text1);
        netIncome.setText("未选择");
        ((TextView) dropdown4.findViewById(R.id.title)).setText("净年收入");
        ((TextView) dropdown4.findViewById(R.id.subtitle)).setText("税后年收入");
        dropdown4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(RegisterForm2ActivityOld.this, dropdown4);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        netIncome.setText(item.getTitle());
                        // The position is later read back through `answerArray.get(5)`.
                        Model.model().netIncome = getSelectedAnswer(item);
                        return true;
                    }
                });

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.registration2_choice4, popup.getMenu());
                popup.show();
            }
        });

        View dropdown5 = findViewById(R.id.dropdown5);
        asset = dropdown5.findViewById(R.id.text1);
        asset.setText("未选择");
        ((TextView) dropdown5.findViewById(R.id.title)).setText("总资产");
        ((TextView) dropdown5.findViewById(R.id.subtitle)).setText("包括您的负债、贷款以及房屋贷款的资产总和");
        dropdown5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(RegisterForm2ActivityOld.this, dropdown5);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        asset.setText(item.getTitle());
                        // The position is later read back through `answerArray.get(6)`.
                        Model.model().asset = getSelectedAnswer(item);
                        return true;
                    }
                });

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.registration2_choice5, popup.getMenu());
                popup.show();
            }
        });

        View dropdown6 = findViewById(R.id.dropdown6);
        year = dropdown6.findViewById(R.id.text1);
        year.setText("未选择");
        ((TextView) dropdown6.findViewById(R.id.title)).setText("投资经验－年数");
        dropdown6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(RegisterForm2ActivityOld.this, dropdown6);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Qualified with the activity so the `year` field is the one that gets
                        // updated.
                        RegisterForm2ActivityOld.this.year.setText(item.getTitle());
                        // The position is later read back through `answerArray.get(7)`.
                        Model.model().year = getSelectedAnswer(item);
                        return true;
                    }
                });

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.registration2_choice6, popup.getMenu());
                popup.show();
            }
        });

        segmentedControl1 = findViewById(R.id.segmentedControl1);
        segmentedControl1.setTitles("<100次", ">100次");
        // Both segments register the same handler, which copies the control's current
        // `selectedIndex` into `freq`, whichever segment was tapped.
        segmentedControl1.listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().freq = segmentedControl1.selectedIndex;
            }
        };
        segmentedControl1.listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().freq = segmentedControl1.selectedIndex;
            }
        };

        segmentedControl2 = findViewById(R.id.segmentedControl2);
        segmentedControl2.setTitles("良好", "优秀");
        // Same pattern as the frequency control, writing the control's index to `expLevel`.
        segmentedControl2.listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().expLevel = segmentedControl2.selectedIndex;
            }
        };
        segmentedControl2.listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Model.model().expLevel = segmentedControl2.selectedIndex;
            }
        };

        hasExpBg = findViewById(R.id.hasExp);
        ((TextView) hasExpBg.findViewById(R.id.text1)).setText("是");
        ((TextView) hasExpBg.findViewById(R.id.text2)).setText("否");
        hasExpBg.findViewById(R.id.choice1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "是" (yes) stores 1 and "否" (no) stores 0, via `setHasExpUI`.
                setHasExpUI(1);
            }
        });
        hasExpBg.findViewById(R.id.choice2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHasExpUI(0);
            }
        });

        final View v = findViewById(R.id.next);
        ((TextView) v).setText("继续");
        // This activity is not finished here, so pressing back returns to it and `onResume`
        // restores the answers.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative value counts as unanswered, so any of the eight fields below zero
                // blocks navigation with a toast.
                if (Model.model().netAsset < 0 ||
                                Model.model().netCurrentAsset < 0 ||
                                Model.model().netIncome < 0 ||
                                Model.model().asset < 0 ||
                                Model.model().year < 0 ||
                                Model.model().freq < 0 ||
                                Model.model().expLevel < 0 ||
                                Model.model().hasExp < 0) {
                    Utility.showToast(RegisterForm2ActivityOld.this, "请填写所有信息");
                }
                else {
                    startActivity(new Intent(RegisterForm2ActivityOld.this, RegisterForm3ActivityOld.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each saved index is used directly as a list position, so it must lie within that entry's
        // size or `get` throws `IndexOutOfBoundsException`.
        if (Model.model().netAsset >= 0) {
            netAsset.setText(answerArray.get(3).get(Model.model().netAsset));
        }
        if (Model.model().netCurrentAsset >= 0) {
            netCurrentAsset.setText(answerArray.get(4).get(Model.model().netCurrentAsset));
        }
        if (Model.model().netIncome >= 0) {
            netIncome.setText(answerArray.get(5).get(Model.model().netIncome));
        }
        if (Model.model().asset >= 0) {
            asset.setText(answerArray.get(6).get(Model.model().asset));
        }
        if (Model.model().year >= 0) {
            year.setText(answerArray.get(7).get(Model.model().year));
        }
        if (Model.model().freq >= 0) {
            // Only the `selectedIndex` field is assigned; no click listener runs, so the model is
            // not written back here.
            segmentedControl1.selectedIndex = Model.model().freq;
        }
        if (Model.model().expLevel >= 0) {
            segmentedControl2.selectedIndex = Model.model().expLevel;
        }
        if (Model.model().hasExp >= 0) {
            // Restoring through `setHasExpUI` redraws the two boxes and also writes the same value
            // back to the model.
            setHasExpUI(Model.model().hasExp);
        }

        // This base text doubles as a sentinel: if no `appendError` call adds to it, the banner is
        // hidden.
        String failDescription = "请修改错误";

        // Each call may append one line and tint its view. With errors {"netAsset":"X"}, the text
        // becomes "请修改错误\n需要修改:净资产(X)" and the net-asset row turns red.
        failDescription = appendError("netAsset", "净资产", failDescription, (View)netAsset.getParent());
        failDescription = appendError("netCurrentAsset", "净流动资产", failDescription, (View)netCurrentAsset.getParent());
        failDescription = appendError("netIncome", "净年收入", failDescription, (View)netIncome.getParent());
        failDescription = appendError("asset", "总资产", failDescription, (View)asset.getParent());
        failDescription = appendError("year", "交易年数", failDescription, (View)year.getParent());
        failDescription = appendError("freq", "每年交易次数", failDescription, segmentedControl1);
        failDescription = appendError("expLevel", "知识水平", failDescription, segmentedControl2);
        failDescription = appendError("hasExp", "是否美股经验", failDescription, hasExpBg);

        // Any appended error makes the string differ from the base text, so the banner is shown
        // with the full list.
        if (!failDescription.equals("请修改错误")) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(failDescription);
        }
        else {
            errorLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up `errorKey` in the model's error JSON. If it is present, the method marks `view`
     * with a red outline and returns `failDescription` with a line naming `errorField` and the
     * server message appended; otherwise it returns the text unchanged.
     */
    String appendError(String errorKey, String errorField, String failDescription, View view) {
        try {
            // The null check lets a model with no error object skip every field.
            if (Model.model().accountData.errors != null &&
                    Model.model().accountData.errors.has(errorKey)) {
                view.setBackgroundResource(R.drawable.shape_squared_red);
                failDescription += "\n需要修改:" + errorField + "(" + Model.model().accountData.errors.getString(errorKey) + ")";
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return failDescription;
    }


    /**
     * Answer labels indexed first by question and then by the stored answer position; filled once
     * in `onCreate`.
     */
    private ArrayList<ArrayList<String>> answerArray;

    /**
     * Draws the yes/no boxes and records the answer in the model. Zero checks the second ("否") box
     * and stores 0; any other value checks the first ("是") box and stores 1, so the model only
     * ever holds 0 or 1 from here.
     */
    void setHasExpUI(int hasExp) {
        if (hasExp == 0) {
            ((ImageView) hasExpBg.findViewById(R.id.image1)).setBackgroundResource(R.drawable.false_box);
            ((ImageView) hasExpBg.findViewById(R.id.image2)).setBackgroundResource(R.drawable.true_box);
            Model.model().hasExp = 0;
        }
        else {
            ((ImageView) hasExpBg.findViewById(R.id.image1)).setBackgroundResource(R.drawable.true_box);
            ((ImageView) hasExpBg.findViewById(R.id.image2)).setBackgroundResource(R.drawable.false_box);
            Model.model().hasExp = 1;
        }
    }

    /**
     * Resets all four dots to white and then colours the one at `index` red. For example, 2 lights
     * the third dot; a value outside 0–3 leaves every dot white.
     */
    void setRegistrationProgress(int index) {
        dot1.setBackgroundResource(R.drawable.dot_white);
        dot2.setBackgroundResource(R.drawable.dot_white);
        dot3.setBackgroundResource(R.drawable.dot_white);
        dot4.setBackgroundResource(R.drawable.dot_white);
        if (index == 0) {
            dot1.setBackgroundResource(R.drawable.dot_red);
        }
        else if (index == 1) {
            dot2.setBackgroundResource(R.drawable.dot_red);
        }
        else if (index == 2) {
            dot3.setBackgroundResource(R.drawable.dot_red);
        }
        else if (index == 3) {
            dot4.setBackgroundResource(R.drawable.dot_red);
        }
    }

    /**
     * Turns a popup item's id into a zero-based answer position: action2 gives 1 up to action12
     * giving 11.
     */
    int getSelectedAnswer(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action2:
                return 1;
            case R.id.action3:
                return 2;
            case R.id.action4:
                return 3;
            case R.id.action5:
                return 4;
            case R.id.action6:
                return 5;
            case R.id.action7:
                return 6;
            case R.id.action8:
                return 7;
            case R.id.action9:
                return 8;
            case R.id.action10:
                return 9;
            case R.id.action11:
                return 10;
            case R.id.action12:
                return 11;
        }
        // Any id not listed above, the first menu entry included, falls through to position 0.
        return 0;
    }
}
